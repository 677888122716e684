package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class SensorStateEntity extends EntityBase
{
    private SensorState source;

    public SensorStateEntity(SensorState valueRecord)
    {
        source = valueRecord;

        this.entityType = ObjectType.SensorState;
        this.entityId = source.id;

        // The sensor id is read from source.sensorId and sensors must already be loaded.
        // Resolving adds this state's URL to that sensor's sensorStateIds.
        String url =
                storeInstance.resolveRelation(this, ObjectType.Sensor,
                        this.source.sensorId);

        this.relations.put("sensor",  url);
    }

    public final JSONObject toJson() throws JSONException
    {
        JSONObject rootJsonObject = new JSONObject();

        JSONObject attribute = new JSONObject();
        attribute.put("stateTitle", source.name);
        attribute.put("stateID", source.type);

        rootJsonObject.put("Attributes",attribute);
        rootJsonObject.put("ObjectType", this.entityType.toString());

        // Base version: always an empty ToManyRelations array.
        addToManyRelations(rootJsonObject);
        addToOneRelations(rootJsonObject);

        return rootJsonObject;
    }
}
