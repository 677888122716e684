package de.solsara.iHomeControl.tools;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import unnamed.R;

import unnamed.DatabaseFtpUploader;
import unnamed.DeveloperDataImporter;
import unnamed.DeveloperToolsCancelListener;
import unnamed.DeveloperToolsConfirmListener;
import unnamed.ResultLoader;

/**
 * Developer screen with two actions, database export and import; it handles both clicks itself.
 */
public class DeveloperToolsActivity extends Activity implements View.OnClickListener {

    /*
     * storage for asynchronous process dialogs
     */
    private ProgressDialog progressDialog = null;

    /**
     * Static accessors give code that holds the activity access to its progress dialog field.
     */
    public static ProgressDialog getProgressDialog(DeveloperToolsActivity activity) {
        return activity.progressDialog;
    }

    /**
     * Returns the dialog it stores, so the call can be assigned or chained.
     */
    public static ProgressDialog setProgressDialog(DeveloperToolsActivity activity, ProgressDialog progressDialog) {
        activity.progressDialog = progressDialog;
        return progressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup action bar
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The layout must be set before the findViewById calls below, or those lookups return
        // null.
        setContentView(R.layout.developer_tools_activity);

        // setup views
        findViewById(R.id.databaseExportView).setOnClickListener(this);
        findViewById(R.id.databaseImportView).setOnClickListener(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(false);

        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.databaseExportView:
                Log.d("DeveloperToolsActivity", "databaseExportView selected!");
                // Export runs on its own thread and nothing waits for it.
                DatabaseFtpUploader upload = new DatabaseFtpUploader(this, this);
                Thread uploadThread = new Thread(upload);
                uploadThread.start();
                break;
            case R.id.databaseImportView:
                Log.d("DeveloperToolsActivity", "databaseImportView selected!");
                Runnable getResult = new ResultLoader(this, this);
                Thread getResultThread = new Thread(getResult);
                // The loader hands its result to showImportDialog on the UI thread.
                getResultThread.start();
                break;
        }
    }

    /** Runs on the UI thread once the loader has finished, with its result. */
    public void showImportDialog(final String result) {
        // No dialog is shown when the loader produced no result or the screen has been left.
        if (result != null && !isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.text_title_databaseImport));

            String positiveTitle = getString(R.string.text_perform);
            String negativeTitle = getString(android.R.string.cancel);
            String text = getString(R.string.text_description_doDataImport);

            // The dialog is not cancelable, so it closes only through one of its two
            // buttons; the confirm listener receives the loaded result.
            builder.setMessage(text)
                    .setCancelable(false)
                    .setPositiveButton(positiveTitle,
                            new DeveloperToolsConfirmListener(this, result))
                    .setNegativeButton(negativeTitle,
                            new DeveloperToolsCancelListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Imports the downloaded JSON data into the user profile on a worker thread, behind a progress
     * dialog; the outcome is shown in an alert.
     */
    public static void importJsonData(DeveloperToolsActivity parent, String result) {
        setProgressDialog(parent, ProgressDialog.show(parent, parent.getString(R.string.text_title_databaseImport),
                parent.getString(R.string.import_progress_importing), true, false));
        new Thread(new DeveloperDataImporter(parent, result)).start();
    }

    // throws the given throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased at runtime, so any throwable passes through unwrapped; the declared
        // return type lets callers write throw.
        throw (T) thrown;
    }
}
