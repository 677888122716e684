/*
 * Handles the negative button of the import confirmation by cancelling the dialog and starting
 * MainActivity from the fragment's activity, so no import is run.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import de.solsara.iHomeControl.MainActivity;

final class CancelImportListener implements DialogInterface.OnClickListener
{
    private ImportFragment fragment;
    CancelImportListener(ImportFragment f)
    {
        fragment = f;
    }

    @Override
    public final void onClick(DialogInterface dialog,int which)
    {
        dialog.cancel();
        Intent intent;
        intent = new Intent(fragment.getActivity(),MainActivity.class);
        fragment.startActivity(intent);
    }
}
