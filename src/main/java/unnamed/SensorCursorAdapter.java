/*
 * Binds each cursor row with columns _id, address and title into a SensorSelectionItemView. The
 * values are copied into a ValueHolder that the view receives.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import de.solsara.iHomeControl.sensors.SensorSelectionItemView;

final class SensorCursorAdapter extends CursorAdapter {

  public SensorCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
    // Whatever cursor and flag are passed, the adapter starts empty with auto-requery on, and rows
    // arrive later through swapCursor.
    super(context, null, true);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {

    SensorSelectionItemView sensorView = (SensorSelectionItemView) view;

    ValueHolder sensor = new ValueHolder();

    int indexColumn = cursor.getColumnIndex("_id");
    int levelColumn = cursor.getColumnIndex("address");
    int nameColumn = cursor.getColumnIndex("title");

    // The long _id is narrowed to int for ValueHolder.
    sensor.setId((int) cursor.getLong(indexColumn));
    sensor.setAddress(cursor.getInt(levelColumn));
    sensor.setName(cursor.getString(nameColumn));

    sensorView.setSensor(sensor);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    // create the item view
    View returnView = new SensorSelectionItemView(context);
    // bind the data to the items
    bindView(returnView, context, cursor);
    return returnView;
  }

}
