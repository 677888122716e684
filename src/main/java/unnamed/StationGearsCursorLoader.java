package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;

// Lists the gears of a station, preceded by a row for the station itself.
final class StationGearsCursorLoader extends CursorLoader {
	@Override
	protected final Cursor onLoadInBackground() {
		// Query
		final String query_a = "SELECT _id, NAME, type FROM Gear WHERE plc_row_id = ? ORDER BY name ASC";

		// Accessing DB
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		final Cursor result_a = db.rawQuery(query_a, new String[]{String.valueOf(stationId)});

		// Empty Cursor with same column headers as above
		final String[] columns_b = new String[] {
				"_id", "name", "type"
		};

		// Same column order as query_a, so each position reads the same field in every merged row.
		final MatrixCursor stationCursor = new MatrixCursor(columns_b);
		// An _id of -1 sets the station row apart from the gear rows below it.
		stationCursor.addRow(new Object[]{ -1, plcObject.name, plcObject.model.code });

		final Cursor[] cursors = {stationCursor, result_a};

		return new MergeCursor(cursors);
	}

	// TODO: Refactor
	private HomeControlDatabase dbHelper = new HomeControlDatabase(getContext());
	private int stationId;
	private Plc plcObject;
	
	public StationGearsCursorLoader(Context context) {
		super(context);

		// noinspection ConstantConditions
		stationId = ( (Activity)context).getIntent().getIntExtra("PLCStationID", -1);
		// The station is read once here, so reloads reuse this name and model.
		plcObject = dbHelper.getStation(stationId);
	}
}
