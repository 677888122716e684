package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import de.solsara.iHomeControl.MainActivity;

/**
 * A drawer entry opens its screen; an entry with children (the rooms) also expands or collapses.
 */
public final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final MainActivity activity;

    public GroupClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        MainActivity.selectMenuItemOf(activity, groupPosition);
        return parent.getExpandableListAdapter().getChildrenCount(groupPosition) == 0;
    }
}
