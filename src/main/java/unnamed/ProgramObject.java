/*
 * Import model for one program, filled from exported string attributes.
 */
package unnamed;

public final class ProgramObject extends ImportObject {
    public boolean enabled;
    public int programId;
    public String title;

    public ProgramObject() {
        this.objectType = ExportItemType.PROGRAM;
    }

    @Override
    public final void setAttribute(String key, String value) {
        if (key.equals("enabled")) {
            // Any non-zero number counts as enabled, so "2" is true and "0" is false; non-numeric
            // text throws NumberFormatException.
            this.enabled = Integer.parseInt(value) != 0;
            return;
        }
        // Matched case-sensitively as programID.
        if (key.equals("programID")) {
            this.programId = Integer.parseInt(value);
        } else if (key.equals("title")) {
            this.title = value;
        }
    }
}
