/*
 * Wraps one DeviceGroup for the export. The constructor resolves each gear id in the group's
 * items, which records the group in each gear's gearGroupIds, and keeps the gear URLs. toJson
 * writes the name, an adjusted type code and the level as optionalInfo, then one gears to-many
 * entry and an empty to-one object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GearGroupEntity extends EntityBase
{
    private DeviceGroup source;

    private HashSet gearIds;

    public GearGroupEntity(DeviceGroup gearGroup)
    {
        this.gearIds = new HashSet();

        source = gearGroup;

        this.entityType = ObjectType.GearGroup;
        this.entityId = source.id;


        // items is cast to a list of Long, and gears must already be loaded. A repeated id yields
        // one URL, since gearIds is a set.
        for (Long id : (ArrayList<Long>) source.items)
        {
            String url =
                    storeInstance.resolveRelation(this, ObjectType.Gear, id);
            this.gearIds.add(url);
        }

    }

    public final JSONObject toJson() throws JSONException
    {
        JSONObject rootJsonObject = new JSONObject();

        JSONObject attributes = new JSONObject();
        attributes.put("name", source.name);
        // The exported type is the group's type code minus one; for example, code 2 is written as
        // 1.
        attributes.put("type", source.type.code - 1);
        attributes.put("optionalInfo", source.level);

        rootJsonObject.put("Attributes", attributes);
        rootJsonObject.put("ObjectType", this.entityType.toString());

        // addToOneRelations is never called, so this entity writes no to-one relations and leaves
        // relationCount unchanged.
        addToManyRelations(rootJsonObject);

        JSONObject relations = new JSONObject();
        rootJsonObject.put("ToOneRelations", relations);

        return rootJsonObject;
    }

    @Override
    protected final void addToManyRelations(JSONObject rootObject)
            throws JSONException
    {
        JSONArray gearIdsArray = new JSONArray();

        Iterator iterator = gearIds.iterator();
        while (iterator.hasNext())
        {
            String gearCoreDataUrl = (String) iterator.next();
            gearIdsArray.put(gearCoreDataUrl);
        }
        relationTotal += gearIds.size();

        JSONArray toManyRootArray = new JSONArray();

        addRelationArray(gearIdsArray, "gears", toManyRootArray);
        rootObject.put("ToManyRelations", toManyRootArray);
    }
}
