/*
 * Runs when the import is confirmed. It shows a non-cancelable horizontal progress dialog, reads
 * the content Uri from the activity's intent into one string and hands it to an ImportTask with
 * resetDatabase set. The dialog is kept in the fragment's progressDialog field. Once a task has
 * started, the dialog is left showing; otherwise it is dismissed at the end. Errors while opening
 * or reading the file are shown through AppUtils.showError, and any other exception finishes the
 * activity.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import de.solsara.iHomeControl.R;

final class ConfirmImportListener implements DialogInterface.OnClickListener
{
    private ImportFragment fragment;

    ConfirmImportListener(ImportFragment f)
    {
        fragment = f;
    }

    @Override
    public final void onClick(DialogInterface dialog,int which)
    {
        dialog.dismiss();
        // Each confirmation replaces the fragment's progressDialog with a new dialog.
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setMessage(fragment.getActivity().getString(R.string.str_msg_file_opening));
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        fragment.progressDialog.show();
        Uri data = fragment.getActivity().getIntent().getData();
        // Set once the import task runs; otherwise the dialog is dismissed again at the end.
        boolean started = false;
        if (data != null)
        {
            // Clearing the intent's data means a second confirmation on the same intent finds null
            // and only dismisses its progress dialog.
            fragment.getActivity().getIntent().setData(null);
            BufferedReader in;
            try
            {
                // Only content URIs are read; any other scheme starts no task, and the dialog is
                // dismissed below.
                if ("content".equals(data.getScheme()))
                {
                    InputStream is = null;
                    try
                    {
                        is = fragment.getActivity().getContentResolver().openInputStream(data);
                        String line;
                        // openInputStream may return null; then nothing is read and no task
                        // starts.
                        if (is != null)
                        {
                            StringBuffer b = new StringBuffer();
                            in = new BufferedReader(new InputStreamReader(is));
                            if (is != null)
                            {
                                // readLine strips line endings and a "\n" is appended to each
                                // line, so lines "a" and "b" give "a\nb\n", and an empty file
                                // gives "".
                                while ((line = in.readLine()) != null)
                                {
                                    b.append(line + "\n");
                                }
                            }
                            is.close();
                            ImportTask task = new ImportTask(fragment);
                            // The flag is set before execute, so the task sees it from its first
                            // step.
                            task.resetDatabase = true;
                            task.execute(b.toString());
                            started = true;
                        }
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                        AppUtils.showError(e, fragment.getActivity());
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        AppUtils.showError(e, fragment.getActivity());
                        // An IOException here can only come from readLine or close, both of which
                        // run after is was found non-null.
                        try
                        {
                            is.close();
                        }
                        catch (IOException closeError)
                        {
                            closeError.printStackTrace();
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Exceptions other than IOException, including runtime ones, finish the activity
                // without an error message, and the progress dialog is still dismissed below.
                fragment.getActivity().finish();
            }
        }
        if (!started)
            fragment.progressDialog.dismiss();
    }
}
