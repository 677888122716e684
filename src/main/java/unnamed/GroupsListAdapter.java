/*
 * Expandable list adapter for gear groups: each group row shows name, type label and selected-gear
 * count, and a non-empty group gets one child row, the control view for its type. Found subviews
 * are cached per row view in rowViews so reused rows skip findViewById. onGroupExpanded collapses
 * the previously open group, so at most one stays open.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.solsara.iHomeControl.gearslist.MillGearControlItemView;
import de.solsara.iHomeControl.gearslist.MillGearDimmerControlItemView;
import de.solsara.iHomeControl.gearslist.MillGearShutterControlItemView;
import de.solsara.iHomeControl.gearslist.MillGearSwitchControlItemView;
import de.solsara.iHomeControl.groups.GroupListItemRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

final class GroupsListAdapter extends BaseExpandableListAdapter {

   /**
    * Keys are row view objects; values are SparseArrays of their subviews keyed by resource id.
    */
   private final Map rowViews;
   private GroupsListFragment fragment;
   /**
    * Starts at 0 and is updated on each expand.
    */
   private int expandedGroup;
   private ArrayList groups;

   public GroupsListAdapter(GroupsListFragment fragment, Context context, ArrayList groups) {
      super();
      this.rowViews = new HashMap();
      this.fragment = fragment;
      this.groups = groups;
   }

   public final int getGroupCount() {
      return this.groups.size();
   }

   public final int getChildrenCount(int groupPosition) {
      // A group without gears has nothing to control, so it gets no control row.
      return ((DeviceGroup)this.groups.get(groupPosition)).items.isEmpty() ? 0 : 1;
   }

   /**
    * Groups and children are read straight from the groups list, so no item objects or ids are
    * provided; hasStableIds reports false accordingly.
    */
   public final Object getGroup(int groupPosition) {
      return null;
   }

   public final Object getChild(int groupPosition, int childPosition) {
      return null;
   }

   public final long getGroupId(int groupPosition) {
      return 0L;
   }

   public final long getChildId(int groupPosition, int childPosition) {
      return 0L;
   }

   public final boolean hasStableIds() {
      return false;
   }

   public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
      // A recycled row is reused; otherwise a new one is created.
      GroupListItemRow groupListItemRow = (GroupListItemRow)convertView;
      if(groupListItemRow == null) {
         groupListItemRow = new GroupListItemRow(this.fragment.getActivity());
      }

      groupListItemRow.setRowSelectionState(isExpanded);
      TextView groupName;
      TextView groupType;
      TextView groupGearCount;
      ImageView arrow;
      DeviceGroup deviceGroup = (DeviceGroup)this.groups.get(groupPosition);
      // A miss means this row view is new, so its subviews are looked up once and cached.
      SparseArray viewRowData = (SparseArray)this.rowViews.get(groupListItemRow);
      if(viewRowData == null) {
         viewRowData = new SparseArray();
         groupName = (TextView)groupListItemRow.findViewById(R.id.gearslist_item_name);
         groupType = (TextView)groupListItemRow.findViewById(R.id.gearslist_item_type);
         groupGearCount = (TextView)groupListItemRow.findViewById(R.id.gearslist_item_location);
         arrow = (ImageView)groupListItemRow.findViewById(R.id.group_arrow);
         viewRowData.put(R.id.gearslist_item_name, groupName);
         viewRowData.put(R.id.gearslist_item_type, groupType);
         viewRowData.put(R.id.gearslist_item_location, groupGearCount);
         viewRowData.put(R.id.group_arrow, arrow);
         this.rowViews.put(groupListItemRow, viewRowData);
      } else {
         groupName = (TextView)viewRowData.get(R.id.gearslist_item_name);
         groupType = (TextView)viewRowData.get(R.id.gearslist_item_type);
         groupGearCount = (TextView)viewRowData.get(R.id.gearslist_item_location);
         arrow = (ImageView)viewRowData.get(R.id.group_arrow);
      }

     // The arrow is hidden on every bind, whether the row is new or reused.
     arrow.setVisibility(View.INVISIBLE);

      groupName.setText(deviceGroup.name);
      groupType.setText(deviceGroup.type.getLabel(this.fragment.getActivity()));
      int countOfGroupItems = deviceGroup.items.size();
      // A count of 1 uses label_selected and any other count, including 0, uses
      // label_gears_selected, giving for example "3 " followed by that label.
      String textCountOfGroupItems = String.format("%d %s", countOfGroupItems, countOfGroupItems == 1?this.fragment.getString(R.string.label_selected):this.fragment.getString(R.string.label_gears_selected));
      groupGearCount.setText(textCountOfGroupItems);
      return groupListItemRow;
   }

   public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      // Only called for groups with at least one item, since getChildrenCount gives empty groups
      // no child, so reading item 0 below stays in range.
      DeviceGroup deviceGroup = (DeviceGroup)this.groups.get(groupPosition);
      MillGearControlItemView groupItemControl = null;
      DeviceType groupDeviceType = deviceGroup.type;
      // The view loads one gear of the group (the id is a Gear row); its commands go to the group
      // set below.
      long groupGearId = (Long) deviceGroup.items.get(0);
      switch (groupDeviceType) {
          case OnOff:
              groupItemControl = new MillGearSwitchControlItemView(this.fragment.getActivity(), groupGearId);
              ((MillGearSwitchControlItemView) groupItemControl).setBottomLineViewVisible(isLastChild);
              break;
          case Dimmer:
              groupItemControl = new MillGearDimmerControlItemView(this.fragment.getActivity(), groupGearId);
              break;
          case Shutter:
              groupItemControl = new MillGearShutterControlItemView(this.fragment.getActivity(), isLastChild, groupGearId);
              break;
          default:
              // junit's assertTrue(false) always throws, so any type other than OnOff, Dimmer or
              // Shutter fails here.
              Assert.assertTrue(false);
              break;
          case Undefined:
              Assert.assertTrue(false);
              break;
      }

      groupItemControl.setTargetGearGroup(deviceGroup);
      return groupItemControl;
   }

   public final boolean isChildSelectable(int groupPosition, int childPosition) {
      // Children are control views, not selectable list items.
      return false;
   }

   public final void onGroupExpanded(int groupPosition) {
      // Example: with group 0 open, expanding group 2 collapses 0 and records 2; re-expanding the
      // recorded group collapses nothing.
      if(groupPosition != this.expandedGroup)
            this.fragment.groupList.collapseGroup(this.expandedGroup);

      super.onGroupExpanded(groupPosition);
      this.expandedGroup = groupPosition;
   }
}
