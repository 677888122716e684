/*
 * Holds a sensor's fields and its SensorState items, and notifies its own observers whenever a
 * setter runs or any added item changes. addItem registers the holder as an observer of the item,
 * and update forwards that item's change as a change of the holder. Writing the public fields
 * directly, or adding to the list returned by getItems, bypasses both the notification and the
 * registration.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class ValueHolder extends Observable
    implements Observer
{
    public ValueHolder()
    {
        super();
        items = new ArrayList<SensorState>();
        // The id starts at -1 until setId is called.
        id = -1L;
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

    public final void setAddress(int address)
    {
        this.address = address;
        setChanged();
        notifyObservers();
    }

    public final void setCreationDate(double creationDate)
    {
        this.creationDate = creationDate;
        setChanged();
        notifyObservers();
    }

    public final void setStationId(long stationId)
    {
        this.stationId = stationId;
        setChanged();
        notifyObservers();
    }

    public final SensorState getItem(int index)
    {
        return items.get(index);
    }

    /**
     * Adding does not itself notify observers; only later changes made through the item's setters
     * do.
     */
    public final void addItem(SensorState state)
    {
        state.addObserver(this);
        items.add(state);
    }

    @Override
    public final void update(Observable observable, Object data)
    {
        setChanged();
        notifyObservers();
    }

    public final long getID()
    {
        return id;
    }

    public final String getName()
    {
        return name;
    }

    /**
     * The sensor address (column address).
     */
    public final int getAddress()
    {
        return address;
    }

    /**
     * The value of the creation_date column.
     */
    public final double getCreationDate()
    {
        return creationDate;
    }

    /**
     * The row id of the sensor's station (column plc_row_id).
     */
    public final long getStationId()
    {
        return stationId;
    }

    public final ArrayList<SensorState> getItems()
    {
        return items;
    }

    public long id;
    public String name;
    public int address;
    public double creationDate;
    public long stationId;
    public boolean enabled;
    public ArrayList<SensorState> items;
}
