/*
 * Shows and edits one device group: a name field, a type spinner and a button leading to gear
 * selection, with Save and Delete in the options menu. onCreateView either builds a new Shutter
 * group for the current profile or loads the group named by the GearGroupID extra, reading its row
 * and the ids of its related gears. The package-private fields are shared with the listener
 * classes, which write name, type, items and changed back into this fragment and call
 * invalidateOptionsMenu so that onPrepareOptionsMenu re-checks whether Save may be enabled. Saving
 * updates or inserts through HomeControlDatabase and finishes the activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

// TODO: Refactor => spaghetti
public final class GroupObjectDetailsFragment extends Fragment {

	/**
	 * Enables this fragment's options menu and the action bar's Up arrow, which
	 * onOptionsItemSelected maps to Back.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// A new helper is built for each view. It is closed after loading and again in onDestroy,
		// and DeleteGroupListener reaches it through the package-private field.
		dbHelper = new HomeControlDatabase(this.getActivity());

		final View fragmentRoot = inflater.inflate(R.layout.groupobjectdetails, container, false);

		this.nameEdit = (EditText)fragmentRoot.findViewById(R.id.TextField_Name);
		this.typeSpinner = (Spinner)fragmentRoot.findViewById(R.id.Spinner_ObjectType);
		this.gearsButton = (Button)fragmentRoot.findViewById(R.id.button_Gears);
		this.contentLayout = (LinearLayout)fragmentRoot.findViewById(R.id.GroupContentLayout);

		// GroupObjectListFragment's add button stores -1 as an int extra; getLongExtra falls back
		// to its default on that type mismatch, which is also -1, so either path means a new
		// group.
		final long groupId = this.getActivity().getIntent().getLongExtra("GearGroupID", -1);

		if(groupId < 0) {	// => new group, create from defaults
			this.group = new DeviceGroup();
			// This is cleared again before onCreateView returns, so a new group also starts
			// unchanged.
			changed = true;
			group.type = DeviceType.Shutter;
			this.gearsButton.setText(R.string.button_AssignGears);
			// A new group belongs to whichever profile ProfileManager reports as current at
			// creation time.
			group.profileId = ProfileManager.getInstance(this.getActivity()).getCurrentProfileId();

			this.nameEdit.requestFocus();
			// Only a new group gets focus and a visible keyboard in the name field; a loaded group
			// has the keyboard hidden further down.
			this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
		else {
			// Read group from database
			// TODO: Grab all necessary data in one query

			// Init
			final SQLiteDatabase db = dbHelper.getReadableDatabase();

			// Group Query
			final Cursor groupCursor = db.query("GearGroup", null,
					"_id=?", new String[]{String.valueOf(groupId)},
					null, null, null);

			// temp is filled completely before it is assigned to group. If no GearGroup row
			// matches, it keeps only its id and DeviceGroup's defaults.
			final DeviceGroup temp = new DeviceGroup();
			temp.id = groupId;

			// Fetch Data for Group
			if(groupCursor.moveToFirst()){
				final int nameIndex = groupCursor.getColumnIndex("name");
				final int typeIndex = groupCursor.getColumnIndex("type");
				final int profileIndex = groupCursor.getColumnIndex("profile_row_id");

				final String name = groupCursor.getString(nameIndex);
				final int type = groupCursor.getInt(typeIndex);
				final long profileId = groupCursor.getLong(profileIndex);

				temp.name = name;
				temp.type = DeviceType.fromCode(type);
				temp.profileId = profileId;
				// The optionalinfo column is stored as the group's level.
				temp.level = groupCursor.getInt(groupCursor.getColumnIndex("optionalinfo"));

				// Gear in Group Query
				final String gearQueryArgs =
					"SELECT GGR.gear_row_id FROM GearGroupRelation AS GGR, Gear ON GGR.gear_row_id == Gear._id, " +
					"SPSStation ON Gear.plc_row_id = SPSStation._id " +
					"WHERE GGR.group_row_id == ? AND SPSStation.type == 3";	// TODO: Magic Numbers
				// Only gears whose SPSStation row has type 3 are collected, so relations to gears
				// on other station types are not loaded into items.
				final Cursor gearCursor = db.rawQuery(gearQueryArgs, new String[]{String.valueOf(groupId)});

				// Fetch Gear IDs for Group if not empty
				if(gearCursor.moveToFirst()){
					// Empty List
					final ArrayList<Long> gearIds = new ArrayList<Long>();

					final int gearIndex = gearCursor.getColumnIndex("gear_row_id");
					do{ gearIds.add(gearCursor.getLong(gearIndex)); }
					while (gearCursor.moveToNext());

					// setItems is called only when at least one gear matched; otherwise items
					// stays as DeviceGroup initialises it.
					temp.setItems(gearIds);
				}
				gearCursor.close();
			}
			groupCursor.close();

			// Cleanup
			dbHelper.close();

			// Set Group
			this.group = temp;

			nameEdit.setText(group.name);
			updateGearCountText();
			Log.d("GroupObjectDetailsFragment", "mGearGroupObject.getType().getID(): " + group.type.code);
			// Spinner positions are zero-based while type codes start at 1, so code 2 selects
			// position 1; GroupTypeSpinnerListener maps back with position + 1.
			typeSpinner.setSelection(group.type.code-1);

			InputMethodManager imm = (InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(nameEdit.getWindowToken(),0);
		}
		// The watchers are attached only after the stored name has been set, so loading the name
		// does not fire NameTextWatcher or mark the group changed.
		final NameTextWatcher nameWatcher = new NameTextWatcher(this);	// TODO: Refactor reference to this Object within Object?
		this.nameEdit.addTextChangedListener(nameWatcher);

		final KeyboardHideTouchListener touchListener = new KeyboardHideTouchListener(this);
		this.typeSpinner.setOnTouchListener(touchListener);

		final GroupTypeSpinnerListener spinnerListener = new GroupTypeSpinnerListener(this);
		this.typeSpinner.setOnItemSelectedListener(spinnerListener);

		// Button Click Listener
		this.gearsButton.setOnClickListener(new GearSelectionClickListener(this));

		// Setup changes are not edits. Resetting changed and invalidating the menu reruns
		// onPrepareOptionsMenu, so Save starts disabled until a listener sets changed.
		changed = false;
		this.getActivity().invalidateOptionsMenu();
		return fragmentRoot;
	}

	/**
	 * Labels the gears button from group.itemCount. Zero shows the assign prompt, 1 uses the
	 * singular word, and, for example, 4 formats formatString_NGears with 4 and the plural word.
	 */
	final void updateGearCountText() {
		final String buttonText;
		// i18n
		if(this.group.itemCount == 0){
			buttonText = this.getString(R.string.button_AssignGears);
		}
		else{
			buttonText = String.format(this.getString(R.string.formatString_NGears),
					this.group.itemCount, this.group.itemCount == 1 ? this.getString(R.string.string_Gear)
							: this.getString(R.string.string_Gears));
		}

		this.gearsButton.setText(buttonText);
	}

	// Receiving result from Gear Selection List Activity.
	@SuppressWarnings("unchecked")
	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// data is null when the selection activity returns without an Intent. The resulting
		// NullPointerException is caught, and the result stays null so the method returns below.
		ArrayList<Integer> gearSelectionResult = null;

		try {
			gearSelectionResult = data.getIntegerArrayListExtra("SelectedGroupGears");
		}
		catch(NullPointerException e) {
			e.printStackTrace();
		}

		// Nothing changes when no list came back, when the group has no item list, or when the
		// selection equals the current items.
		if(gearSelectionResult == null || this.group.items == null || this.group.items.equals(gearSelectionResult)) {
			return;
		}

		// Transform integer Array to long Array
		ArrayList<Long> longGearSelectionResult = new ArrayList<Long>(gearSelectionResult.size());
		// Each Integer is unboxed and widened to long. A null element would throw here before the
		// group is touched.
		for(Integer t: gearSelectionResult)
			longGearSelectionResult.add((long)((int)t));

		// Set Result to Group
		this.group.setItems(longGearSelectionResult);

		this.updateGearCountText();

		// Marking the group changed and invalidating the menu lets onPrepareOptionsMenu
		// re-evaluate Save with the new items.
		this.changed = true;
		this.getActivity().invalidateOptionsMenu();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onDestroy() {
		// The helper may already have been closed during loading or deletion. SQLiteOpenHelper
		// reopens on the next get*Database call, so this final close covers any later use.
		dbHelper.close();
		super.onDestroy();
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.menu_groupobjectdetails, menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.getActivity().onBackPressed();
			handled = true;
			break;
		case R.id.menu_button_saveProfile:
			try {
				// A positive id means the group already has a row and is updated. Otherwise it is
				// inserted using a writable database, and the helper is closed right after.
				if(group.id > 0)
					dbHelper.saveGearGroup(group);
				else {
					dbHelper.insertGearGroup(group, dbHelper.getWritableDatabase(), true);
					dbHelper.close();
				}
			}
			catch(Exception e) {
				e.printStackTrace();
				AppUtils.handleException(e, this.getActivity());
			}
			// The activity finishes after a failed save too, once the exception has been reported.
			this.getActivity().finish();
			handled = true;
			break;
		case R.id.button_DeleteGroup:
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
			builder.setTitle(R.string.title_AlertMessage);
			builder.setMessage(R.string.message_DeleteGroup);
			// A non-cancelable dialog closes only through OK, which deletes via
			// DeleteGroupListener, or Cancel, which just dismisses.
			builder.setCancelable(false).setPositiveButton(android.R.string.ok, new DeleteGroupListener(this))
			.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this));
			builder.create().show();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		// Save needs an edit plus a non-empty item list, a defined type and a non-blank name. For
		// example, a changed group named "  " with 3 gears stays disabled because the trimmed name
		// is empty.
		final boolean validGroup = changed == true && group.items != null
				&& group.items.size() > 0 && group.type != DeviceType.Undefined && group.name.trim().length() > 0;
		// Item 0 of menu_groupobjectdetails is the one toggled.
		menu.getItem(0).setEnabled(validGroup);

		this.getActivity().getActionBar().setHomeButtonEnabled(true);
	}

	/*
	 * Datastructures
	 */
	// All children need this access
	DeviceGroup group;
	/**
	 * Both fields are package-private so the listener classes can read and update the group and
	 * reach the database.
	 */
	HomeControlDatabase dbHelper;

	/*
	 * UI Controls
	 */
	EditText nameEdit;
	Spinner typeSpinner;
	private Button gearsButton;
	LinearLayout contentLayout;

	/*
	 * Event handling
	 */
	Boolean changed = false;
	/**
	 * SpinnerRevertListener sets this before resetting the spinner, so GroupTypeSpinnerListener
	 * skips the one selection event that reset triggers and clears the flag.
	 */
	boolean ignoreSelection;
}
