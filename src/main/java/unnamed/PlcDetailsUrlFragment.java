package unnamed;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.solsara.iHomeControl.R;

import junit.framework.Assert;

/**
 * Edits one of two address sets of the PLC station passed in the arguments: external (URL in
 * description, port in address) or internal (URL in comment, port in slot, SSID in serial).
 */
public final class PlcDetailsUrlFragment extends Fragment {
    
    private Button saveButton;
    private Button testButton;
    EditText ipTextField;
    EditText portTextField;
    EditText ssidTextField;
    Plc station;
    Boolean handleExternalUrl;
    ProgressDialog progressDialog;
    
	public PlcDetailsUrlFragment() {
	}

	// Runs the connection test for the current station and shows its result
	static void testConnection(final PlcDetailsUrlFragment fragment) {
		fragment.progressDialog = new ProgressDialog(fragment.getActivity());
		fragment.progressDialog.setMessage(fragment.getString(R.string.connection_test_progress));
		fragment.progressDialog.setCancelable(false);
		fragment.progressDialog.setIndeterminate(true);
		fragment.progressDialog.show();
		// station is set in onCreateView, so the test can only run after the view was created.
		Assert.assertNotNull(fragment.station);
		final ConnectionTestThread testThread = new ConnectionTestThread(fragment, fragment.getActivity(), fragment.station, fragment.handleExternalUrl);
		testThread.start();
	}

