/*
 * On OK, turns the chosen seconds into milliseconds and stores them as "NetworkTimeout" in the
 * "iHCPreferences" file. For example, 15 becomes 15000. Because the choices run from 1 to 60
 * seconds, the assert accepts 1000 to 60000. Any other value throws AssertionFailedError before
 * anything is written.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import junit.framework.Assert;

final class TimeoutSaveListener implements DialogInterface.OnClickListener {


    /**
     * Reference to external classes
     */
    private AppSettingsFragment fragment;

    TimeoutSaveListener(AppSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        Context context = fragment.getActivity();

        // Store the network timeout in milliseconds
        int timeout = fragment.timeoutSeconds * 1000;
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("iHCPreferences", Context.MODE_PRIVATE);
        Assert.assertTrue(timeout >= 1000 && timeout <= 60000);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("NetworkTimeout", timeout);
        editor.commit();
    }
}
