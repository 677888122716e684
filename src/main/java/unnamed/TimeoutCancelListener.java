/*
 * Cancel closes the timeout dialog without writing anything. The fragment argument is not kept.
 */
package unnamed;

import android.content.DialogInterface;

final class TimeoutCancelListener implements DialogInterface.OnClickListener {


    TimeoutCancelListener(AppSettingsFragment fragment) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
