/*
 * Translates an exported object key into the database id assigned during import, by looking it up
 * in the per-type maps that the importer fills.
 */
package unnamed;

import java.util.EnumMap;
import java.util.HashMap;

public final class IdResolver {
    private EnumMap values;

    public IdResolver(EnumMap values) {
        this.values = values;
    }

    public final long getSpsStationId(String spsStation) {
        return getId(ExportItemType.SPSSTATION, spsStation);
    }

    public final long getGearId(String gearId) {
        return getId(ExportItemType.GEAR, gearId);
    }

    public long getId(ExportItemType importObjectType, String key) {
        // Throws NullPointerException for an unknown key or a null key; the id is only meaningful
        // after that type's import step has run.
        return ((ImportObject) ((HashMap) this.values.get(importObjectType)).get(key)).getId();
    }
}
