package unnamed;

import android.content.DialogInterface;

import de.solsara.iHomeControl.tools.DeveloperToolsActivity;

/**
 * Confirm of the developer import dialog: imports the downloaded data into the user profile.
 */
public final class DeveloperToolsConfirmListener implements DialogInterface.OnClickListener {
    private DeveloperToolsActivity activity;
    private String result;

    public DeveloperToolsConfirmListener(DeveloperToolsActivity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DeveloperToolsActivity.importJsonData(activity, result);
    }
}
