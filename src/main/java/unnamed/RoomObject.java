/*
 * Import model for a room; only the name attribute is kept, and all other keys are ignored.
 */
package unnamed;

public final class RoomObject extends ImportObject {
    public String name;

    public RoomObject() {
        this.objectType = ExportItemType.ROOM;
    }

    @Override
    public final void setAttribute(String key, String value) {
        if (key.equals("name")) {
            this.name = value;
        }
    }
}
