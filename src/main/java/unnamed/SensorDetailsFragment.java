/*
 * Lets the user create or edit a sensor of one PLC station: its title, its address and the
 * captions of its two states. onCreateView loads the sensor and its SensorState rows when the
 * intent carries a sensor row id, or builds a new sensor with Off and On states. The title
 * watcher, the address picker and the Observer callback all set hasChanges and rebuild the menu,
 * and onPrepareOptionsMenu then enables Save and Delete. Save updates the Sensor and SensorState
 * rows of a stored sensor or passes a new one to saveSensor, then ends the activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import junit.framework.Assert;

public final class SensorDetailsFragment extends Fragment
        implements View.OnClickListener, Observer {
    /**
     * Sensor being edited; this fragment is registered as its observer.
     */
    ValueHolder sensor;
    /**
     * Gate for Save, together with a positive address and a non-blank title.
     */
    boolean hasChanges;

    HomeControlDatabase database;
    /**
     * Station row id from the PLCStationID extra, used for the free-address lookup and as a new
     * sensor's station.
     */
    long plcStationId;
    TextView firstStateView;
    TextView secondStateView;
    /**
     * Root view, which is cleared of focus before the address and caption dialogs open.
     */
    View rootView;
    EditText nameField;
    Button gearButton;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View newView = layoutInflater.inflate(R.layout.fragment_sensor_details, viewGroup, false);
        rootView = newView;
        nameField = (EditText) newView.findViewById(R.id.sensorNameEditText);
        gearButton = (Button) newView.findViewById(R.id.sensorAddressButton);
        firstStateView = (TextView) newView.findViewById(R.id.sensorStateCaption1);
        secondStateView = (TextView) newView.findViewById(R.id.sensorStateCaption2);

        newView.findViewById(R.id.sensorCaptionsRow).setOnClickListener(this);
        this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        this.database = new HomeControlDatabase(this.getActivity());
        Intent intent = this.getActivity().getIntent();
        this.plcStationId = intent.getLongExtra("PLCStationID", -1L);

        // -1 is the default when the extra is missing, so a missing station id throws here.
        Assert.assertTrue(this.plcStationId > -1L);

        // -1 when absent; any value of 0 or more is looked up as a stored sensor.
        long sensorItemId = intent.getLongExtra("sensor_value_db_id", -1L);
        //if sensor rowID from database is positive
        if (sensorItemId > -1L) {
            HomeControlDatabase database = this.database;
            SQLiteDatabase readDatabase = database.getReadableDatabase();
            String selection = "_id=?";
            String arg = String.valueOf(sensorItemId);
            String[] selectionArgs = {arg};
            Cursor sensorCursor = readDatabase.query("Sensor", null, selection, selectionArgs, null, null, null);
            ValueHolder sensor = new ValueHolder();

            if (sensorCursor.moveToFirst()) {
                // Column indexes are looked up by name, so the column order in the table does not
                // matter.
                int idSensor = sensorCursor.getColumnIndex("_id");
                int addressSensor = sensorCursor.getColumnIndex("address");
                int creationSensor = sensorCursor.getColumnIndex("creation_date");
                int titleSensor = sensorCursor.getColumnIndex("title");
                int idPlcSensor = sensorCursor.getColumnIndex("plc_row_id");
                sensor.setId(sensorCursor.getLong(idSensor));
                sensor.setAddress(sensorCursor.getInt(addressSensor));
                sensor.setCreationDate(sensorCursor.getDouble(creationSensor));
                sensor.setName(sensorCursor.getString(titleSensor));
                sensor.setStationId(sensorCursor.getLong(idPlcSensor));

                String fieldQuery = "_id";
                String stateQuery = "state_id";
                String titleQuery = "state_title";
                String selectQuery = "sensor_row_id=?";
                String sensorId = String.valueOf(sensorItemId);
                String[] query = {sensorId};
                String sort = "state_id ASC";
                // States are sorted by state_id, so item 0 has the lowest state id; the caption
                // rows and the caption dialog read items 0 and 1 in that order.
                Cursor stateCursor = readDatabase.query("SensorState", null, selectQuery, query, null, null, sort);
                if (stateCursor.moveToFirst()) {
                    int stateId = stateCursor.getColumnIndex(fieldQuery);
                    int sensorStateInfo = stateCursor.getColumnIndex(stateQuery);
                    int sensorStateTitle = stateCursor.getColumnIndex(titleQuery);
                    do {
                        SensorState nextSensorState = new SensorState();
                        nextSensorState.setId(stateCursor.getLong(stateId));
                        nextSensorState.setType(stateCursor.getInt(sensorStateInfo));
                        nextSensorState.setName(stateCursor.getString(sensorStateTitle));
                        sensor.addItem(nextSensorState);
                    } while (stateCursor.moveToNext());

                }
                stateCursor.close();
            }
            sensorCursor.close();
            // Both cursors are closed before the helper itself is closed.
            database.close();

            this.sensor = sensor;
            // The stored title is set before the watcher is attached at the end, so loading does
            // not mark a change.
            this.nameField.setText(this.sensor.name);
            this.gearButton.setText(String.valueOf(this.sensor.address));
        } else {
            this.sensor = new ValueHolder();
            sensor.setName("");
            // For a new sensor, the station row id is saved as plc_row_id.
            sensor.setStationId(plcStationId);
            SensorState firstState = new SensorState();
            SensorState secondState = new SensorState();
            String offCaption = this.getString(R.string.off);
            // First letter upper case, rest lower case; for example a resource text "OFF" becomes
            // "Off".
            String firstCaption = offCaption.substring(0, 1).toUpperCase().concat(offCaption.substring(1).toLowerCase());
            String onCaption = this.getString(R.string.on);
            String secondCaption = onCaption.substring(0, 1).toUpperCase().concat(onCaption.substring(1).toLowerCase());
            firstState.setName(firstCaption);
            secondState.setName(secondCaption);
            // The off state gets type 0 and the on state type 1, matching the order in which they
            // are added.
            firstState.setType(0);
            secondState.setType(1);
            sensor.addItem(firstState);
            sensor.addItem(secondState);
            // Save stays disabled until the sensor has an address above 0 and a non-blank title.
            nameField.requestFocus();
        }

        // Observing starts only after loading, so the setter calls above cannot trigger update.
        sensor.addObserver(this);
        // Both caption views read states 0 and 1 of the sensor.
        firstStateView.setText(sensor.getItem(0).name);
        secondStateView.setText(sensor.getItem(1).name);
        gearButton.setTextColor(Color.parseColor("gray"));
        gearButton.setOnClickListener(new SensorAddressPickerClickListener(this));
        SensorTitleWatcher changeTitle = new SensorTitleWatcher(this);
        nameField.addTextChangedListener(changeTitle);
        //show the keyboard while the name is still empty
        if (nameField.getText().length() == 0) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        return newView;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // onPrepareOptionsMenu treats item 0 of this menu as Save and item 1 as Delete.
        menuInflater.inflate(R.menu.details_save_delete, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.getActivity().onBackPressed();
                break;
            case R.id.action_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                builder.setTitle(R.string.dialog_title_delete_sensor);
                builder.setMessage(R.string.dialog_message_delete_sensor);
                // The dialog cannot be cancelled with Back; OK deletes through
                // SensorDeleteClickListener, and Cancel only cancels the dialog.
                builder.setCancelable(false).setPositiveButton(android.R.string.ok, new SensorDeleteClickListener(this)).setNegativeButton(android.R.string.cancel, new SensorDetailsCancelListener(this));
                builder.create().show();
                break;
            case R.id.action_save:
                final HomeControlDatabase database = this.database;
                final ValueHolder sensor = this.sensor;
                // A positive id means the sensor row exists, so it and its two state rows are
                // updated in place; otherwise saveSensor stores the new sensor.
                boolean savemass = sensor.id > 0L;
                if (savemass) {
                    SQLiteDatabase db = database.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("title", sensor.name);
                    values.put("creation_date", Double.valueOf(sensor.creationDate));
                    values.put("address", Integer.valueOf(sensor.address));
                    values.put("plc_row_id", Long.valueOf(sensor.stationId));
                    String nameUpdate = "_id=?";
                    String updateId = String.valueOf(sensor.id);
                    String[] updateArgs = {updateId};
                    // All four columns are rewritten from the in-memory sensor, matched by its
                    // _id.
                    db.update("Sensor", values, nameUpdate, updateArgs);
                    // The helper is closed after the Sensor update and reopened for each state row
                    // below.
                    database.close();
                    List items = sensor.items;
                    // Exactly two states are expected; any other count throws after the Sensor row
                    // is written but before any state row is written.
                    Assert.assertTrue(items.size() == 2);
                    Iterator iterator = items.iterator();
                    while (iterator.hasNext()) {
                        SensorState next = (SensorState) iterator.next();
                        SQLiteDatabase updateState = database.getWritableDatabase();
                        ContentValues updateValues = new ContentValues();
                        int state = next.type;
                        updateValues.put("state_id", Integer.valueOf(state));
                        String updateTitle = next.name;
                        updateValues.put("state_title", updateTitle);
                        String stateUpdate = "_id=?";
                        // Each state row is matched by its own _id, and both its type and its
                        // caption are rewritten.
                        updateState.update("SensorState", updateValues, stateUpdate, new String[]{String.valueOf(next.id)});
                        database.close();
                    }
                } else {
                    database.saveSensor(sensor);
                }
                // The activity finishes on both save paths.
                getActivity().finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem save = menu.getItem(0);
        boolean enableSave = false;

        // The title checked is the sensor's own, which the watcher updates only with non-blank
        // text. Example: title Hall, address 0 and hasChanges true leave Save disabled.
        boolean checkState = hasChanges && sensor.address > 0
                && sensor.name.trim().length() > 0;

        enableSave = checkState;

        save.setEnabled(enableSave);
        MenuItem delete = menu.getItem(1);
        String somestuff = "SensorDetailsFragment";
        Log.d(somestuff, "menu.getItem(1): " + delete);
        boolean enableDelete = false;

        // Delete is enabled whenever the sensor id is not negative.
        boolean checkId = sensor.id > -1L;

        enableDelete = checkId;
        delete.setEnabled(enableDelete);
        this.getActivity().getActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public final void onClick(final View view) {
        // Only the captions row uses this fragment as its click listener.
        switch (view.getId()) {
            case R.id.sensorCaptionsRow:
                rootView.clearFocus();
                AlertDialog.Builder editSensorDialog = new AlertDialog.Builder(this.getActivity());
                LayoutInflater changeDisplay = LayoutInflater.from(this.getActivity());
                View openSensorEdit = changeDisplay.inflate(R.layout.dialog_sensor_captions, null);
                final EditText firstStateCaption = (EditText) openSensorEdit.findViewById(R.id.captionState1EditText);
                final EditText secondStateCaption = (EditText) openSensorEdit.findViewById(R.id.captionState2EditText);
                // The dialog starts with the current captions of states 0 and 1.
                firstStateCaption.setText(this.sensor.getItem(0).name);
                secondStateCaption.setText(this.sensor.getItem(1).name);
                // OK copies both captions into states 0 and 1.
                editSensorDialog.setTitle(this.getString(R.string.dialog_title_state_captions)).setView(openSensorEdit).setPositiveButton(this.getString(android.R.string.ok), new SensorEditOkListener(this, firstStateCaption, secondStateCaption)).setNegativeButton(this.getString(android.R.string.cancel), new EmptyClickListener(this));
                editSensorDialog.show();
                break;
        }
    }

    @Override
    public final void update(final Observable observable, final Object data) {
        // Any notification from the observed sensor marks the screen changed and rebuilds the
        // menu.
        hasChanges = true;
        this.getActivity().invalidateOptionsMenu();
    }
}
