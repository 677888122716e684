/*
 * Negative-button handler of the system-value delete dialog; it only cancels the dialog and leaves
 * the value in place.
 */
package unnamed;

import android.content.DialogInterface;

final class SystemValueCancelListener
implements DialogInterface.OnClickListener {
    SystemValueCancelListener(SystemValueDetailsFragment systemValueDetailsFragment) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
