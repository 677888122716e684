/*
 * Shows the current profile's gear groups in an expandable list. The database helper lives as long
 * as the retained fragment, the groups are reread each time the view is created, and the adapter
 * is attached in onStart.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.ArrayList;

public final class GroupsListFragment extends Fragment {
   private GroupsListAdapter adapter;
   private HomeControlDatabase dbHelper;
   /**
    * Package-visible so the adapter can collapse groups through it.
    */
   ExpandableListView groupList;
   private ArrayList groups;

   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Retained across configuration changes, so the helper from onCreate survives while
      // onCreateView still runs again.
      this.setRetainInstance(true);
      this.dbHelper = new HomeControlDatabase(this.getActivity());
      this.setHasOptionsMenu(true);
   }

   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_groups_list, container, false);
      this.groupList = (ExpandableListView)view.findViewById(R.id.group_list);
      // Read on every view creation, so returning to the screen picks up group changes.
      this.groups = this.dbHelper.getGearGroups(3, ProfileManager.getInstance(this.getActivity()).getCurrentProfileId());
      this.adapter = new GroupsListAdapter(this, this.getActivity(), this.groups);
      return view;
   }

   public final void onStart() {
      super.onStart();
      Log.d("GroupsListFragment", "onStart");
      // Attached on every start, not in onCreateView.
      this.groupList.setAdapter(this.adapter);
      this.groupList.setClickable(true);
   }

   public final void onResume() {
      super.onResume();
      Log.d("GroupsListFragment", "onResume");
   }
}
