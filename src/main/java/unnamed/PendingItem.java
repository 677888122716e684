/*
 * Holds a target device type together with the id and name of one item.
 */
package unnamed;

public final class PendingItem
{
    public DeviceType target;
    public long id;
    public String name;
}
