/*
 * Shows each sensor as a list row with its name and a status text. The status text is the name of
 * entry 1 of the sensor's items when the sensor is enabled, and of entry 0 otherwise.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

final class SensorsListAdapter extends ArrayAdapter {

    /**
     * Reference to the holding fragment
     */
    private SensorsListFragment fragment;

    private ArrayList items;


    public SensorsListAdapter(SensorsListFragment fragment, Context context, ArrayList items) {
        super(context, R.layout.sensors_list_item, items);

        this.fragment = fragment;
        this.items = items;

    }

    @Override
    public final View getView(int pos, View view, ViewGroup parent) {
        ValueHolder item;
        TextView label, status;

        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        // A new row is inflated on every call and replaces the view passed in.
        view = inflater.inflate(R.layout.sensors_list_item, null);
        label = (TextView) view.findViewById(R.id.textViewName);
        status = (TextView) view.findViewById(R.id.buttonSensorOnOff);
        item = (ValueHolder) this.items.get(pos);
        label.setText(item.name);
        // For example, an enabled sensor shows items.get(1).name. The list needs an entry at that
        // index, or get throws IndexOutOfBoundsException.
        status.setText(item.items.get(item.enabled ? 1 : 0).name);

        return view;
    }

}
