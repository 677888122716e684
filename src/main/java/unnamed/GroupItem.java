/*
 * Holds a drawer group's title and icon resource id, which ExpandableGroupAdapter reads.
 */
package unnamed;

public final class GroupItem
{
    public String title;
    public int iconResId;

    public GroupItem(String title, int iconResId)
    {
        super();
        this.title = title;
        this.iconResId = iconResId;
    }
}
