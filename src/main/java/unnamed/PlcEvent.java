package unnamed;

import java.util.EventObject;

/**
 * A state change of a PLC program entry, for PlcEventListener observers.
 */
public class PlcEvent extends EventObject {
    public final int state;
    public final String value;

    public PlcEvent(Object source, int state, String value) {
        super(source);
        this.state = state;
        this.value = value;
    }
}
