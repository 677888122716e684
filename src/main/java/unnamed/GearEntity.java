/*
 * Wraps one Device row for the export. The constructor resolves the gear's station, so stations
 * must be loaded first, and keeps it as the spsStation to-one relation. The four public URL sets
 * start empty and are filled later, as rooms, groups, programs and system values resolve this gear
 * through CoreDataStore. toJson writes the device attributes, the to-one relations and one to-many
 * entry per set, so its output is complete only after all of those entities are built.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GearEntity extends EntityBase
{
    private Device source;

    // references to clients
    public HashSet gearGroupIds;
    public HashSet roomIds;
    public HashSet programIds;
    public HashSet systemValueIds;

    public GearEntity(Device device)
    {
        this.gearGroupIds = new HashSet();
        this.roomIds = new HashSet();
        this.programIds = new HashSet();
        this.systemValueIds = new HashSet();

        source = device;

        this.entityType = ObjectType.Gear;
        this.entityId = source.id;

        String url =
                storeInstance.resolveRelation(this, ObjectType.PLCStation, source.plcId);
        relations.put("spsStation", url);


    }

    public final JSONObject toJson() throws JSONException
    {
        JSONObject rootJsonObject = new JSONObject();
        JSONObject attributes = new JSONObject();
        attributes.put("name", source.name);
        attributes.put("type",source.type.code);
        attributes.put("gearid", source.gearId);
        attributes.put("dimmerLowerLimit", source.dimmerLowerLimit);
        attributes.put("optionalInfo", source.optionalInfo);
        attributes.put("dimmerUpperLimit", source.dimmerUpperLimit);

        rootJsonObject.put("Attributes", attributes);
        rootJsonObject.put("ObjectType", this.entityType);

        // To-one relations are written first, then to-many. Each to-many call adds the set sizes
        // to the static relationTotal, so calling toJson twice counts them twice.
        addToOneRelations(rootJsonObject);
        addToManyRelations(rootJsonObject);


        return rootJsonObject;
    }

    @Override
    final protected void addToManyRelations(JSONObject rootObject)
            throws JSONException
    {
        // Each set becomes one object keyed geargroup, room, programs and systemValues, in that
        // order, and an empty set still yields an entry. For example, two rooms and nothing else
        // give [{geargroup:[]},{room:[u1,u2]},{programs:[]},{systemValues:[]}] and add 2 to
        // relationTotal.
        JSONArray relationsArray = new JSONArray();

        JSONArray gearGroups = new JSONArray();
        Iterator gearGroupIds = this.gearGroupIds.iterator();

        // URLs within each set come out in HashSet iteration order, which is unspecified.
        while (gearGroupIds.hasNext())
        {
            gearGroups.put((String) gearGroupIds.next());
        }
        relationTotal += this.gearGroupIds.size();
        addRelationArray(gearGroups, "geargroup", relationsArray);

        JSONArray rooms = new JSONArray();
        Iterator roomIds = this.roomIds.iterator();

        while (roomIds.hasNext())
        {
            rooms.put((String) roomIds.next());
        }
        relationTotal += this.roomIds.size();
        addRelationArray(rooms, "room", relationsArray);

        JSONArray programs = new JSONArray();
        Iterator programIds = this.programIds.iterator();

        while (programIds.hasNext())
        {
            programs.put((String) programIds.next());
        }
        relationTotal += this.programIds.size();
        addRelationArray(programs, "programs", relationsArray);

        JSONArray sysValues = new JSONArray();
        Iterator sysValueIds = this.systemValueIds.iterator();

        while (sysValueIds.hasNext())
        {
            sysValues.put((String) sysValueIds.next());
        }
        relationTotal += this.systemValueIds.size();
        addRelationArray(sysValues, "systemValues", relationsArray);

        rootObject.put("ToManyRelations", relationsArray);
    }
}
