/*
 * Builds the in-memory object graph for one profile's export. Each load method queries the rows
 * for projectId, wraps each row in an entity and records it twice: in an IdIndex from database id
 * to core data URL, and in a map from that URL to the entity. Entity constructors call
 * resolveRelation through EntityBase.storeInstance, so this constructor must run first. Stations
 * must load before anything else, gears before rooms and groups, and sensors before sensor states.
 * Resolving fills back-references on the target, so all clients must exist before the target's
 * toJson.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * This class stores maps which contain the classes that will be used
 * for creating the json file of the database export.
 * <p/>
 * To get the object relations resolved it also contains maps of
 * the foreign keys.
 */
public final class CoreDataStore
{
    /**
     * Maps each gear's core data URL to its GearEntity; filled by loadGears and read when a
     * relation targets a Gear.
     */
    Map gears;
    Map gearGroups;
    Map rooms;
    Map loadPrograms;
    Map loadSensors;
    Map loadSensorStates;
    /**
     * Holds PlcStationEntity objects keyed by core data URL; it is filled by loadPlcStations, not
     * loadGears, and read when a relation targets a PLCStation.
     */
    Map loadGears;
    Map loadSystemValues;
    /**
     * Created per store from the context given to the constructor; every load method queries
     * through it.
     */
    HomeControlDatabase database;

    // profile-ID
    long projectId;

    /**
     * Each index maps a database id to the URL built for that row; the matching load method
     * replaces it with a fresh one, so loading twice drops the earlier entries.
     */
    private IdIndex gearIndex;
    private IdIndex plcStationIndex;
    private IdIndex gearGroupIndex;
    private IdIndex roomIndex;
    private IdIndex programIndex;
    private IdIndex sensorStateIndex;
    private IdIndex sensorIndex;
    private IdIndex systemValueIndex;

    /**
     * Registering this store in the static storeInstance makes every entity built afterwards
     * resolve against it, replacing any earlier store.
     */
    public CoreDataStore(Context context)
    {
        this.database = new HomeControlDatabase(context);
        EntityBase.storeInstance = this;
        // One store per export: the relation counters start again from zero.
        EntityBase.relationCount = 0;
        EntityBase.relationTotal = 0;
    }

    /**
     * Returns the number of stations found, 0 for an empty profile. It must run before gears,
     * programs, sensors or system values are loaded, because their constructors read
     * plcStationIndex.
     */
    int loadPlcStations()
    {
        plcStationIndex = new IdIndex();
        loadGears = new HashMap();

        // Every station of the profile, whatever its type, so that the gears, programs, sensors
        // and values loaded below all find their station.
        final ArrayList<Plc> plcList = (ArrayList<Plc>) database.queryStations("profile_row_id = ?", new String[] { String.valueOf(projectId) });


        int plcStationCount = plcList.size();
        for (Plc plc : plcList)
        {
            PlcStationEntity plcStationEntity = new PlcStationEntity(plc);
            String coreDataUrl = plcStationEntity.getCoreDataUrl();

            plcStationIndex.put(plc.id, coreDataUrl);
            loadGears.put(coreDataUrl, plcStationEntity);
        }
        return plcStationCount;
    }

    /**
     * Returns the number of gears. Each GearEntity constructor resolves its station, so
     * loadPlcStations must already have run.
     */
    int loadGears()
    {
        gearIndex = new IdIndex();
        gears = new HashMap();

        final ArrayList<Device> allDevices = (ArrayList<Device>) database.getGearsForProfile(projectId);
        int devicesCount = allDevices.size();

        for (Device device : allDevices)
        {
            GearEntity gearEntity = new GearEntity(device);
            String gearEntityCoreDataUrl = gearEntity.getCoreDataUrl();

            gearIndex.put(device.id, gearEntityCoreDataUrl);
            gears.put(gearEntityCoreDataUrl, gearEntity);
        }

        return devicesCount;
    }

