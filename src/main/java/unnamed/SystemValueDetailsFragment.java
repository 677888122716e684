/*
 * Edits one SystemValue row of a PLC station. onCreateView reads the PLCStationID and
 * system_value_db_id extras. With an id it loads that row into a FormattedValue and fills the
 * fields; without one it starts a new value bound directly to the station. Listener objects update
 * the value and set the changed flag. The target button starts a selection activity whose result
 * comes back through onActivityResult. onPrepareOptionsMenu enables saving only for a changed,
 * complete value. Saving updates the row if the value has a positive id, inserts it otherwise, and
 * then finishes the activity; deleting asks first through a dialog.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import junit.framework.Assert;

public final class SystemValueDetailsFragment
extends Fragment {
    /**
     * Shared with SystemValueDeleteListener, which closes it after deleting.
     */
    HomeControlDatabase database;
    EditText titleEdit;
    Button gearButton;
    private Button targetButton;
    /**
     * The value being edited; its fields are written back to the database on save.
     */
    FormattedValue systemValue;
    EditText unitEdit;
    private Spinner displayModeSpinner;
    /**
     * Set by the listeners and by a new target in onActivityResult; saving stays disabled until it
     * is true.
     */
    boolean changed;
    /**
     * The station from the PLCStationID extra, which a new value is attached to.
     */
    int plcStationId;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_system_value_details, viewGroup, false);
        this.titleEdit = (EditText)view.findViewById(R.id.nameEditText);
        this.gearButton = (Button)view.findViewById(R.id.addressButton);
        this.unitEdit = (EditText)view.findViewById(R.id.unitEditText);
        this.targetButton = (Button)view.findViewById(R.id.targetButton);
        this.displayModeSpinner = (Spinner)view.findViewById(R.id.displayModeSpinner);
        this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        this.database = new HomeControlDatabase(this.getActivity());
        Intent intent = this.getActivity().getIntent();
        this.plcStationId = intent.getIntExtra("PLCStationID", -1);
        // The extra must be present, because its -1 default fails this assertion.
        Assert.assertTrue(this.plcStationId >= 0);
        int systemValueId = intent.getIntExtra("system_value_db_id", -1);
        // A value of -1 means the extra was absent, which is the case of adding a new value.
        if (systemValueId >= 0) {
            HomeControlDatabase homeControlDatabase = this.database;
            Cursor cursor = homeControlDatabase.getReadableDatabase().query("SystemValue", null, "_id=?", new String[]{String.valueOf(systemValueId)}, null, null, null);
            FormattedValue loaded = new FormattedValue();
            // If no row has that id, loaded keeps FormattedValue's defaults.
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("_id");
                int titleIndex = cursor.getColumnIndex("title");
                int addressIndex = cursor.getColumnIndex("address");
                int displayModeIndex = cursor.getColumnIndex("display_mode");
                int unitIndex = cursor.getColumnIndex("unit");
                int divisorIndex = cursor.getColumnIndex("divisor");
                int gearRowIndex = cursor.getColumnIndex("gear_row_id");
                int plcRowIndex = cursor.getColumnIndex("plc_row_id");
                loaded.setId((int)cursor.getLong(idIndex));
                loaded.setTitle(cursor.getString(titleIndex));
                loaded.setOffset(cursor.getInt(addressIndex));
                loaded.setDecimalPlaces(cursor.getInt(displayModeIndex));
                loaded.setUnit(cursor.getString(unitIndex));
                loaded.setValue(cursor.getInt(divisorIndex));
                // The row ids are narrowed to int and widened back to long for the setters.
                loaded.setGearId((long)(int)cursor.getLong(gearRowIndex));
                loaded.setPlcId((long)(int)cursor.getLong(plcRowIndex));
            }
            cursor.close();
            homeControlDatabase.close();
            this.systemValue = loaded;
            this.titleEdit.setText(this.systemValue.getTitle());
            // The gear button shows the value's address (offset) as a number.
            this.gearButton.setText(String.valueOf(this.systemValue.offset));
            // The target name comes from the gear when gearId is positive, and from the station
            // otherwise.
            String targetName = this.systemValue.getGearId() > 0L ? this.database.getGear(this.systemValue.getGearId()).name : this.database.getStation(this.systemValue.getPlcId()).name;
            this.targetButton.setText(targetName);
            String unit = this.systemValue.unit;
            // A null or empty unit leaves the field as the layout defines it.
            if (unit != null && unit.length() > 0) {
                this.unitEdit.setText(unit);
            }
            this.displayModeSpinner.setSelection(this.systemValue.decimalPlaces);
        } else {
            this.systemValue = new FormattedValue();
            // A new value is bound directly to the station until a gear is chosen.
            this.systemValue.setPlcId((long)this.plcStationId);
            this.titleEdit.requestFocus();
        }
        this.titleEdit.setOnEditorActionListener(new TitleEditorActionListener(this));
        this.titleEdit.setOnFocusChangeListener(new FocusKeyboardListener(this));
        // A single watcher serves both text fields.
        OptionsMenuTextWatcher textWatcher = new OptionsMenuTextWatcher(this);
        this.titleEdit.addTextChangedListener(textWatcher);
        this.unitEdit.addTextChangedListener(textWatcher);
        // Attached to the display-mode spinner further down.
        SystemValueKeyboardHideListener touchListener = new SystemValueKeyboardHideListener(this);
        this.unitEdit.setOnFocusChangeListener(new FocusHideKeyboardListener(this));
        this.unitEdit.setOnEditorActionListener(new ClearFocusOnDoneListener(this));
        this.targetButton.setOnClickListener(new OpenTargetDeviceListener(this));
        // "gray" is one of the color names that Color.parseColor accepts.
        this.gearButton.setTextColor(Color.parseColor("gray"));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this.getActivity(), R.layout.spinner_text_row, R.id.spinnerItemText, this.getResources().getStringArray(R.array.system_value_display_modes));
        this.displayModeSpinner.setAdapter(arrayAdapter);
        this.displayModeSpinner.setOnTouchListener(touchListener);
        // Applied again now that the adapter is attached. The spinner position is the display_mode
        // stored as decimalPlaces, so the order of system_value_display_modes must match the
        // stored codes; for example, 2 selects the third entry.
        this.displayModeSpinner.setSelection(this.systemValue.decimalPlaces);
        this.displayModeSpinner.setOnItemSelectedListener(new SystemValueItemSelectedListener(this));
        this.gearButton.setOnClickListener(new SystemValueGearPickerClickListener(this));
        if (this.titleEdit.getText().length() == 0) {
            // The keyboard opens when the title is empty, as for a new value.
            this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // Settles gearId and the target caption; a non-positive gearId becomes -1 and the station
        // name is shown.
        this.applyTarget(this.systemValue.getGearId());
        return view;
    }

    /**
     * Stores the new target on the value and shows its name on the target button. Example: gearId
     * 7 stores gear 7 and its name; gearId 0 stores -1 and the name of the station given by the
     * value's plcId.
     */
    private void applyTarget(long gearId) {
        if (gearId > 0L) {
            String gearName = this.database.getGear(gearId).name;
            this.systemValue.setGearId(gearId);
            this.systemValue.setGearName(gearName);
            this.targetButton.setText(gearName);
        } else {
            long plcId = this.systemValue.getPlcId();
            this.systemValue.setGearId(-1L);
            String plcName = this.database.getStation(plcId).name;
            this.systemValue.setPlcName(plcName);
            this.targetButton.setText(plcName);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1: {
                // Only request code 1 is handled, and only with a result code of -1; any other
                // result leaves the value untouched.
                if (resultCode != -1) break;
                int targetId = intent.getExtras().getInt("targetID");
                // Choosing the current gear again is not a change. Example: gearId -1 and a
                // targetID of 0 still differ, so picking the station for a value already bound to
                // it sets changed, and applyTarget stores -1 again.
                if (targetId == this.systemValue.getGearId()) break;
                this.systemValue.setGearId((long)targetId);
                this.changed = true;
                this.applyTarget(targetId);
                break;
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // onPrepareOptionsMenu treats item 0 of this menu as the save action.
        menuInflater.inflate(R.menu.details_save_delete, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        switch (menuItem.getItemId()) {
            default: {
                // Unknown items go to the Fragment default handler.
                handled = super.onOptionsItemSelected(menuItem);
                break;
            }
            case android.R.id.home: {
                this.getActivity().onBackPressed();
                break;
            }
            case R.id.action_delete: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                builder.setTitle(R.string.dialog_title_delete_system_value);
                builder.setMessage(R.string.dialog_message_delete_system_value);
                builder.setCancelable(false).setPositiveButton(android.R.string.ok, new SystemValueDeleteListener(this)).setNegativeButton(android.R.string.cancel, new SystemValueCancelListener(this));
                builder.create().show();
                break;
            }
            case R.id.action_save: {
                // Both texts are trimmed before they are stored and saved.
                this.systemValue.setTitle(this.titleEdit.getText().toString().trim());
                this.systemValue.setUnit(this.unitEdit.getText().toString().trim());
                HomeControlDatabase homeControlDatabase = this.database;
                FormattedValue value = this.systemValue;
                // A positive id means the row already exists and is updated in place; an id of 0
                // or less inserts a new row.
                if (value.getId() > 0L) {
                    SQLiteDatabase writableDatabase = homeControlDatabase.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("title", value.getTitle());
                    contentValues.put("address", value.offset);
                    contentValues.put("display_mode", value.decimalPlaces);
                    contentValues.put("unit", value.unit);
                    contentValues.put("divisor", value.value);
                    contentValues.put("plc_row_id", value.getPlcId());
                    long gearId = value.getGearId();
                    // gear_row_id is written for a positive gear ID; otherwise it is cleared, so
                    // the value goes back to the station.
                    if (gearId > 0L) {
                        contentValues.put("gear_row_id", gearId);
                    } else {
                        contentValues.putNull("gear_row_id");
                    }
                    writableDatabase.update("SystemValue", contentValues, "_id=?", new String[]{String.valueOf(value.getId())});
                    homeControlDatabase.close();
                } else {
                    HomeControlDatabase.insertSystemValue(value, homeControlDatabase.getWritableDatabase());
                    homeControlDatabase.close();
                }
                this.getActivity().finish();
                break;
            }
        }
        return handled;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Save is enabled only when the value has changed, the address is positive, a gear or
        // station is set, and the trimmed title is not empty. Example: changed, offset 12, gearId
        // -1, plcId 3 and title " Pump " enable it, while an offset of 0 disables it.
        boolean enabled = this.changed && this.systemValue.offset > 0 && (this.systemValue.getGearId() > 0L || this.systemValue.getPlcId() > 0L) && this.titleEdit.getText().toString().trim().length() > 0;
        menu.getItem(0).setEnabled(enabled);
        this.getActivity().getActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Marks the value as edited (or not); the listeners then invalidate the options menu.
     */
    static void setChanged(SystemValueDetailsFragment fragment, boolean changed) {
        fragment.changed = changed;
    }
}
