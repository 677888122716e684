package unnamed;

import android.content.DialogInterface;

/**
 * Dismisses the delete confirmation; the fragment argument is not kept.
 */
final class CancelClickListener3 implements DialogInterface.OnClickListener {
    CancelClickListener3(RoomsDetailsFragment paramRoomsDetailsFragment) {
    }

    @Override
    public final void onClick(final DialogInterface paramAnonymousDialogInterface, final int paramAnonymousInt) {
        paramAnonymousDialogInterface.cancel();
    }
}
