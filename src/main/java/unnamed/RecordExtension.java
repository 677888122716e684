package unnamed;

public final class RecordExtension extends BaseRecord
{

    /**
     * Both setters below mark the record dirty like BaseRecord's do; direct writes to the public
     * fields do not.
     */
    public RecordExtension()
    {
    }

    public final void setFlag(boolean flag)
    {
        dirty = true;
        this.flag = flag;
    }

    public final void setCount(int count)
    {
        dirty = true;
        this.count = count;
    }

    /**
     * Whether the program is enabled (column enabled).
     */
    public final boolean getFlag()
    {
        return flag;
    }

    /**
     * The program number 1..32 (column program_id).
     */
    public final int getCount()
    {
        return count;
    }

    public boolean flag;
    public int count;
}
