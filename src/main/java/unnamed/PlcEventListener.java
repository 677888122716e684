/*
 * Marker interface with no methods, giving PLC event listeners one shared type.
 */
package unnamed;

import java.util.EventListener;

public interface PlcEventListener extends EventListener {
}
