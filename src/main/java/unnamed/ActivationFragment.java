/*
 * Lets the user type a license key, checks it locally, and, if the stations already stored fit
 * within the key's limits, hands it to LicenseActivatorTask for online activation. onCreateView
 * puts a whitespace-rejecting InputFilter and a LicenseKeyTextWatcher on the key field. The
 * watcher shares lastKeyLength and hyphenPending with this fragment to insert hyphens, and it
 * invalidates the options menu so onPrepareOptionsMenu can enable OK only for a non-blank key.
 * Pressing OK runs isValidKey and compares the database's station counts with the license counts,
 * then either starts the task or shows an error dialog. The task finds this fragment by the tag
 * "ActivityFragment" to toggle progressFrame.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * This fragment allows the user to enter an Activation key. 
 * This key is validated against the activation web service.
 */

public final class ActivationFragment extends Fragment {
    /**
     * Key field, shared with LicenseKeyTextWatcher, which rewrites its text to add hyphens, and
     * read by onPrepareOptionsMenu and the OK handler.
     */
    EditText licenseEditText;
    /**
     * Made visible by LicenseActivatorTask while the web request runs and hidden again when it
     * finishes.
     */
    FrameLayout progressFrame;
    /**
     * Field length after the last change, kept by LicenseKeyTextWatcher to tell a typed character
     * from a deletion or a paste; reset to 0 on each onCreateView.
     */
    int lastKeyLength;
    /**
     * Set by the watcher when a typed character brings the hyphen-free key to a multiple of four
     * characters; the next typed character then gets a hyphen inserted before it.
     */
    boolean hyphenPending = false;
    
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        this.lastKeyLength = 0;
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        
        //Inflate the Layout 
        final View view = inflater.inflate(R.layout.fragment_activation, container, false);
        
        //Get EditText and progress frame references
        licenseEditText = (EditText) view.findViewById(R.id.licenseEditText);
        progressFrame = (FrameLayout) view.findViewById(R.id.progressFrame);
        // Stays hidden until an activation request is running.
        progressFrame.setVisibility(View.INVISIBLE);
        
        //Don't allow whitespaces in the license key
        final WhitespaceInputFilter inputFilter = new WhitespaceInputFilter(this);
        // setFilters replaces the whole filter array, so the whitespace filter is the only one on
        // this field.
        licenseEditText.setFilters(new InputFilter[] { inputFilter });
        
        //Add TextWatcher for the EditText which inserts a hyphen after every four characters
        licenseEditText.addTextChangedListener(new LicenseKeyTextWatcher(this));
        // Asks for the soft keyboard to be shown when this window gets focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        
        //Show the activation hint if the caller asked for it
        boolean showActivationHint = false;
        // getExtras() returns null when the intent carries no extras; the empty catch then leaves
        // the hint hidden instead of failing.
        try {
            showActivationHint = getActivity().getIntent().getExtras().getBoolean("showActiviationHint");
        }
        catch(Exception e) { }
        final TextView activationMessageTextView = (TextView) view.findViewById(R.id.activationMessageTextView);
        activationMessageTextView.setVisibility(showActivationHint ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
     
    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.activation_options_menu, menu);
    }
    
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
             // Trimmed the same way as in onPrepareOptionsMenu, which enables this item only for a
             // non-empty trimmed key.
             case R.id.action_activation_ok:
                 final String licenseKey = licenseEditText.getText().toString().trim();
                 final LicenseHandler licenseHandler = LicenseHandler.getInstance(getActivity());
                 // The license counts and fields read below are taken from licenseHandler after
                 // this parse.
                 if (isValidKey(licenseHandler, licenseKey)) { //Is the license key valid?
                     
                     final byte numberOfGears = licenseHandler.numberOfMitsubishiLicenses;
                     final byte numberOfGroups = licenseHandler.numberOfMilleniumLicenses;
                     final HomeControlDatabase databaseHelper = new HomeControlDatabase(getActivity());

                     final int rowCountNormalPlcs = databaseHelper.countStations(false);
                     final int rowCountCustomPlcs = databaseHelper.countStations(true);
                     // Each stored-station count, with flag false and with flag true, must not
                     // exceed its license count. For example, with limits of 2 and 1, three
                     // false-flag stations lead to the error dialog instead of activation.
                     if (rowCountCustomPlcs <= numberOfGroups && rowCountNormalPlcs <= numberOfGears) {
                         // Validate the new license key against the activation web service
                         final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                         // Hides the soft keyboard before the request starts.
                         imm.hideSoftInputFromWindow(licenseEditText.getWindowToken(), 0);
                         // The request is built from the values held by licenseHandler, not from
                         // the raw text in the field.
                         final DeviceInfo requestDeviceInfo = new DeviceInfo(licenseHandler.licenseKey, licenseHandler.numberOfMitsubishiLicenses, licenseHandler.numberOfMilleniumLicenses, licenseHandler.licensed, licenseHandler.stationId, licenseHandler.activationId, licenseHandler.expiryDate);
                         final LicenseActivatorTask task = new LicenseActivatorTask(getActivity());
                         // Runs asynchronously; the task itself shows progress, then an error
                         // dialog or a success toast.
                         task.execute(requestDeviceInfo);
                     } else {
                         // Display an AlertDialog if to many PLCs were defined to stay within the license key limits
                         final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                         builder.setMessage(getResources().getString(R.string.error_activation_dialog_couldnotfindperifery)).setCancelable(false)
                                 .setIcon(android.R.drawable.ic_dialog_alert)
                                 .setPositiveButton(android.R.string.ok, new ActivationLengthDialogListener(this));
                         final AlertDialog alert = builder.create();
                         alert.show();
                     }
                 } else {
                     final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                     builder.setMessage(getResources().getString(R.string.error_activation_dialog_invalidactivationkey)).setCancelable(false)
                             .setIcon(android.R.drawable.ic_dialog_alert)
                             .setPositiveButton(android.R.string.ok, new InvalidKeyDialogListener(this));
                     final AlertDialog alert = builder.create();
                     alert.show();
                 }
                 // The item is reported as handled whether activation started or a dialog was
                 // shown.
                 result = true; 
                 break;
             case android.R.id.home:
                 // The action-bar Up button behaves like Back.
                 getActivity().onBackPressed();
                 result = true; 
                 break;
             default:
                 result = super.onOptionsItemSelected(item);
                 break;
        }
        return result;
    }
    
    /**
     * parseLicense throws for a key that is no Base64 or too short for its three words; such a key
     * is invalid like one with wrong marker bits.
     */
    private static boolean isValidKey(final LicenseHandler licenseHandler, final String licenseKey) {
        // Only these two exception types count as an invalid key; any other exception propagates
        // to onOptionsItemSelected.
        try {
            return licenseHandler.parseLicense(licenseKey);
        } catch (final IllegalArgumentException e) {
            return false;
        } catch (final IndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public final void onPrepareOptionsMenu(final Menu menu) {
        final String licenseKey = licenseEditText.getText().toString().trim();
        // The first item of the inflated activation menu is enabled only once the trimmed key is
        // non-empty; LicenseKeyTextWatcher makes this run again after every edit.
        menu.getItem(0).setEnabled(licenseKey.length() > 0);
        getActivity().getActionBar().setHomeButtonEnabled(true);
    }
}
