package unnamed;

import android.util.SparseArray;

/**
 * Supplies lookup tables keyed by int, returned as raw SparseArrays.
 */
public interface GearMaps {
	SparseArray getSensorDataMap();

	SparseArray getChannelValuesMap();
}
