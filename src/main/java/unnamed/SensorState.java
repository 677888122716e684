package unnamed;

import java.util.Observable;

/**
 * Each setter notifies observers, such as an owning ValueHolder; writing the public fields
 * directly does not.
 */
public final class SensorState extends Observable
{
    public long id;
    public String name;
    public int type;
    public long sensorId;

    public final String getName()
    {
        return name;
    }

    /**
     * The state number: 0 for the "off" caption, 1 for the "on" caption.
     */
    public final int getType()
    {
        return type;
    }

    /**
     * The row id of the owning sensor (column sensor_row_id).
     */
    public final long getSensorId()
    {
        return sensorId;
    }

    public final void setId(long id)
    {
        this.id = id;
        setChanged();
        notifyObservers();
    }

    public final void setName(String name)
    {
        this.name = name;
        setChanged();
        notifyObservers();
    }

    public final void setType(int type)
    {
        this.type = type;
        setChanged();
        notifyObservers();
    }

    public final void setSensorId(long sensorId)
    {
        this.sensorId = sensorId;
        setChanged();
        notifyObservers();
    }
}
