/*
 * A BaseRecord with two more fields, an enabled flag and a program number; like the base setters,
 * both new setters set the inherited dirty flag so the record shows it was edited.
 */
package unnamed;

public final class RecordExtension extends BaseRecord
{

    public RecordExtension()
    {
    }

    public final void setEnabled(boolean enabled)
    {
        dirty = true;
        this.enabled = enabled;
    }

    public final void setProgramId(int programId)
    {
        dirty = true;
        this.programId = programId;
    }

    /**
     * Whether the program is enabled (column enabled).
     */
    public final boolean isEnabled()
    {
        return enabled;
    }

    /**
     * The program number 1..32 (column program_id).
     */
    public final int getProgramId()
    {
        return programId;
    }

    public boolean enabled;
    public int programId;
}
