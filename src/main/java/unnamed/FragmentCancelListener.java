/*
 * Negative-button handler for a CustomizedFunctionDetailsFragment dialog; it only cancels the
 * dialog and does not keep the fragment.
 */
package unnamed;

import android.content.DialogInterface;

final class FragmentCancelListener
implements DialogInterface.OnClickListener {
    FragmentCancelListener(CustomizedFunctionDetailsFragment customizedFunctionDetailsFragment) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
