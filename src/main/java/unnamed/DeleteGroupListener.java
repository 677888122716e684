/*
 * Deletes the group being edited once the user confirms, then finishes the hosting activity. The
 * GearGroupRelation rows for the group id are removed before the GearGroup row, both in one
 * transaction, and the helper is closed afterwards. Any exception is printed and passed to
 * AppUtils.handleException, and the activity then stays open.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

final class DeleteGroupListener implements DialogInterface.OnClickListener {
	private final GroupObjectDetailsFragment fragment;
	DeleteGroupListener(GroupObjectDetailsFragment fragment){ this.fragment = fragment; }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try{
			final HomeControlDatabase dbHelper = fragment.dbHelper;
			final long groupId = fragment.group.id;
			final SQLiteDatabase db = dbHelper.getWritableDatabase();

			// Remove the group's gear relations and the group itself in one transaction
			try {
				db.beginTransaction();
				db.delete("GearGroupRelation", "group_row_id=?", new String[]{String.valueOf(groupId)});
				db.delete("GearGroup", "_id=?", new String[]{String.valueOf(groupId)});
				db.setTransactionSuccessful();
			}
			finally {
				// If setTransactionSuccessful was not reached, endTransaction rolls back, so a
				// failing delete leaves both tables unchanged.
				db.endTransaction();
			}
			dbHelper.close();
			fragment.getActivity().finish();
		}
		catch(Exception e){
			e.printStackTrace();
			AppUtils.handleException(e, fragment.getActivity());
		}
	}
}
