/*
 * Import model for a sensor, filled from exported string attributes.
 */
package unnamed;

public final class SensorObject extends ImportObject {
    public String title;
    /**
     * Kept as text; the importer parses it to an int on insert.
     */
    public String address;
    public double creationDate;

    public SensorObject() {
        this.objectType = ExportItemType.SENSOR;
    }

    @Override
    public final void setAttribute(String key, String value) {
        if (key.equals("title")) {
            this.title = value;
        } else if (key.equals("address")) {
            this.address = value;
        } else if (key.equals("creationDate")) {
            // Parsed as a double and passed on to the sensor row unchanged.
            this.creationDate = Double.parseDouble(value);
        }
    }
}
