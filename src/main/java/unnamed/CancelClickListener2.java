package unnamed;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {


    /**
     * The fragment argument is unused. Cancelling leaves the stored timeout unchanged.
     */
    CancelClickListener2(AppSettingsFragment fragment) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
