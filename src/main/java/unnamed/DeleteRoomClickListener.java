package unnamed;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

final class DeleteRoomClickListener implements DialogInterface.OnClickListener {
    private RoomsDetailsFragment fragment;

    DeleteRoomClickListener(RoomsDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        try {
            HomeControlDatabase database = this.fragment.database;
            SQLiteDatabase db = database.getWritableDatabase();
            // Only the Rooms row is deleted here; the foreign-key cascade removes its RoomGears
            // rows.
            db.delete("Rooms", "_id=?", new String[]{String.valueOf(this.fragment.room.id)});
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The room is still stored: the screen stays and shows the error.
            AppUtils.showError(e, this.fragment.getActivity());
            return;
        }
        this.fragment.getActivity().finish();
    }
}
