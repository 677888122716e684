/*
 * Lists every gear of the current profile's stations and lets the user toggle which of them belong
 * to the room passed in the activity's intent. onCreateView loads the room, queries the gears into
 * PendingItem objects and hands that list to a RoomGearsAdapter. onItemClick then adds or removes
 * the tapped gear's id in the room's item collection, and the adapter reads that same collection
 * to show or hide each row's marker. The room is changed in memory only; nothing here writes it
 * back.
 */
package unnamed;

import android.app.Fragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import junit.framework.Assert;

public final class GearListFragment extends Fragment implements
AdapterView.OnItemClickListener {

	/**
	 * Shared with RoomGearsAdapter, which reads its items to mark selected rows, so it must be set
	 * before the list is shown.
	 */
	public SceneInfo room;
	private ListView listView;
	private ArrayList gearItems;
	private HomeControlDatabase dbHelper;
	private RoomGearsAdapter adapter;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		// Show the Up button in the action bar.
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_gearlist, container,
				false);
		listView = (ListView) view.findViewById(R.id.listView1);
		dbHelper = new HomeControlDatabase(getActivity());

		// The room must arrive as a Parcelable extra named RoomObject; the assertion stops here if
		// it is missing.
		this.room = (SceneInfo) getActivity().getIntent().getParcelableExtra("RoomObject");
		Assert.assertNotNull(room);

		listView.setOnItemClickListener(this);

		long profileId = ProfileManager.getInstance(getActivity())
				.getCurrentProfileId();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList items = new ArrayList();

		// All gears of the current profile's stations, sorted by name
		Cursor cursor = db.rawQuery(
				"SELECT Gear._id AS GEARID, Gear.name, Gear.type, SPSStation._id AS PLCID FROM SPSStation, Gear WHERE Gear.plc_row_id = SPSStation._id AND SPSStation.profile_row_id = ?  ORDER BY Gear.name ASC",
				new String[] { String.valueOf(profileId) });

		if (cursor.moveToFirst()) {
			// Column indexes are looked up once, before the loop, and reused for every row.
			int idColumn = cursor.getColumnIndex("GEARID");
			int nameColumn = cursor.getColumnIndex("name");
			int typeColumn = cursor.getColumnIndex("type");
			do {
				PendingItem item = new PendingItem();
				item.id = cursor.getLong(idColumn);
				item.name = cursor.getString(nameColumn);
				// The stored type integer is mapped to a DeviceType, whose label the adapter shows
				// for the row.
				item.target = DeviceType.fromValue(cursor.getInt(typeColumn));
				items.add(item);
			} while (cursor.moveToNext());
		}
		// Closed right after reading because the rows are already copied into items; the helper is
		// closed again in onDestroy.
		cursor.close();
		dbHelper.close();

		gearItems = items;

		adapter = new RoomGearsAdapter(this, getActivity(), gearItems);
		listView.setAdapter(adapter);
		adapter.notifyDataSetInvalidated();
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		return view;
	}

	@Override
	public final void onDestroy() {
		dbHelper.close();
		super.onDestroy();
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {

		PendingItem item = (PendingItem) this.gearItems.get(position);

		// Kept as a Long so contains and remove work on the boxed id value; on a List this selects
		// remove(Object) rather than removal by index.
		Long gearId = item.id;

		// Toggles membership: a tap on a selected gear removes it and a tap on any other gear adds
		// it, so tapping id 7 twice leaves the collection as it was.
		if (this.room.items.contains(gearId)) {
			this.room.items.remove(gearId);
		} else {
			this.room.items.add(gearId);
		}

		// Redraws the rows so each marker image follows the new selection.
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		boolean result;

		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Up behaves like Back and returns to the previous screen.
			getActivity().onBackPressed();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

}
