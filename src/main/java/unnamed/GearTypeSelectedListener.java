/*
 * Applies the type chosen in the type spinner to the device and, for dimmers, seeds the dimmer
 * limits. Positions 0, 1 and 2 map to Shutter, Dimmer and OnOff; any other position gives
 * Undefined, which keeps Save disabled. Afterwards the menu is invalidated and the threshold
 * layout is shown only for dimmers.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;

final class GearTypeSelectedListener implements
		AdapterView.OnItemSelectedListener {

	private GearDetailsFragment fragment;

	GearTypeSelectedListener(GearDetailsFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		DeviceType selectedGearType = DeviceType.Undefined;
		switch (position) {
		case 0:
			selectedGearType = DeviceType.Shutter;
			break;
		case 1:
			selectedGearType = DeviceType.Dimmer;
			break;
		case 2:
			selectedGearType = DeviceType.OnOff;
		}

		// Compared by code, so restoring the saved type in bindGearObject leaves the device
		// untouched.
		if (fragment.mGearObject.type.code != selectedGearType.code) {
			fragment.mGearObject.setType(selectedGearType);
		}

		// Limits are seeded only for a new device (id 0) or for one whose limits are both 0, so
		// limits that are already set are kept.
		if ((selectedGearType == DeviceType.Dimmer)
				&& (fragment.mGearObject.id == 0L || (fragment.mGearObject.dimmerLowerLimit == 0 && fragment.mGearObject.dimmerUpperLimit == 0))) {
			Device gear = null;

			// With a station set, copies the limits of the first dimmer already stored on that
			// same station.
			if (fragment.mGearObject.plcId != 0L) {
				HomeControlDatabase helper = fragment.dbHelper;
				long validPlcId = fragment.mGearObject.plcId;
				SQLiteDatabase db = helper.getReadableDatabase();
				Cursor cursor = db
						.rawQuery(
								"SELECT * FROM Gear WHERE type = ? AND plc_row_id = ?",
								new String[] {
										String.valueOf(DeviceType.Dimmer.code),
										String.valueOf(validPlcId) });
				if (cursor.moveToFirst()) {
					int idColumnIndex = cursor.getColumnIndex("_id");
					int lowerLimitColumnIndex = cursor.getColumnIndex("dimmerLowerLimit");
					int upperLimitColumnIndex = cursor.getColumnIndex("dimmerUpperLimit");
					int favoriteColumnIndex = cursor.getColumnIndex("favorite");
					int gearIdColumnIndex = cursor.getColumnIndex("gearid");
					int nameColumnIndex = cursor.getColumnIndex("name");
					int optionalinfoColumnIndex = cursor.getColumnIndex("optionalinfo");
					int typeColumnIndex = cursor.getColumnIndex("type");
					int plcRowIdColumnIndex = cursor.getColumnIndex("plc_row_id");

					// A full Device is built from the row, but only its two limits are used below.
					gear = new Device(helper);
					gear.id = cursor.getLong(idColumnIndex);
					gear.setDimmerLowerLimit(cursor.getInt(lowerLimitColumnIndex));
					gear.setDimmerUpperLimit(cursor
							.getInt(upperLimitColumnIndex));
					gear.setFavorite(cursor.getInt(favoriteColumnIndex) != 0);
					gear.setGearId(cursor.getInt(gearIdColumnIndex));
					gear.setName(cursor.getString(nameColumnIndex));
					gear.setOptionalInfo(cursor.getInt(optionalinfoColumnIndex));
					gear.setType(DeviceType.fromCode(cursor
							.getInt(typeColumnIndex)));
					gear.setPlcId((long) cursor.getInt(plcRowIdColumnIndex));
				}
				cursor.close();
				helper.close();
			}

			if (gear != null) {
				fragment.mGearObject.setDimmerLowerLimit(gear.dimmerLowerLimit);
				fragment.mGearObject.setDimmerUpperLimit(gear.dimmerUpperLimit);
			} else {
				// Fallback when the station has no dimmer or plcId is 0: lower limit 20, upper
				// limit 180.
				fragment.mGearObject.setDimmerLowerLimit(20);
				fragment.mGearObject.setDimmerUpperLimit(180);
			}

		}

		fragment.getActivity().invalidateOptionsMenu();
		fragment.thresholdLayout
				.setVisibility(fragment.mGearObject.type == DeviceType.Dimmer ? View.VISIBLE
						: View.INVISIBLE);
	}

	public void onNothingSelected(AdapterView parent) {
	}
}
