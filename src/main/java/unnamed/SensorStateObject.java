/*
 * Import model for one state of a sensor; the importer links it to its sensor through the "sensor"
 * to-one relation.
 */
package unnamed;

public final class SensorStateObject extends ImportObject {
    public String stateTitle;
    public int stateId;

    public SensorStateObject() {
        this.objectType = ExportItemType.SENSORSTATE;
    }

    @Override
    public final void setAttribute(String key, String value) {
        if (key.equals("stateTitle")) {
            this.stateTitle = value;
        } else if (key.equals("stateID")) {
            this.stateId = Integer.parseInt(value);
        }
    }
}
