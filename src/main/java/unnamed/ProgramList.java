/*
 * Iteration runs straight over the public items list, so changing that list during a loop makes
 * ArrayList's iterator throw ConcurrentModificationException.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The listeners of a ProgramContainer.
 */
public class ProgramList implements Iterable<PlcEventListener>, Serializable {
    public List<PlcEventListener> items = new ArrayList<PlcEventListener>();

    @Override
    public Iterator<PlcEventListener> iterator() {
        return items.iterator();
    }
}
