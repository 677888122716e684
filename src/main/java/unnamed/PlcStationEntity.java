package unnamed;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a plc station entity which is used to store the core data export
 * of a plc station. A plc station is used to group gears, sensors, programs and system values
 * under a given plc. This station and its data will be exported in json format.
 */
public final class PlcStationEntity extends EntityBase
{
    private Plc source;

    // core data urls of the clients assigned to this station
    public HashSet gearIds;
    public HashSet programIds;
    public HashSet sensorIds;
    public HashSet systemValueIds;

    /**
     * Resolves nothing itself. Other entities add their URLs to the four sets once stations are
     * loaded.
     */
    public PlcStationEntity(Plc plc)
    {
        this.source = plc;
        this.entityType = ObjectType.PLCStation;
        this.entityId = this.source.id;

        this.gearIds = new HashSet();
        this.programIds = new HashSet();
        this.sensorIds = new HashSet();
        this.systemValueIds = new HashSet();
    }

    public final JSONObject toJson() throws JSONException
    {
        JSONObject rootJsonObject = new JSONObject();

        // Export keys do not follow the source field names, e.g. wifiSSID comes from serial. Each
        // key-to-field pairing is part of the export format.
        JSONObject attributes = new JSONObject();
        attributes.put("name", source.name);
        attributes.put("port", source.address);
        attributes.put("type", source.model.code);
        attributes.put("url", source.description);
        attributes.put("activeTimeSwitches", source.extraInfo);
        attributes.put("wifiUrl", source.comment);
        attributes.put("wifiPort", source.slot);
        attributes.put("wifiSSID", source.serial);
        rootJsonObject.put("Attributes", attributes);

        rootJsonObject.put("ObjectType", this.entityType.toString());

        addToManyRelations(rootJsonObject);

        // Stations have no to-one relations; the key is written with an empty object.
        JSONObject relationsToOne = new JSONObject();
        rootJsonObject.put("ToOneRelations", relationsToOne);

        return rootJsonObject;
    }

    /**
     * This method collects all clients of the plc station.
     * The relations will be exported in json format in many relations way.
     */
    @Override
    protected final void addToManyRelations(JSONObject rootJsonObject)
            throws JSONException
    {
        // Produces [{"gears":[...]},{"programs":[...]},{"sensor":[...]},{"systemValues":[...]}].
        // The key is the singular "sensor", and all four appear even when empty.
        JSONArray rootArray = new JSONArray();

        JSONArray gears = new JSONArray();
        Iterator gearIds = this.gearIds.iterator();
        while (gearIds.hasNext()) gears.put((String) gearIds.next());
        // Adds to the static relationTotal shared by all entities.
        relationTotal += this.gearIds.size();
        addRelationArray(gears, "gears", rootArray);

        JSONArray programs = new JSONArray();
        Iterator programIds = this.programIds.iterator();
        while (programIds.hasNext()) programs.put((String) programIds.next());
        relationTotal += this.programIds.size();
        addRelationArray(programs, "programs", rootArray);

        JSONArray sensors = new JSONArray();
        Iterator sensorIds = this.sensorIds.iterator();
        while (sensorIds.hasNext()) sensors.put((String) sensorIds.next());
        relationTotal += this.sensorIds.size();
        addRelationArray(sensors, "sensor", rootArray);

        JSONArray sysValues = new JSONArray();
        Iterator sysValueIds = this.systemValueIds.iterator();
        while (sysValueIds.hasNext())
            sysValues.put((String) sysValueIds.next());

        relationTotal += this.systemValueIds.size();
        addRelationArray(sysValues, "systemValues", rootArray);

        rootJsonObject.put("ToManyRelations", rootArray);
    }
}
