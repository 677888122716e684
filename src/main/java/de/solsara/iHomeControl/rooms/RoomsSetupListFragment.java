/*
 * Lists the rooms of the current profile and opens RoomsDetailsActivity, either for a tapped room
 * or with no extras for a new one. onCreate builds the database helper once. onCreateView wires
 * the list to this click listener. onResume rebuilds the adapter on every return, so edits made in
 * the details screen show up. The options menu offers a new-room action, and the home arrow acts
 * as Back.
 */
package de.solsara.iHomeControl.rooms;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import de.solsara.iHomeControl.R;

import unnamed.HomeControlDatabase;
import unnamed.ProfileManager;
import unnamed.RoomsSetupListAdapter;
import unnamed.SceneInfo;

public class RoomsSetupListFragment extends Fragment implements AdapterView.OnItemClickListener
{
	private ListView listView;
	/**
	 * Created once in onCreate; because the instance is retained, it survives rotation, while the
	 * views are inflated again.
	 */
	private HomeControlDatabase roomManager;
	private RoomsSetupListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        // Keeps this fragment object across configuration changes, so fields set in onCreate are
        // not rebuilt, but onCreateView still runs again.
        setRetainInstance(true);
        roomManager = new HomeControlDatabase(getActivity());
        setHasOptionsMenu(true);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.fragment_room_list, container, false);
		listView = (ListView) rootView.findViewById(R.id.roomListView);
		listView.setOnItemClickListener(this);		
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        return rootView;
    }
	
	@Override
	public void onResume() {
	    super.onResume();
	    final ArrayList<SceneInfo> rooms = roomManager.getRoomsForProfile(ProfileManager.getInstance(getActivity()).getCurrentProfileId(), false);
	    // A fresh adapter on each resume replaces whatever list was shown, so rooms added or
	    // changed in RoomsDetailsActivity appear without manual refresh.
	    adapter = new RoomsSetupListAdapter(this, getActivity(), rooms);
	    listView.setAdapter(adapter);
	    
	    // The warning is raised on every resume while no stations exist, not just once.
	    if (roomManager.countAllStations() == 0) {
	    	Toast.makeText(getActivity(), getString(R.string.error_no_devices), Toast.LENGTH_LONG).show();
	    }
	    // Forces the menu to be rebuilt, which runs onPrepareOptionsMenu again and re-enables the
	    // home button.
	    getActivity().invalidateOptionsMenu();
	}
	
	@Override
	public void onItemClick(AdapterView adapterView, View view, int i, long l)
	{
		// Checking which room was selected
		final SceneInfo room = (SceneInfo)adapter.getItem(i);

		// Creating Intent of selected room-id, so a collection of gearwheels can be shown
		Intent intent = new Intent(getActivity(), RoomsDetailsActivity.class);
		// Only the id travels to the details screen, under the key roomObjectId.
		intent.putExtra("roomObjectId", room.id);
    	startActivity(intent);
	}
	
	@Override
    public void onPrepareOptionsMenu(Menu menu) 
    {
        final ActionBar bar = getActivity().getActionBar();
        bar.setHomeButtonEnabled(true);
    }

	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
    {		
		inflater.inflate(R.menu.room_settings, menu);		
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	boolean handled = false;
    	
    	switch (item.getItemId()) 
    	{
    	case R.id.action_new_item:
    	{
			// Get activity for intent to call and start
			Intent intent = new Intent(getActivity(), RoomsDetailsActivity.class);
			// No roomObjectId extra is set here, which is what separates creating a room from
			// editing one.
			startActivity(intent);

    		handled = true;
    		break;
    	}
    	case android.R.id.home:
    	{
    		
    		// The up arrow is handled exactly like the hardware back key.
    		getActivity().onBackPressed();      		
    		handled = true;
    		break;
    	}
    	}

    	if (!handled) 
    	{
    		// Items not matched above fall through to the base fragment, which decides whether
    		// they were handled.
    		handled = super.onOptionsItemSelected(item);
    	}

    	return handled;
    }

}
