/*
 * Wraps one room for export. The constructor resolves every gear id in items, which adds the room
 * to each gear's roomIds, and keeps the gear URLs in a set. toJson writes only the name, one gears
 * to-many entry and an empty to-one object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoomEntity extends EntityBase
{
    private final HashSet gearIds;
    private final SceneInfo source;

    public RoomEntity(SceneInfo room)
    {
        gearIds = new HashSet();
        source = room;

        this.entityType = ObjectType.Room;
        this.entityId = source.id;

        // Gears must already be loaded; duplicate ids collapse to one URL.
        for (Long id : (ArrayList<Long>) source.items)
        {
            String url =
                    storeInstance.resolveRelation(this, ObjectType.Gear,id);
            this.gearIds.add(url);
        }
    }

    public final JSONObject toJson() throws JSONException
    {
        JSONObject rootJsonObject = new JSONObject();

        JSONObject attributes = new JSONObject();
        attributes.put("name", source.name);

        rootJsonObject.put("Attributes", attributes);
        rootJsonObject.put("ObjectType", this.entityType);

        addToManyRelations(rootJsonObject);

        JSONObject relations = new JSONObject();
        rootJsonObject.put("ToOneRelations", relations);

        return rootJsonObject;
    }

    @Override
    final protected void addToManyRelations(JSONObject rootObject)
            throws JSONException
    {
        JSONArray gearIdsArray = new JSONArray();

        for (Object gearId : gearIds)
        {
            String gearCoreDataUrl = (String) gearId;
            gearIdsArray.put(gearCoreDataUrl);
        }
        // Adds the gear count to the static relationTotal on every call; for example, a room with
        // three gears adds 3.
        relationTotal += gearIds.size();

        JSONArray relationsArray = new JSONArray();
        addRelationArray(gearIdsArray, "gears", relationsArray);
        rootObject.put("ToManyRelations", relationsArray);
    }
}
