/*
 * Starts GroupGearSelectionListActivity for the group being edited, passing its id, type code and
 * currently assigned gear ids. The result comes back to
 * GroupObjectDetailsFragment.onActivityResult with request code 0.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import de.solsara.iHomeControl.groups.GroupGearSelectionListActivity;

import java.util.ArrayList;


final class GearSelectionClickListener implements View.OnClickListener {
	private GroupObjectDetailsFragment fragment;

	GearSelectionClickListener(GroupObjectDetailsFragment fragment){ this.fragment = fragment; }

	@SuppressWarnings("unchecked")
	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent(fragment.getActivity(), GroupGearSelectionListActivity.class);
		final ArrayList<Integer> assignedGearIDs = new ArrayList<Integer>(fragment.group.items.size());

		// group.items is read as a list of Long, and each id is narrowed to int because the extra
		// is an integer list; an id outside int range keeps only its low 32 bits.
		for(Long id: (ArrayList<Long>) fragment.group.items)
			assignedGearIDs.add((int) id.longValue());

		Log.d("GroupObjectDetailsFragment", "Group Type: " + fragment.group.type);
		intent.putExtra("GearGroupID", fragment.group.id);
		intent.putExtra("GroupType", fragment.group.type.code);
		intent.putIntegerArrayListExtra("AssignedGearIDsArray", assignedGearIDs);

		fragment.startActivityForResult(intent, 0);
	}
}
