package unnamed;

import android.content.DialogInterface;

import de.solsara.iHomeControl.tools.DeveloperToolsActivity;

/**
 * Cancel of the developer import dialog: closes it, nothing is imported.
 */
public final class DeveloperToolsCancelListener implements DialogInterface.OnClickListener {
    public DeveloperToolsCancelListener(DeveloperToolsActivity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
