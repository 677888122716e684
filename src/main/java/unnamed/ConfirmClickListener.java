/*
 * Handles the confirm button of a value dialog. It posts a RefreshRunnable to the owning
 * fragment's UI handler, so the send and the list refresh run on that handler's thread.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final ValueClickListener parent;

    ConfirmClickListener(ValueClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Handler handler = this.parent.adapter.fragment.uiHandler;

        handler.post(new RefreshRunnable(this));
    }
}