    /**
     * Returns the number of groups. Each GearGroupEntity resolves its member gears, so loadGears
     * must run first; each member gear then lists this group in gearGroupIds.
     */
    int loadGearGroups()
    {
        gearGroupIndex = new IdIndex();

        gearGroups = new HashMap();

        final ArrayList<DeviceGroup> allGearGroups = database.getGearGroups(-1, projectId);

        int gearGroupCount = allGearGroups.size();
        for (DeviceGroup gearGroup : allGearGroups)
        {
            GearGroupEntity gearGroupEntity = new GearGroupEntity(gearGroup);
            String coreDataUrl = gearGroupEntity.getCoreDataUrl();

            gearGroupIndex.put(gearGroup.id, coreDataUrl);
            gearGroups.put(coreDataUrl, gearGroupEntity);
        }

        return gearGroupCount;
    }


    /**
     * Returns the number of rooms. Rooms resolve their gears, so loadGears must run first, and
     * each resolved gear gains the room's URL in roomIds.
     */
    int loadRooms()
    {
        roomIndex = new IdIndex();
        rooms = new HashMap();

        final ArrayList<SceneInfo> allRooms = database.getRoomsForProfile(projectId, false);
        int roomsCount = allRooms.size();

        for (SceneInfo room : allRooms)
        {
            RoomEntity roomEntity = new RoomEntity(room);
            String roomCoreDataUrl = roomEntity.getCoreDataUrl();

            roomIndex.put(room.id, roomCoreDataUrl);
            rooms.put(roomCoreDataUrl, roomEntity);
        }

        return roomsCount;
    }

    /**
     * Returns the number of programs. Each program resolves its station, and its gear when the
     * gear id is above 0, so stations (and gears for such programs) must be loaded first.
     */
    int loadPrograms()
    {
        programIndex = new IdIndex();

        loadPrograms = new HashMap();

        final ArrayList<RecordExtension> allRecords = (ArrayList<RecordExtension>) database.getProgramsForProfile(projectId);
        int programsCount = allRecords.size();

        for (RecordExtension programm : allRecords)
        {
            ProgramEntity programEntity = new ProgramEntity(programm);
            String programEntityCoreDataUrl = programEntity.getCoreDataUrl();

            programIndex.put(programm.getId(), programEntityCoreDataUrl);
            loadPrograms.put(programEntityCoreDataUrl, programEntity);
        }

        return programsCount;
    }

    /**
     * Returns the number of sensors. Sensors resolve only their station, and the sensorIndex built
     * here is what loadSensorStates needs.
     */
    int loadSensors()
    {
        sensorIndex = new IdIndex();

        loadSensors = new HashMap();

        final ArrayList<ValueHolder> allSensors = (ArrayList<ValueHolder>) database.getSensorsForProfile(projectId);
        int sensorsCount = allSensors.size();

        for (ValueHolder sensor : allSensors)
        {
            SensorEntity sensorEntity = new SensorEntity(sensor);
            String sensorEntityCoreDataUrl = sensorEntity.getCoreDataUrl();

            sensorIndex.put(sensor.id, sensorEntityCoreDataUrl);
            loadSensors.put(sensorEntityCoreDataUrl, sensorEntity);
        }

        return sensorsCount;
    }

    /**
     * Returns the number of states. Needs loadSensors first, since each state's constructor adds
     * the state's URL to its sensor's sensorStateIds.
     */
    int loadSensorStates()
    {
        sensorStateIndex = new IdIndex();

        loadSensorStates = new HashMap();

        final ArrayList<SensorState> allSensorStates = (ArrayList<SensorState>) database.getSensorStatesForProfile(projectId);
        int sensorStatesCount = allSensorStates.size();

        for (SensorState valueRecord : allSensorStates)
        {
            SensorStateEntity sensorStateEntity = new SensorStateEntity(valueRecord);
            String sensorStateEntityCoreDataUrl = sensorStateEntity.getCoreDataUrl();

            sensorStateIndex.put(valueRecord.id, sensorStateEntityCoreDataUrl);
            loadSensorStates.put(sensorStateEntityCoreDataUrl, sensorStateEntity);
        }

        return sensorStatesCount;
    }

