/*
 * Wraps one sensor for export. The constructor resolves its station into the spsStation to-one
 * relation and the station's sensorIds. sensorStateIds is filled later, when SensorStateEntity
 * constructors resolve this sensor. toJson writes title, address and creationDate, then the to-one
 * relations and one sensorStates to-many entry.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SensorEntity extends EntityBase
{
    private ValueHolder source;
    public HashSet sensorStateIds;

    public SensorEntity(ValueHolder sensor)
    {
        source = sensor;

        this.entityType = ObjectType.Sensor;
        this.entityId = source.id;

        // The station id is read from source.stationId. It must match a loaded station, which then
        // lists this sensor.
        String url = storeInstance.resolveRelation(this, ObjectType.PLCStation,
                this.source.stationId);
    this.relations.put("spsStation",url);

        // The set is created after resolveRelation, which for a station target never touches it.
        // It must exist before any sensor state is loaded.
        this.sensorStateIds = new HashSet();
    }

    public final JSONObject toJson() throws JSONException
    {
        JSONObject rootJsonObject = new JSONObject();

        JSONObject attribute = new JSONObject();
        attribute.put("title", source.name);
        attribute.put("address", source.address);
        attribute.put("creationDate", source.creationDate);

        rootJsonObject.put("Attributes",attribute);
        rootJsonObject.put("ObjectType", this.entityType.toString());

        addToOneRelations(rootJsonObject);
        addToManyRelations(rootJsonObject);

        return rootJsonObject;
    }

    @Override
    final protected void addToManyRelations(JSONObject rootObject)
            throws JSONException
    {
        JSONArray stateIds = new JSONArray();

        Iterator iterator = sensorStateIds.iterator();
        while (iterator.hasNext())
        {
            String sensorStateCoreDataUrl = (String) iterator.next();
            stateIds.put(sensorStateCoreDataUrl);
        }
        // For example, a sensor with two states adds 2 to relationTotal each time toJson runs.
        relationTotal += sensorStateIds.size();

        JSONArray toManyRoot = new JSONArray();

        addRelationArray(stateIds, "sensorStates", toManyRoot);
        rootObject.put("ToManyRelations", toManyRoot);
    }
}
