/*
 * Shows one Plc with an editable name and two rows summarising its external and internal
 * addresses; tapping a row swaps in PlcDetailsUrlFragment. The Plc comes from PLCDetailsActivity
 * when it already holds one; otherwise it is loaded from the database by the plcObjectId extra or
 * created new. It is then stored back on the activity, so every rebuild of this view edits the
 * same object. onPrepareOptionsMenu enables Save only for a changed Plc with a usable address.
 * Save writes through HomeControlDatabase.saveStation and finishes the activity, and Delete asks
 * for confirmation first.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.solsara.iHomeControl.settings.plcsettings.PLCDetailsActivity;

public final class PlcDetailsFragment extends Fragment {

	public PlcDetailsFragment() {
		new Handler();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
		// Enables the options menu and the Up arrow, which onOptionsItemSelected maps to Back.
		this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
        View view = inflater.inflate(R.layout.detailed_plc_layout, container, false);
 
        nameEdit = (EditText) view.findViewById(R.id.TextField_PLCName);
        externalAddressText = (TextView) view.findViewById(R.id.TextView_ExtURL);
        internalAddressText = (TextView) view.findViewById(R.id.TextView_IntURL);
        externalRow = (LinearLayout) view.findViewById(R.id.ExtURLRow);
        internalRow = (LinearLayout) view.findViewById(R.id.IntURLRow);
        
        dbHelper = new HomeControlDatabase(getActivity());
        
        final Intent intent = getActivity().getIntent();
        // readOnly defaults to false and is only forwarded to PlcDetailsUrlFragment by the two row
        // listeners.
        readOnly = intent.getBooleanExtra("ReadOnly", false);
        
        this.externalRow.setOnClickListener(new ExternalUrlClickListener(this));
        this.internalRow.setOnClickListener(new InternalUrlClickListener(this));
        
        // -1 when the extra is missing, which selects a new Plc below.
        long stationId = intent.getLongExtra("plcObjectId", -1L);
        PLCDetailsActivity activity = (PLCDetailsActivity)getActivity();
        // The activity-held Plc takes priority. When Back pops a PlcDetailsUrlFragment and this
        // view is rebuilt, edits made there are kept rather than reloaded from the database.
        if(activity.plcObject == null){
        	if(stationId < 0) {
        		// A new Plc is built from the activity context rather than read from the database.
        		this.plcObject = new Plc(getActivity());
        	}
        	else {
        		this.plcObject = dbHelper.getStation(stationId);
        	}
        	activity.plcObject = this.plcObject;
        }
        else
        {
        	this.plcObject = activity.plcObject;
        }
        this.nameEdit.setText(this.plcObject.name);
        this.nameEdit.addTextChangedListener(new PlcNameWatcher(this));
        if(this.plcObject.description != null && this.plcObject.description.length() > 0)
        {
        	this.externalAddressText.setTextColor(this.getResources().getColor(R.color.holo_blue_dark));
        	this.externalAddressText.setGravity(Gravity.LEFT);
        	// For example, description d with address 8080 shows as d:8080; PlcRequest uses the
        	// same pair as the external host and port.
        	String addressText = String.format("%s:%d", this.plcObject.description, this.plcObject.address);
        	this.externalAddressText.setText(addressText);
        }
        else
        {
        	this.externalAddressText.setTextColor(this.getResources().getColor(R.color.plain_grey));
        	this.externalAddressText.setGravity(Gravity.RIGHT);
        	this.externalAddressText.setText(this.getString(R.string.string_NotDefined));
        }
        // This is the internal counterpart: comment is the host and slot the port, as in
        // PlcRequest.
        if(this.plcObject.comment != null && this.plcObject.comment.length() > 0)
        {
        	this.internalAddressText.setTextColor(this.getResources().getColor(R.color.holo_blue_dark));
        	internalAddressText.setGravity(Gravity.LEFT);
        	final String addressText = String.format("%s:%d", this.plcObject.comment, this.plcObject.slot);
        	internalAddressText.setText(addressText);
        }
        else
        {
        	this.internalAddressText.setTextColor(this.getResources().getColor(R.color.plain_grey));
        	this.internalAddressText.setGravity(Gravity.RIGHT);
        	this.internalAddressText.setText(this.getString(R.string.string_NotDefined));
        }
        // Only an empty name gets focus and a visible keyboard, which is the case for a new Plc.
        if(this.nameEdit.getText().length() == 0)
        {
        	this.nameEdit.requestFocus();
        	this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return view;
    }
	
	private EditText nameEdit;
	/**
	 * Package-private so that the URL row listeners can pass it on as the plcStation argument.
	 */
	Plc plcObject;
	private TextView externalAddressText;
	private TextView internalAddressText;
	HomeControlDatabase dbHelper;
    Boolean readOnly = false;
    
    private LinearLayout externalRow;
    private LinearLayout internalRow;
	
	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		Log.d("PLCDetailsFragment", "mPLCObject: " + this.plcObject);
		// Save needs plcObject.changed plus one of two complete setups. One is a non-blank name
		// with an external host and an address above 0. The other is an internal host, a slot
		// above 0 and a non-empty serial, and this branch does not check the name. For example, a
		// changed Plc with a blank name, a comment, slot 102 and a serial enables Save.
		boolean showSaveButton = this.plcObject.changed 
				&& ( ( (nameEdit.getText().toString().trim().length() > 0) 
						&& (this.plcObject.description != null && this.plcObject.description.length() > 0 && this.plcObject.address > 0))
								|| (this.plcObject.comment != null && this.plcObject.comment.length() > 0 && this.plcObject.slot > 0 && this.plcObject.serial != null && this.plcObject.serial.length() > 0));
		// Item 0 of menu_plcdetails is the one toggled.
		menu.getItem(0).setEnabled(showSaveButton);
		
		this.getActivity().getActionBar().setHomeButtonEnabled(true);
	}
	
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_plcdetails, menu);
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				this.getActivity().onBackPressed();
				handled = true;
				break;
			case R.id.menu_button_savePLC:
				// PlcNameWatcher keeps the name in step; it is copied once more at save time.
				this.plcObject.name = nameEdit.getText().toString();
				// saveStation is called for new and existing Plcs alike, with no separate insert
				// path.
				this.dbHelper.saveStation(this.plcObject);
				this.getActivity().finish();
				handled = true;
				break;
			case R.id.menu_button_deletePLC:
				AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
				builder.setTitle(R.string.title_DeletePLCAlertMessage);
				builder.setMessage(R.string.message_deletePLC);
				// A non-cancelable dialog closes only through OK, which hands deletion to
				// PlcStationDeleteListener, or Cancel.
				builder.setCancelable(false).setPositiveButton(android.R.string.ok, new PlcStationDeleteListener(this))
				.setNegativeButton(android.R.string.cancel, new CancelPlcDeleteListener(this));
				builder.create().show();
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
