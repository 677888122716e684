/*
 * Lists the device groups of the current profile and opens GroupObjectDetailsActivity, either for
 * a tapped group or, via the add menu item, for a new one. The list is queried afresh in every
 * onResume, so groups saved or deleted in the details screen appear on return.
 */
package unnamed;

import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import de.solsara.iHomeControl.settings.groupsettings.GroupObjectDetailsActivity;

import java.util.ArrayList;

public final class GroupObjectListFragment extends ListFragment{

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setHasOptionsMenu(true);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The helper is created here, which runs before the onResume query that needs it.
		dbHelper = new HomeControlDatabase(this.getActivity());

		this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// getGearGroups is called with 3 and the current profile id. Each resume builds a new
		// adapter over the new list instead of updating the old one.
		groups = dbHelper.getGearGroups(3, ProfileManager.getInstance(this.getActivity()).getCurrentProfileId());
		adapter = new GroupObjectAdapter(this, this.getActivity(), groups);
		this.setListAdapter(adapter);
	}

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) {
		Log.d("GroupObjectListFragment", "Item tapped!");

		// The row position indexes straight into the adapter's list, so the tapped row's
		// DeviceGroup supplies its id as GearGroupID.
		DeviceGroup deviceGroup = (DeviceGroup)this.adapter.getItem(position);

		Intent intent = new Intent(this.getActivity(), GroupObjectDetailsActivity.class);
		intent.putExtra("GearGroupID", deviceGroup.id);
		this.startActivity(intent);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.menu_groupobjectlist, menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		case android.R.id.home:
			this.getActivity().onBackPressed();
			handled = true;
			break;
		case R.id.button_AddGroup:
			Intent intent = new Intent(this.getActivity(), GroupObjectDetailsActivity.class);
			// -1 tells the details fragment to create a new group rather than load one.
			intent.putExtra("GearGroupID", -1);
			this.startActivity(intent);
			handled = true;
			break;
		}
		return handled;
	}

	private HomeControlDatabase dbHelper;
	private GroupObjectAdapter adapter;
	private ArrayList groups;// <DeviceGroup>
}
