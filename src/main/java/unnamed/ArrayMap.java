package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * {@link Map} view on top of the hash and key/value arrays of {@link SimpleArrayMap}.
 */
public class ArrayMap extends SimpleArrayMap implements Map {

    private MapCollections collections;

    // lazily created collection views
    private MapCollections getCollections() {
        if (collections == null) {
            collections = new ArrayMapCollections(this);
        }
        return collections;
    }

    @Override
    public void putAll(Map map) {

        // Grows once to the combined size before inserting, so the puts below do not reallocate
        // one by one; duplicate keys make this an over-estimate.
        int i = size + map.size();
        if (hashes.length < i) {

            int ai[] = hashes;
            Object aobj[] = array;
            super.allocArrays(i);

            if (size > 0) {

                System.arraycopy(ai, 0, hashes, 0, size);
                // Keys and values sit side by side in array, so 3 entries fill 6 slots.
                System.arraycopy(aobj, 0, array, 0, size << 1);
            }

            // The old arrays go to freeArrays only after their contents have been copied.
            SimpleArrayMap.freeArrays(ai, aobj, size);
        }

        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Set entrySet() {
        // The three views share one lazily created MapCollections, and each view is cached after
        // its first use.
        MapCollections mapCollections = getCollections();
        if (mapCollections.entrySet == null) {
            mapCollections.entrySet = new MapEntrySet(mapCollections);
        }
        return mapCollections.entrySet;
    }

    @Override
    public Set keySet() {
        MapCollections mapCollections = getCollections();
        if (mapCollections.keySet == null) {
            mapCollections.keySet = new MapKeySet(mapCollections);
        }
        return mapCollections.keySet;
    }

    @Override
    public Collection values() {
        MapCollections mapCollections = getCollections();
        if (mapCollections.values == null) {
            mapCollections.values = new MapValues(mapCollections);
        }
        return mapCollections.values;
    }
}
