/*
 * Deletes the edited sensor's row from the Sensor table when the delete dialog is confirmed, then
 * closes the helper and ends the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

final class SensorDeleteClickListener implements DialogInterface.OnClickListener {
    private SensorDetailsFragment fragment;

    SensorDeleteClickListener(SensorDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        HomeControlDatabase database = this.fragment.database;
        ValueHolder sensor = this.fragment.sensor;
        // The helper is closed after this single delete, so each confirmation opens its own
        // connection.
        SQLiteDatabase databaseSDC = database.getWritableDatabase();
        String idQuery = "_id=?";
        String sensorId = String.valueOf(sensor.id);
        String[] delete = {sensorId};
        // Only the Sensor row is deleted; the foreign-key cascade removes its SensorState rows.
        databaseSDC.delete("Sensor", idQuery, delete);
        database.close();
        this.fragment.getActivity().finish();

    }
}
