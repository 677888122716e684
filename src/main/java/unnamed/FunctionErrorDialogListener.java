/*
 * Closes the status error dialog shown by FunctionErrorRunnable by cancelling it; the runnable
 * argument is not stored.
 */
package unnamed;

import android.content.DialogInterface;

final class FunctionErrorDialogListener implements DialogInterface.OnClickListener {
    
    FunctionErrorDialogListener(FunctionErrorRunnable runnable) {
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
