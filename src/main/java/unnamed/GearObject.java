/*
 * Import model for one device. setAttribute parses the exported string attributes into typed
 * fields. The importer reads these fields to build a device row, then stores the row's new id here
 * so relations that name this gear can resolve.
 */
package unnamed;

public final class GearObject extends ImportObject {
    /**
     * Kept apart from ImportObject's private id; the overrides below make getId and setId use this
     * field, and the importer also writes it directly.
     */
    public long id;
    public int optionalInfo;
    public int type;
    public String name;
    public int gearId;
    public int dimmerLowerLimit;
    public int dimmerUpperLimit;

    public GearObject() {
        this.objectType = ExportItemType.GEAR;
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final void setId(long l) {
        this.id = l;
    }

    @Override
    public final void setAttribute(String key, String value) {
        // Unknown keys are ignored, and numeric keys throw NumberFormatException on non-numeric
        // text; gearid is matched case-sensitively in lower case.
        if (key.equals("name")) {
            this.name = value;
        } else if (key.equals("type")) {
            this.type = Integer.parseInt(value);
        } else if (key.equals("gearid")) {
            this.gearId = Integer.parseInt(value);
        } else if (key.equals("dimmerLowerLimit")) {
            this.dimmerLowerLimit = Integer.parseInt(value);
        } else if (key.equals("dimmerUpperLimit")) {
            this.dimmerUpperLimit = Integer.parseInt(value);
        } else if (key.equals("optionalInfo")) {
            this.optionalInfo = Integer.parseInt(value);
        }
    }
}
