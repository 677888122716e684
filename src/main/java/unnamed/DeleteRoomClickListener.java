package unnamed;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

final class DeleteRoomClickListener implements DialogInterface.OnClickListener {
    private RoomsDetailsFragment fragment;

    DeleteRoomClickListener(RoomsDetailsFragment paramRoomsDetailsFragment) {
        this.fragment = paramRoomsDetailsFragment;
    }

    @Override
    public final void onClick(final DialogInterface paramAnonymousDialogInterface, final int paramAnonymousInt) {
        try {
            HomeControlDatabase database = this.fragment.database;
            long who = this.fragment.room.id;
            SQLiteDatabase localSQLiteDatabase = database.getWritableDatabase();
            String str = String.valueOf(who);
            // Only the Rooms row is deleted here; the foreign-key cascade removes its RoomGears
            // rows.
            localSQLiteDatabase.delete("Rooms", "_id=?", new String[]{str});
            database.close();
        } catch (Exception localException) {
            localException.printStackTrace();
            // The room is still stored: the screen stays and shows the error.
            AppUtils.showError(localException, this.fragment.getActivity());
            return;
        }
        this.fragment.getActivity().finish();
    }
}
