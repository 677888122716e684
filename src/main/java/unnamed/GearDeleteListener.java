/*
 * Dialog click handler that deletes the owner fragment's gear, together with the Program and
 * SystemValue rows that reference it, in one transaction. It then finishes the hosting activity
 * whatever the outcome.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

final class GearDeleteListener implements android.content.DialogInterface.OnClickListener {
  private GearDetailsFragment owner;

  GearDeleteListener(GearDetailsFragment GearDetailsFragment) {
    owner = GearDetailsFragment;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    try {
      HomeControlDatabase dbHelper = owner.dbHelper;
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      try {
        // Remove the gear together with its programs and system values.
        db.beginTransaction();
        db.delete("Program", "gear_row_id=?", new String[] {String.valueOf(owner.mGearObject.id)});
        db.delete("SystemValue", "gear_row_id=?", new String[] {String.valueOf(owner.mGearObject.id)});
        db.delete("Gear", "_id=?", new String[] {String.valueOf(owner.mGearObject.id)});
        // Without this mark, endTransaction rolls back, so if any delete throws, none of the three
        // deletes is kept.
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
      dbHelper.close();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    // Reached even after a failed delete, because the exception is only printed.
    owner.getActivity().finish();
  }
}
