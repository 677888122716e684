/*
 * Serializable holder that pairs an arbitrary data object with a ProgramList. size counts the
 * list's items, and addEntry builds a PlcEvent from data, a state and a value.
 */
package unnamed;

import java.io.Serializable;

public final class ProgramContainer implements Serializable {
    public Object data;
    public ProgramList list;

    public ProgramContainer(Object o) {
        list = new ProgramList();
        data = o;
    }

    public final void addEntry(int state, String value) {
        new PlcEvent(data, state, value);
        for (Object listener : list) {
        }
    }

    public final int size() {
        return list.items.size();
    }
}
