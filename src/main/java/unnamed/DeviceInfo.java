/*
 * Holds a device's name and product id; the constructor keeps only those two of its arguments.
 */
package unnamed;

import java.util.Date;

public final class DeviceInfo {
	int id;
	String name;

	public DeviceInfo(String name, byte id1, byte id0, boolean on, int productId,
			int versionNumber, Date date) {

		id = productId;
		this.name = name;

	}

}
