/*
 * Edits one device record. onCreateView loads an existing device by the intent's gearObjectId, or
 * creates a new one on the first listed station, and binds it to the name field, the station and
 * type spinners and the id button. The small listener classes write user edits straight into
 * mGearObject, and the fragment observes that object, so any notification sets changed. Each
 * listener invalidates the options menu, and onPrepareOptionsMenu enables Save only when something
 * changed and the device has an id, station, type and name. Save updates or inserts the row and
 * finishes the activity, while dimmer limits come back from a separate activity through
 * onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class GearDetailsFragment extends Fragment implements
		View.OnFocusChangeListener, Observer {

	/**
	 * Device being edited. Listener classes in this package read and write it directly, so
	 * bindGearObject must set it before any of them fires.
	 */
	Device mGearObject;
	HomeControlDatabase dbHelper;
	/**
	 * Last station chosen in the station spinner, set by PlcStationSelectedListener.
	 */
	Plc selectedPlcStation;
	/**
	 * Gear id currently shown in the picker dialog; only GearIdConfirmListener copies it into the
	 * device.
	 */
	int selectedGearId;

	/**
	 * True once the device has been edited since the view was built; together with the field
	 * checks it gates the Save item.
	 */
	private boolean changed;

	private EditText nameEdit;

	Button gearIdButton;
	private Spinner plcStationSpinner;
	private Spinner gearTypeSpinner;
	private ArrayList plcStations;

	/**
	 * Labels shown by the gear id picker; the picker's value is an index into this array.
	 */
	String[] gearIdValues;
	private Button thresholdButton;
	/**
	 * Holds the threshold button and is visible only while the device type is Dimmer.
	 */
	LinearLayout thresholdLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
		// fragment.
		this.setHasOptionsMenu(true);
		this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.settings_gearlistdetails,
				container, false);
		dbHelper = new HomeControlDatabase(getActivity());

		gearIdButton = (Button) rootView.findViewById(R.id.gear_id_picker);

		nameEdit = ((EditText) rootView
				.findViewById(R.id.gearlistname_edittext));

		thresholdLayout = (LinearLayout) rootView.findViewById(R.id.layout);
		thresholdButton = (Button) rootView.findViewById(R.id.threshold_button);

		HideKeyboardOnTouchListener mHideKeyboardOnTouchListener;
		ArrayAdapter<Plc> adapter;

		// Stations offered in the spinner, filtered by the current profile. bindGearObject and the
		// new-device branch look up positions in this same list.
		plcStations = (ArrayList<Plc>) dbHelper
				.queryStations((ProfileManager.getInstance(getActivity())).getStationFilter());
		mHideKeyboardOnTouchListener = new HideKeyboardOnTouchListener(this);
		plcStationSpinner = (Spinner) rootView
				.findViewById(R.id.plcstationspinner);
		adapter = new ArrayAdapter(getActivity(),
				R.layout.spinner_twotext_row, R.id.spinner_list_item_text,
				plcStations);
		plcStationSpinner.setAdapter(adapter);
		plcStationSpinner.setOnTouchListener(mHideKeyboardOnTouchListener);
		plcStationSpinner
				.setOnItemSelectedListener(new PlcStationSelectedListener(this));
		nameEdit.addTextChangedListener(new GearNameTextWatcher(this));
		nameEdit.setOnFocusChangeListener(this);

		Intent callingIntent = this.getActivity().getIntent();

		gearTypeSpinner = (Spinner) rootView.findViewById(R.id.geartypespinner);
		gearTypeSpinner.setOnTouchListener(mHideKeyboardOnTouchListener);
		gearTypeSpinner
				.setOnItemSelectedListener(new GearTypeSelectedListener(this));

		// A missing or negative id means a new device; otherwise the existing row is loaded.
		long gearObjectId = callingIntent.getLongExtra("gearObjectId", -1L);
		if (gearObjectId < 0L) {
			Device gearObject = new Device(dbHelper);
			bindGearObject(gearObject);
			// A new device starts on the first listed station, so the list must not be empty here.
			Plc previouslySelected = (Plc) plcStations.get(0);
			mGearObject.setPlcId(previouslySelected.id);
			gearIdButton.setText(R.string.default_gearid);
			nameEdit.requestFocus();
			this.getActivity()
					.getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		} else {
			Log.d("GearDetailsFragment", "gearObjectID: " + gearObjectId);
			mGearObject = dbHelper.getGear(gearObjectId);

			bindGearObject(mGearObject);
			gearIdButton.setText(String.valueOf(mGearObject.gearId));
		}

		// Shows the threshold controls only for dimmers; GearTypeSelectedListener repeats this
		// whenever the type changes.
		thresholdLayout.setVisibility(mGearObject.type == DeviceType.Dimmer ? View.VISIBLE
				: View.INVISIBLE);
		gearIdButton.setOnClickListener(new GearIdPickerClickListener(this));
		thresholdButton
				.setOnClickListener(new OpenThresholdSettingsListener(this));
		// Cleared after all setup calls, so observer notifications caused while binding the device
		// do not enable Save on their own.
		changed = false;
		return rootView;
	}

	/**
	 * Receives the device from the threshold settings activity under the same GearObject key it
	 * was sent with, and copies back only the two dimmer limits. If changed is already true it
	 * stays true; otherwise it becomes true only if a limit differs, for example a lower limit of
	 * 20 returned as 30. Results other than RESULT_OK are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			Device mGearObject2 = (Device) data
					.getParcelableExtra("GearObject");
			changed = changed || (mGearObject.dimmerLowerLimit != mGearObject2.dimmerLowerLimit) || (mGearObject.dimmerUpperLimit != mGearObject2.dimmerUpperLimit);
			if (changed) {
				mGearObject.setDimmerUpperLimit(mGearObject2.dimmerUpperLimit);
				mGearObject.setDimmerLowerLimit(mGearObject2.dimmerLowerLimit);
				// Re-runs onPrepareOptionsMenu so Save reflects the change.
				getActivity().invalidateOptionsMenu();
			}
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.entry_details_actionbar, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_item_save: {

			Log.d("GearDetailsFragment", "mGearObject: "
					+ mGearObject.toString());

			// The stored name is trimmed here, while the text watcher stores it untrimmed.
			mGearObject.setName(nameEdit.getText().toString().trim());

			HomeControlDatabase strategy = dbHelper;
			Device object = mGearObject;
			// A positive id means the row already exists and is updated. Otherwise the row is
			// inserted through a writable database and the helper is closed afterwards.
			if (object.id > 0L)
				strategy.saveGear(object);
			else {
				SQLiteDatabase db = strategy
						.getWritableDatabase();
				HomeControlDatabase.insertGear(object, db);
				strategy.close();
			}
			getActivity().finish();

			break;
		}
		case R.id.menu_item_delete: {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.menu_delete_entry);
			builder.setMessage(R.string.dialog_message_delete_entry);

			// The dialog is not cancelable, so it can only be left through OK, which runs
			// GearDeleteListener, or through Cancel.
			builder.setCancelable(false)
					.setPositiveButton(android.R.string.ok,
							new GearDeleteListener(this))
					.setNegativeButton(android.R.string.cancel,
							new DeleteDialogCancelListener(this));

			builder.create().show();
			break;
		}
		case android.R.id.home:
			getActivity().onBackPressed();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	public void onPrepareOptionsMenu(Menu menu) {
		// Save needs changed plus a complete device: a gearId above 0 (the picker treats 0 as no
		// id chosen yet), a station id of 0 or more, a defined type and a name that is not blank
		// after trimming. For example, a new device with a name but gearId 0 keeps Save disabled.
		boolean enableSave = (changed) && (mGearObject.gearId > 0)
				&& (mGearObject.plcId > -1L)
				&& (mGearObject.type != DeviceType.Undefined)
				&& (mGearObject.name.trim().length() > 0);

		// Assumes Save is the first item of entry_details_actionbar.
		MenuItem saveItem = menu.getItem(0);
		saveItem.setEnabled(enableSave);
		this.getActivity().getActionBar().setHomeButtonEnabled(true);
	}

	@Override
	public void onDestroy() {

		// Closes the helper opened in onCreateView.
		dbHelper.close();

		super.onDestroy();
	}

	/**
	 * Makes gearObject the edited device and copies its fields into the widgets. mGearObject is
	 * assigned first because setting the name text triggers GearNameTextWatcher, which writes into
	 * mGearObject. The fragment registers as observer last.
	 */
	private void bindGearObject(Device gearObject) {
		mGearObject = gearObject;
		nameEdit.setText(gearObject.name);
		gearIdButton.setText(String.valueOf(gearObject.gearId));

		int plcStationPosition;
		// With no station (-1) the spinner keeps its current selection; otherwise the index whose
		// Plc id matches is selected.
		if (gearObject.plcId != -1) {
			plcStationPosition = -1;

			for (int i = 0; i < plcStations.size(); i++) {
				Plc safePosition = (Plc) plcStations.get(i);
				if (safePosition.id == gearObject.plcId) {
					plcStationPosition = i;
					break;
				}
			}
			plcStationSpinner.setSelection(plcStationPosition);
		}

		// The spinner position is the type code minus one, the inverse of
		// GearTypeSelectedListener's mapping (0 Shutter, 1 Dimmer, 2 OnOff), so the two must stay
		// in step.
		gearTypeSpinner.setSelection(mGearObject.type.code - 1);
		mGearObject.addObserver(this);
	}

	public void onFocusChange(View v, boolean hasFocus) {
		// Checks the view's current focus rather than the hasFocus argument, and hides the
		// keyboard once the name field has lost focus.
		if (!v.hasFocus()) {
			InputMethodManager inputManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * Any notification from the observed device marks the form as edited; the data argument is
	 * ignored.
	 */
	public void update(Observable observable, Object data) {
		changed = true;
	}
}
