/*
 * Feeds the navigation drawer's expandable list. Each GroupItem gives a row with a title and an
 * icon, and only the group at the shared childGroupIndex has children, which are name strings from
 * the public children list. getGroupView remembers that group's arrow image so onGroupExpanded and
 * onGroupCollapsed can flip it between up and down without a view lookup. Group and child objects
 * and ids are not exposed: getGroup and getChild return null, all ids are 0, and stable ids are
 * off.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class ExpandableGroupAdapter extends BaseExpandableListAdapter
{
    /**
     * Names shown under the expandable group. Nothing in this class adds to the list, and each
     * entry must be a String or the cast in getChildView fails.
     */
    public ArrayList children;
    private ArrayList groups;
    public final Context context;
    public HomeControlDatabase dbHelper;
    /**
     * Static, so every adapter instance shares the one expandable group position: the rooms under "Gears".
     */
    public static int childGroupIndex = 0;
    /**
     * The arrow of the most recent view drawn for the expandable group; null until getGroupView
     * has drawn that group.
     */
    private ImageView arrowView;

    public ExpandableGroupAdapter(Context context, ArrayList groups)
    {
        super();
        this.context = context;
        dbHelper = new HomeControlDatabase(context);
        this.groups = groups;
        children = new ArrayList();
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition)
    {
        return null;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition)
    {
        return 0L;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        View view;
        if (convertView == null)
            view = LayoutInflater.from(context).inflate(R.layout.drawer_child_row, null);
        else
            view = convertView;
        // Every child position indexes the same list, because only one group reports children.
        String name = (String) children.get(childPosition);
        ((TextView) view.findViewById(R.id.drawerItemTitle)).setText(name);
        return view;
    }

    @Override
    public final int getChildrenCount(int groupPosition)
    {
        // Any other group reports no children, so it expands to nothing.
        if (groupPosition == childGroupIndex)
            return children.size();
        else
            return 0;
    }

    @Override
    public final Object getGroup(int groupPosition)
    {
        return null;
    }

    @Override
    public final int getGroupCount()
    {
        return groups.size();
    }

    @Override
    public final void onGroupCollapsed(int groupPosition)
    {
        super.onGroupCollapsed(groupPosition);
        // arrowView is set only by getGroupView, so the expandable group must have been drawn
        // before it is collapsed or expanded.
        if (groupPosition == childGroupIndex)
        {
            arrowView.setImageResource(android.R.drawable.arrow_down_float);
            arrowView.invalidate();
        }
    }

    @Override
    public final void onGroupExpanded(int groupPosition)
    {
        super.onGroupExpanded(groupPosition);
        if (groupPosition == childGroupIndex)
        {
            arrowView.setImageResource(android.R.drawable.arrow_up_float);
            arrowView.invalidate();
        }
    }

    @Override
    public final long getGroupId(int groupPosition)
    {
        return 0L;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        View view;
        if (convertView == null)
            view = LayoutInflater.from(context).inflate(R.layout.drawer_group_row, null);
        else
            view = convertView;
        GroupItem groupItem = (GroupItem) groups.get(groupPosition);
        ((TextView) view.findViewById(R.id.drawerItemTitle)).setText(groupItem.title);

        ((ImageView) view.findViewById(R.id.drawerItemIcon)).setImageResource(groupItem.iconResId);

        ImageView arrow = (ImageView) view.findViewById(R.id.drawerItemArrow);
        // A recycled view may carry a hidden arrow from another group, so visibility is set in
        // both branches.
        if (groupPosition == childGroupIndex)
        {
            arrowView = arrow;
            arrow.setVisibility(View.VISIBLE);
            arrow.setImageResource(isExpanded ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
        } else
        {
            arrow.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public final boolean hasStableIds()
    {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }
}
