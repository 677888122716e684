/*
 * Handles confirmation of a PLC station delete dialog. In one transaction it removes the station's
 * Program and SystemValue rows and then its SPSStation row, all matched by the station id.
 * Afterwards it finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

final class PlcStationDeleteListener implements DialogInterface.OnClickListener {
    private PlcDetailsFragment owner;
    
	PlcStationDeleteListener(PlcDetailsFragment p_owner) {
		owner = p_owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			HomeControlDatabase dbHelper = owner.dbHelper;
			Plc plcObject = owner.plcObject;
			final SQLiteDatabase db = dbHelper.getWritableDatabase();
		    try
		    {
		        // The three deletes commit together or not at all; endTransaction in finally rolls
		        // back unless setTransactionSuccessful was reached.
		        db.beginTransaction();
		        // Delete existing entries for Program
		        db.delete("Program", "plc_row_id=?", new String[] {String.valueOf(plcObject.id)});
		        // Delete existing entries for SystemValue
		        db.delete("SystemValue", "plc_row_id=?", new String[] {String.valueOf(plcObject.id)});
		        // Finally delete the PLC station
		        db.delete("SPSStation", "_id=?", new String[] {String.valueOf(plcObject.id)});
		        db.setTransactionSuccessful();
		    }
		    catch ( final Exception e )
		    {
		        // Rethrown so the outer catch prints it; the finally block still ends the
		        // transaction first.
		        throw e;
		    }
		    finally
		    {
		        db.endTransaction();
		    }
		    dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs whether or not the delete succeeded, since the outer catch swallows errors.
		owner.getActivity().finish();
	}
}
