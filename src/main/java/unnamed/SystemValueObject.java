/*
 * Import model for a displayed system value, holding its title, unit, address, divisor and display
 * mode parsed from the export.
 */
package unnamed;

public final class SystemValueObject extends ImportObject {
    public int displayMode;
    public String title;
    public int divisor;
    public String unit;
    public int address;

    public SystemValueObject() {
        this.objectType = ExportItemType.SYSTEMVALUE;
    }

    @Override
    public final void setAttribute(String key, String value) {
        if (key.equals("title")) {
            this.title = value;
        } else if (key.equals("divisor")) {
            this.divisor = Integer.parseInt(value);
        } else if (key.equals("displayMode")) {
            this.displayMode = Integer.parseInt(value);
        } else if (key.equals("address")) {
            this.address = Integer.parseInt(value);
        } else if (key.equals("unit")) {
            this.unit = value;
        }
    }
}
