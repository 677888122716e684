/*
 * Array adapter that shows each PendingItem in a two-line row. The item's name goes on top, and
 * below it the label of its target, resolved with the adapter's context. A row is inflated from
 * device_layout_list_item_three only when the list offers no view to reuse.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class ListEntryAdapter extends ArrayAdapter {

  private final Context context;
  private ArrayList items;


  public ListEntryAdapter(Context context, ArrayList items) {
    super(context, R.layout.device_layout_list_item_three, items);

    this.context = context;
    this.items = items;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    View view = convertView;

    if ((view == null)) {
      LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(R.layout.device_layout_list_item_three, parent, false);
    }

    TextView mTopText = (TextView) view.findViewById(R.id.deviceItemTopTextView);
    TextView mBottomText = (TextView) view.findViewById(
        R.id.deviceItemBottomTextView);

    // Every element must be a PendingItem or this cast throws, and the item is stored as the row's
    // tag so code holding only the view can read it back.
    PendingItem pendingItem = (PendingItem) items.get(position);
    view.setTag(pendingItem);

    mTopText.setText(pendingItem.name);
    mBottomText.setText(pendingItem.target.getLabel(context));

    return view;
  }

}
