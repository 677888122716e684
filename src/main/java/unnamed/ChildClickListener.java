package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import de.solsara.iHomeControl.MainActivity;
import de.solsara.iHomeControl.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A room in the drawer opens that room's gears (RoomsListFragment). The children are the current profile's
 * rooms in MainDrawerListener's order, so the same query and sort find the room tapped.
 */
public final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    private final MainActivity activity;

    public ChildClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        long profileId = ProfileManager.getInstance(activity).getCurrentProfileId();
        ArrayList rooms = MainActivity.getProfileLoader(activity).getRoomsForProfile(profileId, true);
        Collections.sort(rooms, new CaseInsensitiveComparator(null));
        RoomsListFragment fragment = new RoomsListFragment();
        fragment.room = (SceneInfo) rooms.get(childPosition);
        MainActivity.setCurrentFragment(activity, fragment);
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.layout_detail_panel, fragment, "RoomsListFragment").commit();
        MainActivity.getHandler(activity).postDelayed(new SelectMenuItemRunnable(activity), 260);
        return true;
    }
}
