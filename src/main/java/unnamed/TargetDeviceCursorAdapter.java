/*
 * Binds device rows with columns _id, name and type into TargetDeviceItemView rows, and shows a
 * check mark on the row whose id equals selectedDeviceId. That id starts from the activity intent
 * extra "SelectedDeviceID", and TargetDeviceFragment updates it when the user taps another row.
 * The type code is turned into text by DeviceModel when the row id is -1, and by DeviceType
 * otherwise.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import de.solsara.iHomeControl.settings.TargetDeviceItemView;

final class TargetDeviceCursorAdapter extends CursorAdapter {

  int selectedDeviceId;
  private TargetDeviceItemView selectedView;

  public TargetDeviceCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
    // The passed cursor and flag are ignored, so rows arrive only through swapCursor and the
    // adapter does not requery.
    super(context, null, false);

    Activity activity = (Activity) context;
    // The context must be an Activity. With no extra the id is -1, which also matches a row whose
    // _id is -1.
    selectedDeviceId = activity.getIntent().getIntExtra("SelectedDeviceID", -1);

  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    TargetDeviceItemView deviceItemView = (TargetDeviceItemView) view;

    // Hide the check mark until the item is known to be selected
    ImageView selectedDeviceView = (ImageView) deviceItemView.findViewById(R.id.checkBox1);
    selectedDeviceView.setVisibility(View.INVISIBLE);

    int indexColumn = cursor.getColumnIndex("_id");
    int levelColumn = cursor.getColumnIndex("name");
    int typeColumn = cursor.getColumnIndex("type");

    int deviceID = (int) cursor.getLong(indexColumn);

    deviceItemView.setDeviceID(deviceID);
    deviceItemView.setDeviceTitle(cursor.getString(levelColumn));

    int deviceFamily = cursor.getInt(typeColumn);

    String deviceType = "";
    // The row id, not the type value, decides which code table interprets the type column.
    if (deviceID == -1) {
      DeviceModel deviceModel = DeviceModel.fromCode(deviceFamily);
      deviceType = deviceModel.toString();
    } else {
      DeviceType deviceTypeMillenium = DeviceType.fromCode(deviceFamily);
      deviceType = deviceTypeMillenium.toString();
    }

    if ((selectedView == null) && (selectedDeviceId == deviceItemView.getDeviceID())) {
      selectedView = deviceItemView;
    }

    if (selectedDeviceId == deviceItemView.getDeviceID()) {
      selectedDeviceView = (ImageView) deviceItemView.findViewById(R.id.checkBox1);
      selectedDeviceView.setVisibility(View.VISIBLE);
      // selectedView ends up holding the view most recently bound to the selected id.
      selectedView = deviceItemView;
    }

    // The type text is set last, after the selection check, and does not depend on it.
    deviceItemView.setDeviceType(deviceType);

  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    View returnView = new TargetDeviceItemView(context);

    bindView(returnView, context, cursor);

    return returnView;
  }

}