    /**
     * Returns the number of system values, with the same order needs as loadPrograms: stations
     * first, and gears when a value's gear id is above 0.
     */
    int loadSystemValues()
    {
        systemValueIndex = new IdIndex();

        loadSystemValues = new HashMap();

        final ArrayList<FormattedValue> allSystemValues = (ArrayList<FormattedValue>) database.getSystemValuesForProfile(projectId);
        int systemValuesCount = allSystemValues.size();

        for (FormattedValue sysValue : allSystemValues)
        {
            SystemValueEntity systemValueEntity = new SystemValueEntity(sysValue);
            String coreDataUrl = systemValueEntity.getCoreDataUrl();

            systemValueIndex.put(sysValue.getId(), coreDataUrl);
            loadSystemValues.put(coreDataUrl, systemValueEntity);
        }

        return systemValuesCount;
    }


    /**
     * <p>
     * This method resolves an object relation. In most cases this
     * object relation is bidirectional. This means that resolving
     * the Gear -> Room relation will also result in the relation
     * Room -> Gear.
     * </p>
     */
    public final String resolveRelation(EntityBase currentObject, ObjectType blah,
                                        long objectId)
    {
        // The caller's type decides which back-reference set on the target receives the caller's
        // URL.
        ObjectType currentObjectType = currentObject.getEntityType();
        String currentObjectUrl = currentObject.getCoreDataUrl();

        String res = null;
        // Only Gear, PLCStation and Sensor targets are handled; for any other target type res
        // stays null and nothing is recorded.
        switch (blah)
        {
            // For example, a room with id 7 resolving gear 3 gets gear 3's URL ending in /Gear/p3,
            // and gear 3's roomIds gains the URL ending in /Room/p7.
            case Gear:
            {
                // get gearEntity url for the requested gear
                res = gearIndex.get(objectId);
                GearEntity gearEntity = (GearEntity) gears.get(res);

                // The URL is rebuilt from the entity. It equals the indexed one because
                // getCoreDataUrl depends only on the shared UUID, the type and the id.
                res = gearEntity.getCoreDataUrl();

                // add the relation from gear to the currentObject
                switch (currentObjectType)
                {
                    // Other caller types add no back-reference. The target's sets are HashSets, so
                    // resolving the same pair twice keeps one entry.
                    case Room:
                        gearEntity.roomIds.add(currentObjectUrl);
                        break;
                    case Program:
                        gearEntity.programIds.add(currentObjectUrl);
                        break;
                    case GearGroup:
                        gearEntity.gearGroupIds.add(currentObjectUrl);
                        break;
                    case SystemValue:
                        gearEntity.systemValueIds.add(currentObjectUrl);
                        break;
                }
                break;
            }
            case PLCStation:
            {
                res = plcStationIndex.get(objectId);
                PlcStationEntity plcStationEntity =
                        (PlcStationEntity) loadGears.get(res);
                res = plcStationEntity.getCoreDataUrl();
                // Station back-references are kept for SystemValue, Gear, Program and Sensor
                // callers only.
                switch (currentObjectType)
                {
                    case SystemValue:
                        plcStationEntity.systemValueIds.add(currentObjectUrl);
                        break;
                    case Gear:
                        plcStationEntity.gearIds.add(currentObjectUrl);
                        break;
                    case Program:
                        plcStationEntity.programIds.add(currentObjectUrl);
                        break;
                    case Sensor:
                        plcStationEntity.sensorIds.add(currentObjectUrl);
                        break;
                }
                break;
            }
            case Sensor:
            {
                res = sensorIndex.get(objectId);
                SensorEntity sensorEntity =
                        (SensorEntity) loadSensors.get(res);
                res = sensorEntity.getCoreDataUrl();
                // Only a SensorState caller is recorded on the sensor.
                if (currentObjectType == ObjectType.SensorState)
                {
                    sensorEntity.sensorStateIds.add(currentObjectUrl);
                }
                break;
            }
        }
        return res;
    }
}