	// Runs on the UI thread once the test thread has finished, with its result
	static void showTestResult(final PlcDetailsUrlFragment fragment, final Result result) {
		fragment.progressDialog.dismiss();
		// The screen may have been left or recreated while the test ran.
		if (!fragment.isAdded())
			return;
		// On failure the thread's message is appended to the failure text, separated by one space.
		final String message = result.status == ResultStatus.STATUS_OK ?
				fragment.getString(R.string.connection_test_ok) :
				fragment.getString(R.string.connection_test_failed) + " " + result.message;
		final AlertDialog.Builder resultBuilder = new AlertDialog.Builder(fragment.getActivity());
		resultBuilder.setTitle(fragment.getString(R.string.connection_test_title));
		resultBuilder.setMessage(message).setCancelable(false).setPositiveButton(fragment.getString(android.R.string.ok), new TestResultDialogListener(fragment));
		resultBuilder.create().show();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflate the layout for this fragment
		final View rootView = inflater.inflate(R.layout.fragment_plc_url, container, false);
		// Get the passed parameters
		final Bundle bundle = getArguments();
		// Read PLC Station object
		this.station = bundle.getParcelable("plcStation");
		// Get the handling mode of external URLs
		this.handleExternalUrl = bundle.getBoolean("handleExternalURL");
		// Get the edit mode
		final Boolean readOnly = bundle.getBoolean("readOnly");
		
		final TextView headlineTop = (TextView) rootView.findViewById(R.id.headlineTop);
		final TextView headlineAddUrl = (TextView) rootView.findViewById(R.id.headlineAddUrl);
		
		// Instantiate the input fields
		headlineTop.setText(this.handleExternalUrl ? 
				getString(R.string.h2_url_external) : 
				getString(R.string.h2_url_internal));
		this.ipTextField = (EditText) rootView.findViewById(R.id.ipURLEditText);
		this.portTextField = (EditText) rootView.findViewById(R.id.ipPortEditText);
		this.ssidTextField = (EditText) rootView.findViewById(R.id.ipSSIDEditText);
		this.saveButton = (Button) rootView.findViewById(R.id.saveButton);
		this.testButton = (Button) rootView.findViewById(R.id.clearButton);
		
		// Hide the SSID text field if we have an external URL
		final LinearLayout ssidLayout = (LinearLayout) rootView.findViewById(R.id.ssidLayout);
		
		// External mode has no SSID, so its row is hidden and the field stays empty.
		if(this.handleExternalUrl) {
			ssidLayout.setVisibility(View.GONE);
			ipTextField.setHint(getString(R.string.ip_url_hint));
			// Initialize text fields with values saved.
			if (station.description!=null&&station.description.length()>0)
				ipTextField.setText(station.description);
			// An address of 0 means no port was saved, so the port field is left empty.
			if (station.address!=0)
				portTextField.setText(String.valueOf(station.address));
							
		} else {
			ipTextField.setHint(getString(R.string.ip_url_hint2));
			// Initialize text fields with values saved.
			if (station.comment!=null&&station.comment.length()>0)
				ipTextField.setText(station.comment);
			// A slot of 0 means no port was saved, so the port field is left empty.
			if (station.slot!=0)
				portTextField.setText(String.valueOf(station.slot));
			
			if (station.serial!=null&&station.serial.length()>0)
				ssidTextField.setText(station.serial);
			else
			{
				// Set the current SSID into the text field.
			    WifiManager wifiManager = (WifiManager) getActivity().getSystemService (Context.WIFI_SERVICE);
			    // getSSID returns the network name in double quotes, e.g. "\"Home\"" becomes Home.
			    String currentNetworkName = wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
			    ssidTextField.setText(currentNetworkName);
			}
		}
		headlineAddUrl.setText((this.handleExternalUrl ? R.string.h3_add_url_external : R.string.h3_add_url));
		
		// The keyboard is only forced open when there is no URL to edit yet.
		if (ipTextField.getText().length()==0) {
			ipTextField.requestFocus();
			/* Show keyboard manually because otherwise the keyboard does not appear when 
			 * arriving via side menu. */
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
		
		final SearchTextWatcher nextTextWatcher = new SearchTextWatcher(this);
		// This calls updateButtonStates after a text is entered.
		ipTextField.addTextChangedListener(nextTextWatcher);
		portTextField.addTextChangedListener(nextTextWatcher);
		// The SSID field is hidden in external mode, so its edits need no watcher there.
		if (!this.handleExternalUrl)
			ssidTextField.addTextChangedListener(nextTextWatcher);
		// Sets the initial button states for the prefilled values.
		updateButtonStates();
		
		testButton.setOnClickListener(new ClearClickListener(this));
		saveButton.setOnClickListener(new SubmitClickListener(this));
		
		return rootView;
	}

	/**
	 * Save needs URL and port, and the SSID filled exactly in internal mode: external with SSID ""
	 * is enabled, internal with SSID "" is not. Test needs the URL, or the port under the same
	 * SSID rule.
	 */
	final void updateButtonStates() {
		Log.d("PLCDetailsURLFragment", "mIpTextField.getText(): "+ this.ipTextField.getText());
		Log.d("PLCDetailsURLFragment", "mPortTextField.getText(): "+ this.portTextField.getText());
		Log.d("PLCDetailsURLFragment", "mHandleExternURL: "+ this.handleExternalUrl);
		Log.d("PLCDetailsURLFragment", "mSSIDTextField: "+ this.handleExternalUrl);
		
		// Update button state for Save button
		if( (this.ipTextField.getText() != null && this.ipTextField.getText().length()>0) && (this.portTextField.getText() != null && this.portTextField.getText().length()>0) && 
				((!this.handleExternalUrl == (this.ssidTextField.getText()!=null && this.ssidTextField.getText().length()>0)))) {
			saveButton.setEnabled(true);
		}
		else {
			saveButton.setEnabled(false);
		}
			
		// Update button state for Test button
		if( (this.ipTextField.getText() != null && this.ipTextField.getText().length() > 0) || 
				(this.portTextField.getText() != null && this.portTextField.getText().length() > 0 && 
						((!this.handleExternalUrl == (this.ssidTextField.getText()!=null && this.ssidTextField.getText().length()>0)))) )
			testButton.setEnabled(true);
		else
			testButton.setEnabled(false);
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Leaves the screen only when the input was accepted; after a validation error the
				// dialog is shown and the screen stays.
				if (saveSettings()) {
					// Hide soft keyboard and finish activity
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
						      Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				    getActivity().onBackPressed();
				}
				// The home item counts as handled either way.
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Returns false after showing a validation dialog, and true when the input was stored or every
	 * field was empty. Only values that differ are written to station.
	 */
	final boolean saveSettings() {
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		// Read the values entered.
		if (handleExternalUrl) {
			final String ip = String.valueOf(ipTextField.getText()).trim();
			final String port = portTextField.getText().toString().trim();
			// Once either field is filled, both are required.
			if (ip.length()>0||port.length()>0) {
				// IP address field is not empty, check for null input
				if (ip.length()>0) {
					if (station.description!=null&&ip.compareTo(station.description)==0) {} // No change
					else
						station.setDescription(ip);
				} else {
					showValidationError(getString(R.string.validation_message_ip), ipTextField);
					return false; // Return if one of the input validations failed
				}
				// Try to parse the String to integer
				try {
					// Port number OK, update object and set the station attribute.
					final int portNumber = Integer.valueOf(port);
					if (station.address!=portNumber)
						station.setAddress(portNumber);
				}
				// Port number is empty or could not be converted
				catch(NumberFormatException e) {
					showValidationError(getString(R.string.validation_message_port), portTextField);
					return false; // Return if one of the input validations failed
				}
			}
			return true; // Also returned if both fields were empty.
		}
		// Internal URLs
		else {
			final String ip = String.valueOf(ipTextField.getText()).trim();
			final String port = portTextField.getText().toString().trim();
			final String SSID = ssidTextField.getText().toString().trim();
			
			// Once any field is filled, all three are required.
			if (ip.length()>0||port.length()>0||SSID.length()>0) {
				// IP address field is not empty, check for null input
				if (ip!=null && ip.length()>0) {
					if (station.comment!=null&&ip.compareTo(station.comment)==0) {} // No change
					else
						station.setComment(ip);
				} else {
					showValidationError(getString(R.string.validation_message_ip), ipTextField);
					return false; // Return if one of the input validations failed
				}
				
				// Port number field is not empty, check for null input
				if(port != null && port.length()>0)  {
					// Try to parse the String to integer
					try {
						final int portNumber = Integer.valueOf(port);

						// Port number OK, update object and set the station attribute.
						if (station.slot!=portNumber)
							station.setSlot(portNumber);
					}
					// Port number could not be converted
					catch(NumberFormatException e) {
						showValidationError(getString(R.string.validation_message_port), portTextField);
						return false; // Return if one of the input validations failed
					}
				}
				else {
					showValidationError(getString(R.string.validation_message_port), portTextField);
					return false; // Return if one of the input validations failed
				}
				
				// SSID field is not empty, check for null input
				if (SSID != null && SSID.length()>0) {
					if (station.serial!=null&&SSID.compareTo(station.serial)==0) {} // No change
					else
						station.setSerial(SSID);
				} else {
					showValidationError(getString(R.string.validation_message_ssid), ssidTextField);
					return false; // Return if one of the input validations failed
				}
			}
			return true; // Also returned if all fields were empty.
		}
	}

	/**
	 * The dialog can't be cancelled, so OK must be pressed; the field holding the bad value is
	 * passed to the OK listener.
	 */
	private void showValidationError(final String validationMessage, final EditText viewToFocus) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
	    dialogBuilder.setTitle(this.handleExternalUrl ? R.string.dialog_title_settings : R.string.dialog_title_url);
	    dialogBuilder.setMessage(validationMessage);
	    dialogBuilder.setCancelable(false).setPositiveButton(android.R.string.ok, new ShowKeyboardListener(this, viewToFocus));
		AlertDialog validationDialog = dialogBuilder.create();
		validationDialog.show();
	}
}
