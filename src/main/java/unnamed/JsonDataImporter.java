/*
 * Imports an exported JSON document into the SQLite database for a profile. importJson reads the
 * declared object count to size progress reporting and, when no target profile is given, clears
 * the user profile's stations, groups and rooms. parseObjects then streams the JSON once into
 * per-type maps keyed by each object's export key. The import steps insert each type in dependency
 * order and write every new row id back into its import object, so that IdResolver can translate
 * later relation keys; the last steps link gears to groups and rooms. For a non-demo profile the
 * result is an error unless a stored license covers the imported station counts.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import de.solsara.iHomeControl.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDataImporter {
    private static final String LOG_TAG = "JSONDataImporter";
    /**
     * Set once at class load from the class's assertion status; parseObjects uses it to guard its
     * null check on the reader.
     */
    private static boolean assertionsDisabled;
    private Profile profile;
    private Context context;
    /**
     * Progress denominator, set by importJson before parsing starts.
     */
    private int expectedCount;
    private ImportTask listener;
    /**
     * Progress numerator; reset at the start of parsing and incremented on each reportProgress
     * call.
     */
    private int processedCount = 0;

    static {
        assertionsDisabled = !JsonDataImporter.class.desiredAssertionStatus();
    }

    public JsonDataImporter(Context context, ImportTask importTask) {
        this.context = context;
        this.listener = importTask;
    }

    public final Result importJson(HomeControlDatabase databaseHelper, String jsonString, Profile targetProfileToOverwrite) throws JSONException {
        Log.d(LOG_TAG, "jsonString: " + jsonString);
        JSONObject jsonObject = new JSONObject(jsonString);
        // getInt throws JSONException when the count is missing or not numeric, and this happens
        // before anything is deleted.
        int objectLimit = jsonObject.getInt("completeCountOfDBObjects");
        // Each object is reported once when parsed and once when inserted, plus one, so 10
        // declared objects give a denominator of 21.
        this.expectedCount = (objectLimit * 2) + 1;
        Log.d(LOG_TAG, "jsonObject: " + jsonObject.toString());
        // The same string is read again as a stream so that JsonReader can take the objects one at
        // a time.
        InputStream inputStream = new ByteArrayInputStream(jsonString.getBytes());
        // Holds one map per type, keyed by export key; every type must be present because the
        // import steps and IdResolver call get on it without a null check.
        EnumMap objectByMap = new EnumMap(ExportItemType.class);
        objectByMap.put(ExportItemType.SPSSTATION, new HashMap());
        objectByMap.put(ExportItemType.GEAR, new HashMap());
        objectByMap.put(ExportItemType.SENSOR, new HashMap());
        objectByMap.put(ExportItemType.SENSORSTATE, new HashMap());
        objectByMap.put(ExportItemType.SYSTEMVALUE, new HashMap());
        objectByMap.put(ExportItemType.PROGRAM, new HashMap());
        objectByMap.put(ExportItemType.GEARGROUP, new HashMap());
        objectByMap.put(ExportItemType.ROOM, new HashMap());
        SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
        readableDatabase.compileStatement("SELECT COUNT(*) FROM DatabaseProfile").simpleQueryForLong();
        // With no target profile the user profile's data is replaced: its stations, groups and
        // rooms are deleted first, inside one transaction.
        if (targetProfileToOverwrite == null) {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            // Foreign keys are switched on first so that the schema's foreign-key actions apply to
            // these deletes.
            db.execSQL("PRAGMA foreign_keys=ON;");
            // Selects every row whose profile has the user profile type, matched by its type code.
            String friendlyWhereParam = "profile_row_id IN (SELECT _id FROM DatabaseProfile WHERE profile_type == " + ProfileType.USER.code + ")";
            try {
                db.beginTransaction();
                db.delete("SPSStation", friendlyWhereParam, null);
                db.delete("GearGroup", friendlyWhereParam, null);
                db.delete("Rooms", friendlyWhereParam, null);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            this.profile = databaseHelper.getUserProfile();
        } else {
            this.profile = targetProfileToOverwrite;
        }
        // Fills the per-type maps; parse errors are only printed, so a broken document leaves the
        // maps partly filled.
        parseObjects(inputStream, objectByMap);
        SQLiteDatabase databaseToModify = databaseHelper.getWritableDatabase();
        IdResolver idResolver = new IdResolver(objectByMap);
        // Order matters: stations come first because gears, programs, sensors and system values
        // resolve station keys. Gears must precede programs and system values, which resolve gear
        // keys, and sensors must precede sensor states.
        importSpsStations(objectByMap, databaseHelper, databaseToModify);
        importGears(objectByMap, databaseHelper, idResolver, databaseToModify);
        importGearGroups(objectByMap, databaseHelper, databaseToModify);
        importRooms(objectByMap, databaseHelper, databaseToModify);
        importPrograms(objectByMap, databaseHelper, idResolver, databaseToModify);
        importSensors(objectByMap, databaseHelper, idResolver, databaseToModify);
        importSensorStates(objectByMap, databaseHelper, idResolver, databaseToModify);
        importSystemValues(objectByMap, databaseHelper, idResolver, databaseToModify);
        // Runs after gears, groups and rooms all have database ids, linking each gear to the
        // groups and rooms listed in its to-many relations.
        linkRelations(databaseHelper, objectByMap, ExportItemType.GEAR, ExportItemType.GEARGROUP, "geargroup", databaseToModify);
        linkRelations(databaseHelper, objectByMap, ExportItemType.GEAR, ExportItemType.ROOM, "room", databaseToModify);
        // Counts the stations for each value of the flag in the modified database; both counts are
        // checked against the license limits below.
        int totalIconNumber = HomeControlDatabase.countStationsOfType(true, databaseToModify);
        int totalIhcIconNumber = HomeControlDatabase.countStationsOfType(false, databaseToModify);
        Result result;
        if (this.profile.type != ProfileType.DEMO) {
            // A missing or empty license key leaves the flag false, which leads to the error
            // result.
            String key = this.context.getSharedPreferences("iHCPreferences", 0).getString("LicenseKey", "");
            boolean junk = false;
            if (key.length() > 0) {
                LicenseHandler lh = LicenseHandler.getInstance(this.context);
                lh.parseLicense(key);
                // Both counts must stay within their limits; with a first limit of 2, three
                // stations counted with the true flag give the error result.
                if (totalIconNumber > lh.numberOfMilleniumLicenses || totalIhcIconNumber > lh.numberOfMitsubishiLicenses) {
                    junk = false;
                } else {
                    junk = true;
                }
            }
            // Rows already inserted stay in the database; only the returned status reports the
            // failure.
            if (!junk) {
                String responseText = this.context.getString(R.string.data_mgmt_network_profile_not_crunched_enough);
                result = new Result();
                result.status = ResultStatus.ERROR;
                result.message = responseText;
                databaseToModify.close();
                return result;
            }
        }
        // The success path returns a new Result with its default fields.
        Result result2 = new Result();
        databaseToModify.close();
        return result2;
    }

    // Skips parent objects without this relation; progress is reported once per pass.
    private void linkRelations(HomeControlDatabase databaseHelper, EnumMap<ExportItemType, HashMap<String, ImportObject>> map, ExportItemType parentType, ExportItemType childType, String relationShipName, SQLiteDatabase writableDatabase) {
        HashMap<String, ImportObject> parentMap = map.get(parentType);
        HashMap<String, ImportObject> childMap = map.get(childType);
        boolean missingRelation;
        // For each parent, every listed child key is looked up in the child map, and a link row is
        // written with both database ids.
        Iterator<Map.Entry<String, ImportObject>> it = parentMap.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                missingRelation = false;
                break;
            }
            ImportObject importGroup = it.next().getValue();
            List<String> gearGroupIds = importGroup.toManyRelations.get(relationShipName);
            if (gearGroupIds == null) {
                missingRelation = true;
                continue;
            }
            for (String sourceId : gearGroupIds) {
                // A key missing from the child map leaves obj null, and the getId call below then
                // throws NullPointerException.
                ImportObject obj = childMap.get(sourceId);
                if (relationShipName.equals("geargroup")) {
                    // Ids are narrowed to int for the link helpers.
                    HomeControlDatabase.insertGearGroupRelation((int) importGroup.getId(), (int) obj.getId(), writableDatabase);
                } else if (relationShipName.equals("room")) {
                    HomeControlDatabase.insertRoomGear((int) importGroup.getId(), (int) obj.getId(), writableDatabase);
                }
            }
        }
        if (!missingRelation) {
            reportProgress();
        }
    }

    /**
     * Builds one FormattedValue per system value, but the names differ: divisor goes to setValue,
     * displayMode to setDecimalPlaces and address to setOffset, so both sides must be changed
     * together.
     */
    private void importSystemValues(EnumMap<ExportItemType, HashMap<String, ImportObject>> map, HomeControlDatabase databaseHelper, IdResolver idResolver, SQLiteDatabase writableDatabase) {
        for (Map.Entry<String, ImportObject> kv : map.get(ExportItemType.SYSTEMVALUE).entrySet()) {
            SystemValueObject systemValue = (SystemValueObject) kv.getValue();
            FormattedValue formattedValue = new FormattedValue();
            formattedValue.setTitle(systemValue.title);
            formattedValue.setValue(systemValue.divisor);
            formattedValue.setDecimalPlaces(systemValue.displayMode);
            formattedValue.setOffset(systemValue.address);
            formattedValue.setUnit(systemValue.unit);
            String gearId = systemValue.toOneRelations.get("gear");
            // The gear is optional. The station is asserted present with JUnit's Assert, which
            // throws AssertionFailedError when it is missing.
            if (gearId != null) {
                formattedValue.setGearId(idResolver.getGearId(gearId));
            }
            String spsStationId = systemValue.toOneRelations.get("spsStation");
            Assert.assertNotNull(spsStationId);
            if (spsStationId != null) {
                formattedValue.setStationId(idResolver.getSpsStationId(spsStationId));
            }
            HomeControlDatabase.insertSystemValue(formattedValue, writableDatabase);
            // Stores the inserted row id on the import object.
            systemValue.setId(formattedValue.getId());
            reportProgress();
        }
    }

    private void importSensorStates(EnumMap<ExportItemType, HashMap<String, ImportObject>> map, HomeControlDatabase databaseHelper, IdResolver idResolver, SQLiteDatabase writableDatabase) {
        for (Map.Entry<String, ImportObject> kv : map.get(ExportItemType.SENSORSTATE).entrySet()) {
            SensorStateObject sensorState = (SensorStateObject) kv.getValue();
            SensorState valueObject = new SensorState();
            // stateId goes into the type field and stateTitle into the name.
            valueObject.setType(sensorState.stateId);
            valueObject.setName(sensorState.stateTitle);
            String sensorId = sensorState.toOneRelations.get("sensor");
            if (sensorId != null) {
                // Requires sensors to be imported already.
                valueObject.setSensorId(idResolver.getId(ExportItemType.SENSOR, sensorId));
            }
            HomeControlDatabase.insertSensorState(valueObject, writableDatabase);
            sensorState.setId(valueObject.id);
            reportProgress();
        }
    }

    private void importSensors(EnumMap<ExportItemType, HashMap<String, ImportObject>> map, HomeControlDatabase databaseHelper, IdResolver idResolver, SQLiteDatabase writableDatabase) {
        for (Map.Entry<String, ImportObject> kv : map.get(ExportItemType.SENSOR).entrySet()) {
            SensorObject sensor = (SensorObject) kv.getValue();
            ValueHolder valueObject = new ValueHolder();
            valueObject.setName(sensor.title);
            // The address text is parsed here, so a non-numeric or missing address throws
            // NumberFormatException.
            valueObject.setAddress(Integer.valueOf(sensor.address).intValue());
            valueObject.setCreationDate(sensor.creationDate);
            String spsStationId = sensor.toOneRelations.get("spsStation");
            if (spsStationId != null) {
                valueObject.setStationId(idResolver.getSpsStationId(spsStationId));
            }
            databaseHelper.insertSensor(valueObject, writableDatabase);
            sensor.setId(valueObject.id);
            reportProgress();
        }
    }

    private void importPrograms(EnumMap<ExportItemType, HashMap<String, ImportObject>> map, HomeControlDatabase databaseHelper, IdResolver idResolver, SQLiteDatabase writableDatabase) {
        for (Map.Entry<String, ImportObject> kv : map.get(ExportItemType.PROGRAM).entrySet()) {
            ProgramObject program = (ProgramObject) kv.getValue();
            RecordExtension programObject = new RecordExtension();
            programObject.setEnabled(program.enabled);
            programObject.setProgramId(program.programId);
            programObject.setTitle(program.title);
            String spsStationId = program.toOneRelations.get("spsStation");
            // The station relation is required: a missing key becomes a null lookup, and getId
            // then throws NullPointerException.
            programObject.setStationId(idResolver.getSpsStationId(spsStationId));
            String gearId = program.toOneRelations.get("gear");
            if (gearId != null) {
                programObject.setGearId(idResolver.getGearId(gearId));
            } else {
                // -1 marks a program with no gear.
                programObject.setGearId(-1L);
            }
            HomeControlDatabase.insertProgram(programObject, writableDatabase);
            program.setId(programObject.getId());
            reportProgress();
        }
    }

    private void importGearGroups(EnumMap<ExportItemType, HashMap<String, ImportObject>> map, HomeControlDatabase databaseHelper, SQLiteDatabase writableDatabase) {
        for (Map.Entry<String, ImportObject> kv : map.get(ExportItemType.GEARGROUP).entrySet()) {
            GearGroupObject gearGroup = (GearGroupObject) kv.getValue();
            DeviceGroup groupObject = new DeviceGroup();
            groupObject.name = gearGroup.name;
            // The type is already the exported value plus one (see GearGroupObject); optionalInfo
            // becomes the group level.
            groupObject.type = DeviceType.fromCode(gearGroup.type);
            groupObject.level = gearGroup.optionalInfo;
            groupObject.profileId = this.profile.id;
            databaseHelper.insertGearGroup(groupObject, writableDatabase, false);
            // The id is narrowed to int before being stored back as a long.
            gearGroup.setId((int) groupObject.id);
            reportProgress();
        }
    }

    private void importRooms(EnumMap<ExportItemType, HashMap<String, ImportObject>> map, HomeControlDatabase databaseHelper, SQLiteDatabase writableDatabase) {
        for (Map.Entry<String, ImportObject> kv : map.get(ExportItemType.ROOM).entrySet()) {
            RoomObject room = (RoomObject) kv.getValue();
            SceneInfo roomObject = new SceneInfo();
            roomObject.name = room.name;
            roomObject.profileId = this.profile.id;
            // The room is stored under the target profile; its new id is kept for the room links
            // made later.
            HomeControlDatabase.insertRoom(roomObject, writableDatabase);
            room.setId(roomObject.id);
            reportProgress();
        }
    }

    private void importSpsStations(EnumMap<ExportItemType, HashMap<String, ImportObject>> map, HomeControlDatabase databaseHelper, SQLiteDatabase writableDatabase) {
        for (Map.Entry<String, ImportObject> kv : map.get(ExportItemType.SPSSTATION).entrySet()) {
            SpsStationObject spsStation = (SpsStationObject) kv.getValue();
            Plc plcObject = new Plc();
            // Fields map across under other names: port to address, type to model, url to
            // description, wifiUrl to comment, wifiPort to slot, wifiSsid to serial and
            // activeTimeSwitches to extraInfo.
            plcObject.name = spsStation.name;
            plcObject.setAddress(spsStation.port);
            plcObject.setModel(spsStation.type);
            // Imported stations always start disabled.
            plcObject.setEnabled(false);
            plcObject.setDescription(spsStation.url);
            plcObject.extraInfo = spsStation.activeTimeSwitches;
            plcObject.setComment(spsStation.wifiUrl);
            plcObject.setSlot(spsStation.wifiPort);
            plcObject.setSerial(spsStation.wifiSsid);
            plcObject.profileId = this.profile.id;
            HomeControlDatabase.insertStation(plcObject, writableDatabase);
            spsStation.setId((int) plcObject.id);
            reportProgress();
        }
    }

    private void importGears(EnumMap<ExportItemType, HashMap<String, ImportObject>> map, HomeControlDatabase databaseHelper, IdResolver idResolver, SQLiteDatabase writableDatabase) {
        for (Map.Entry<String, ImportObject> kv : map.get(ExportItemType.GEAR).entrySet()) {
            GearObject gear = (GearObject) kv.getValue();
            Device deviceObject = new Device();
            deviceObject.setName(gear.name);
            deviceObject.setFavorite(false);
            deviceObject.setType(DeviceType.fromCode(gear.type));
            deviceObject.setGearId(gear.gearId);
            deviceObject.setDimmerLowerLimit(gear.dimmerLowerLimit);
            deviceObject.setDimmerUpperLimit(gear.dimmerUpperLimit);
            deviceObject.setOptionalInfo(gear.optionalInfo);
            String spsStationId = gear.toOneRelations.get("spsStation");
            // The station relation is required here as well; the gear's id is written directly
            // into the field that GearObject's getId returns.
            deviceObject.setPlcId(idResolver.getSpsStationId(spsStationId));
            HomeControlDatabase.insertGear(deviceObject, writableDatabase);
            gear.id = (int) deviceObject.id;
            reportProgress();
        }
    }

    private void parseObjects(InputStream is, EnumMap<ExportItemType, HashMap<String, ImportObject>> map) {
        JsonReader reader = null;
        try {
            // UTF-8 is always supported, so the exception is not expected; if the reader were
            // still null, the check below throws AssertionError when assertions are on.
            reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (!assertionsDisabled && reader == null) {
            throw new AssertionError();
        }
        try {
            // Progress restarts here, so any earlier count is discarded.
            this.processedCount = 0;
            reader.beginObject();
            while (reader.hasNext()) {
                String objectKey = reader.nextName();
                JsonToken tok = reader.peek();
                // Top-level values such as the object count are skipped. Only keys containing
                // "x-coredata" hold objects.
                if (!objectKey.contains("x-coredata")) {
                    reader.skipValue();
                }
                ImportObject objectImporter = null;
                HashMap<String, FieldParser> extractionMap = new HashMap<>();
                if (!objectKey.contains("x-coredata")) {
                    continue;
                } else {
                    // Each object gets a new parser map, so values from the previous object are
                    // never carried into this one.
                    HashMap<String, FieldParser> parser = new AttributeParserMap(this);
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String attributeName = reader.nextName();
                        FieldParser fieldParser = parser.get(attributeName);
                        // Every field name must be one of the four keys; any other name fails the
                        // JUnit assertion with AssertionFailedError.
                        Assert.assertNotNull(fieldParser);
                        fieldParser.read(reader);
                    }
                    reader.endObject();
                    // The ObjectType string picks the concrete class. An unknown type leaves
                    // objectImporter null and fails the assertion below, and a missing ObjectType
                    // field makes equals throw NullPointerException.
                    String appleIntName = ((ObjectTypeParser) parser.get("ObjectType")).objectType;
                    if (appleIntName.equals("SPSStation")) {
                        objectImporter = new SpsStationObject();
                    } else if (appleIntName.equals("SensorState")) {
                        objectImporter = new SensorStateObject();
                    } else if (appleIntName.equals("Program")) {
                        objectImporter = new ProgramObject();
                    } else if (appleIntName.equals("Gear")) {
                        objectImporter = new GearObject();
                    } else if (appleIntName.equals("Sensor")) {
                        objectImporter = new SensorObject();
                    } else if (appleIntName.equals("SystemValue")) {
                        objectImporter = new SystemValueObject();
                    } else if (appleIntName.equals("GearGroup")) {
                        objectImporter = new GearGroupObject();
                    } else if (appleIntName.equals("Room")) {
                        objectImporter = new RoomObject();
                    }
                    Assert.assertNotNull(objectImporter);
                    // An object without a ToManyRelations field gets an empty map, so
                    // linkRelations skips it.
                    objectImporter.toManyRelations = ((ToManyRelationsParser) parser.get("ToManyRelations")).toManyRelations;
                    // To-one entries are copied into the object's own map, while the to-many map
                    // is assigned by reference.
                    objectImporter.toOneRelations.putAll(((ToOneRelationsParser) parser.get("ToOneRelations")).toOneRelations);
                    AttributesParser attributeParser = (AttributesParser) parser.get("Attributes");
                    // Attributes are applied in hash-map order; every import subclass ignores keys
                    // it does not recognise.
                    for (Map.Entry<String, String> kv : attributeParser.attributes.entrySet()) {
                        String key = kv.getKey();
                        String value = kv.getValue();
                        objectImporter.setAttribute(key, value);
                    }
                    Log.d(LOG_TAG, "objectImporter.getImportObjectType(): " + objectImporter.getObjectType());
                    // Keyed by the top-level export key, which is what relation lists refer to; a
                    // repeated key replaces the earlier object.
                    map.get(objectImporter.getObjectType()).put(objectKey, objectImporter);
                    reportProgress();
                }
            }
            reader.endObject();
        } catch (IOException os) {
            os.printStackTrace();
        }
    }

    // Reports the share of processed objects in percent.
    private void reportProgress() {
        if (this.listener != null) {
            // The count is incremented before a float division; with 5 of 21 done this reports
            // (int)(5 / 21 × 100) = 23.
            this.listener.reportProgress((int) ((float) ++this.processedCount / this.expectedCount * 100.0f));
        }
    }
}
