/*
 * Shows the import screen and raises a non-cancelable confirmation dialog whose positive button
 * goes to ConfirmImportListener and whose negative button goes to CancelImportListener.
 * ConfirmImportListener sets progressDialog directly through package access.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import de.solsara.iHomeControl.R;

public final class ImportFragment extends Fragment
{
    boolean importStarted;
    ProgressDialog progressDialog;
    private AlertDialog confirmDialog;

    public ImportFragment()
    {
        importStarted = false;
    }

    @Override
    public final void onCreate(Bundle b)
    {
        super.onCreate(b);
    }

    @Override
    public final View onCreateView(LayoutInflater i,ViewGroup vg,Bundle b)
    {
        // The hosting activity must have an action bar; getActionBar returns null otherwise, and
        // this call would throw.
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        View v =i.inflate(R.layout.fragment_import,vg,false);
        AlertDialog.Builder dialog;
        dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getString(R.string.dialog_confirm_import_title));
        String positiveHint;
        positiveHint = getString(R.string.str_confirm);
        dialog.setMessage(getString(R.string.dialog_import_message))
                .setCancelable(false)
                .setPositiveButton(positiveHint, new ConfirmImportListener(this))
                .setNegativeButton(getString(android.R.string.cancel), new CancelImportListener(this));
        // Shown each time the view is created; the one of an earlier view is dismissed with it.
        confirmDialog = dialog.create();
        confirmDialog.show();
        return v;
    }

    @Override
    public final void onDestroyView()
    {
        // The dialog is dismissed together with the view it was shown for, so it does not outlive
        // it.
        confirmDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public final void onPrepareOptionsMenu(Menu m)
    {
        // Disables the home button each time the options menu is prepared; the menu items
        // themselves are left unchanged.
        getActivity().getActionBar().setHomeButtonEnabled(false);
    }
}
