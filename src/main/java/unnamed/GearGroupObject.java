/*
 * Import model for a device group, filled from exported string attributes and later written as a
 * group row.
 */
package unnamed;

public final class GearGroupObject extends ImportObject {
    public int optionalInfo;
    public int type;
    public String name;

    public GearGroupObject() {
        this.objectType = ExportItemType.GEARGROUP;
    }

    @Override
    public final void setAttribute(String key, String value) {
        if (key.equals("name")) {
            this.name = value;
        } else if (key.equals("type")) {
            // Stored one above the exported value, so an exported 0 becomes 1 before
            // DeviceType.fromCode sees it.
            this.type = Integer.parseInt(value) + 1;
        } else if (key.equals("optionalInfo")) {
            this.optionalInfo = Integer.parseInt(value);
        }
    }
}
