/*
 * Dialog button listener that only cancels the dialog; it changes nothing else.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteRoomCancelListener implements DialogInterface.OnClickListener {
    /**
     * The fragment argument is not kept, so the listener holds no state.
     */
    DeleteRoomCancelListener(RoomsDetailsFragment fragment) {
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
