/*
 * Checks the database rules that the data screens rely on, each test against the user profile that
 * setUp makes current. Free gear ids and sensor addresses are checked per station and type.
 * Deletes and emptied groups or rooms are checked through raw SQL counts and the profile queries.
 * JSON import is checked twice: on the export this app writes, and on a hand-written document with
 * one object of each type. Both imports go into the demo profile, because the user profile is
 * expected to refuse an import when no licence key is stored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.TestSupport.count;
import static unnamed.TestSupport.gear;
import static unnamed.TestSupport.group;
import static unnamed.TestSupport.room;
import static unnamed.TestSupport.sensor;
import static unnamed.TestSupport.station;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the data jobs rest on: free ids and addresses, what a delete or an emptied group or
 * room keeps, the import of the documented JSON format and the export that it reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    /**
     * Shared by the database helper, the export task and the importer.
     */
    private Context ctx;
    private HomeControlDatabase db;
    /**
     * The current profile; groups and rooms are created under its id, and the profile queries read
     * them back by the same id.
     */
    private Profile user;

    @Before
    public void setUp() {
        // Makes the user profile current before anything is created, so the stations that
        // TestSupport.station makes below belong to it and not to the demo profile.
        user = TestSupport.useUserProfile();
        ctx = TestSupport.context();
        db = new HomeControlDatabase(ctx);
    }

    @Test
    public void freeGearIdsArePerStationAndType() {
        Plc house = station("House", 5000);
        Plc garage = station("Garage", 5000);
        gear(house, DeviceType.Shutter, 1, "S1");
        gear(house, DeviceType.Shutter, 3, "S3");
        gear(house, DeviceType.OnOff, 1, "P1");

        // Shutters have ids 1 to 10 on each station. With 1 and 3 taken in House, the free list is
        // 2 and 4 to 10: eight ids in ascending order. The on/off gear with id 1 takes no shutter
        // id, since ids are counted per type.
        assertEquals(Arrays.asList(2, 4, 5, 6, 7, 8, 9, 10), db.getFreeGearIds(DeviceType.Shutter, house.id, 0));
        // The third argument is the id of the gear being edited. Passing 3 keeps 3 in the list, so
        // an edit screen can still offer the gear its own id.
        assertTrue(db.getFreeGearIds(DeviceType.Shutter, house.id, 3).contains(3)); // the edited gear keeps its id
        // House has no dimmers yet, so all ten dimmer ids are free.
        assertEquals(10, db.getFreeGearIds(DeviceType.Dimmer, house.id, 0).size());
        // Twenty on/off ids minus the pump's id 1 leaves 19.
        assertEquals(19, db.getFreeGearIds(DeviceType.OnOff, house.id, 0).size()); // on/off gears have 20 ids
        // Garage has no gears, so House's shutters take none of its ten ids.
        assertEquals(10, db.getFreeGearIds(DeviceType.Shutter, garage.id, 0).size());
    }

    @Test
    public void freeSensorAddressesArePerStation() {
        Plc house = station("House", 5000);
        Plc garage = station("Garage", 5000);
        // Takes address 7 on House, with two state titles.
        sensor(house, 7, "Door", "closed", "open");

        ArrayList free = db.getFreeSensorAddresses(house.id, 0);
        // Each station has 32 sensor addresses; with 7 taken, 31 are left.
        assertEquals(31, free.size());
        assertTrue(!free.contains(7));
        // As with gears, passing the edited sensor's own address 7 keeps that address on offer.
        assertTrue(db.getFreeSensorAddresses(house.id, 7).contains(7));
        // Garage still has all 32 addresses free.
        assertEquals(32, db.getFreeSensorAddresses(garage.id, 0).size());
    }

    @Test
    public void deletingStationOrGearTakesTheirRowsAlong() {
        Plc plc = station("House", 5000);
        Device gear = gear(plc, DeviceType.Shutter, 1, "Shutter");
        Device other = gear(plc, DeviceType.Dimmer, 1, "Lamp");
        group("Group", DeviceType.Shutter, user.id, gear.id);
        SceneInfo room = room("Room", user.id, gear.id, other.id);
        ValueHolder sensor = sensor(plc, 1, "Door", "closed", "open");
        RecordExtension program = new RecordExtension();
        program.setTitle("P");
        program.setProgramId(1);
        program.setStationId(plc.id);
        // Gives the station a Program row, which the station delete below has to remove first.
        HomeControlDatabase.insertProgram(program, db.getWritableDatabase());

        // a gear: its room link goes, its group keeps an empty place
        db.getWritableDatabase().delete("Gear", "_id=?", new String[] {String.valueOf(gear.id)});
        // After the raw delete of the shutter row, the room lists only the dimmer's id, so the
        // room link went with the gear.
        assertEquals(Arrays.asList(other.id), ((SceneInfo) db.getRoomsForProfile(user.id, false).get(0)).items);
        // The group made above is still listed for the profile, now with no items.
        DeviceGroup left = (DeviceGroup) db.getGearGroups(3, user.id).get(0);
        assertEquals(0, left.items.size());

        // the station, as PlcStationDeleteListener deletes it
        SQLiteDatabase w = db.getWritableDatabase();
        // Program and SystemValue rows are deleted by hand before the station row. The asserts
        // that follow expect the gears, the sensors, their states and the room links to go with
        // the station row itself.
        w.delete("Program", "plc_row_id=?", new String[] {String.valueOf(plc.id)});
        w.delete("SystemValue", "plc_row_id=?", new String[] {String.valueOf(plc.id)});
        w.delete("SPSStation", "_id=?", new String[] {String.valueOf(plc.id)});
        assertEquals(0, count("SELECT _id FROM Gear WHERE plc_row_id = ?", plc.id));
        assertEquals(0, count("SELECT _id FROM Sensor WHERE plc_row_id = ?", plc.id));
        assertEquals(0, count("SELECT _id FROM SensorState WHERE sensor_row_id = ?", sensor.id));
        assertEquals(0, count("SELECT _id FROM RoomGears WHERE room_id = ?", room.id));
        // The room stays because it belongs to the profile, not to the station; it is left without
        // gears.
        assertEquals(1, db.getRoomsForProfile(user.id, false).size()); // rooms and groups belong to the profile
    }

    @Test
    public void groupOrRoomEmptiedOfItsGearsStaysListed() {
        Plc plc = station("House", 5000);
        Device gear = gear(plc, DeviceType.Shutter, 1, "Shutter");
        DeviceGroup group = group("Group", DeviceType.Shutter, user.id, gear.id);
        SceneInfo room = room("Room", user.id, gear.id);

        // as GroupObjectDetailsFragment and RoomsDetailsFragment save an edit without gears
        group.setItems(new ArrayList());
        // Saving with an empty list has to remove the relation rows, not skip them; the count
        // below checks for zero.
        db.saveGearGroup(group);
        room.setItems(new ArrayList());
        db.saveRoom(room);
        assertEquals(0, count("SELECT _id FROM GearGroupRelation WHERE group_row_id = ?", group.id));
        // The group is still listed after the edit, with no items.
        assertEquals(0, ((DeviceGroup) db.getGearGroups(3, user.id).get(0)).items.size());
        // The room is still listed too. Read with true, its gears are counted in extras, and there
        // are none.
        assertEquals(0, ((SceneInfo) db.getRoomsForProfile(user.id, true).get(0)).extras.size());
    }

    @Test
    public void exportOfTheUserProfileImportsBackWithStationsOfEveryType() throws Exception {
        Plc house = station("House", 5000);
        Plc old = new Plc(ctx);
        old.setName("Old");
        old.setModel(0); // not Millenium: hidden from the lists, still exported
        // Saved under the user profile like House, so the export of that profile takes it along.
        db.saveStation(old);
        gear(old, DeviceType.OnOff, 1, "Pump");
        Device lamp = gear(house, DeviceType.Dimmer, 1, "Lamp");
        DeviceGroup group = group("Group", DeviceType.Dimmer, user.id, lamp.id);
        group.setLevel(40);
        // The level is set after the group is created and saved again, so the import below can
        // only find 40 if the export carried it.
        db.saveGearGroup(group);

        // Runs the export on the test thread. The task returns the name of the file it wrote,
        // relative to the app's files directory.
        String file = new DataExportTask(ctx).doInBackground(new Void[0]);
        String json = new String(Files.readAllBytes(new File(ctx.getFilesDir(), file).toPath()), StandardCharsets.UTF_8);
        Profile demo = db.getDemoProfile();
        // The demo profile has no stations of its own here, so every station found in it
        // afterwards came from this import.
        assertEquals(ResultStatus.STATUS_OK, new JsonDataImporter(ctx, null).importJson(db, json, demo).status);

        List<String> stations = new ArrayList<String>(); // name:type:gears
        // Filters on profile_row_id directly, so the model 0 station, which is hidden from the
        // lists, is counted as well.
        for (Object plc : db.queryStations("profile_row_id = ?", new String[] {String.valueOf(demo.id)})) {
            stations.add(((Plc) plc).name + ":" + ((Plc) plc).model.code + ":" + count("SELECT _id FROM Gear WHERE plc_row_id = ?", ((Plc) plc).id));
        }
        Collections.sort(stations);
        // Sorted "name:model:gear count" strings. House keeps model 3 with its lamp; Old keeps
        // model 0 with its pump.
        assertEquals("[House:3:1, Old:0:1]", stations.toString());
        DeviceGroup copy = (DeviceGroup) db.getGearGroups(3, demo.id).get(0);
        assertEquals(DeviceType.Dimmer, copy.type);
        assertEquals(40, copy.level);
        // The group's item is the new row id of the copied lamp, found again here by its name.
        assertEquals("Lamp", db.getGear((Long) copy.items.get(0)).name);
    }

    /** data.md §4.3: one object of each type, with group, room, gear and station links. */
    static final String IMPORT_JSON = """
        {"completeCountOfDBObjects": 10, "completeCountOfToOneRelations": 8,
         "x-coredata://t/SPSStation/p1": {"ObjectType": "SPSStation", "Attributes": {"name": "Imported", "type": 3,
           "url": "127.0.0.1", "port": 5001, "activeTimeSwitches": 1, "wifiUrl": "127.0.0.1", "wifiPort": 5002,
           "wifiSSID": "home"}, "ToOneRelations": {}, "ToManyRelations": []},
         "x-coredata://t/Gear/p1": {"ObjectType": "Gear", "Attributes": {"name": "Shutter", "type": 1, "gearid": 4,
           "dimmerLowerLimit": 0, "dimmerUpperLimit": 0, "optionalInfo": 0},
           "ToOneRelations": {"spsStation": "x-coredata://t/SPSStation/p1"},
           "ToManyRelations": [{"geargroup": ["x-coredata://t/GearGroup/p1"]}, {"room": ["x-coredata://t/Room/p1"]}]},
         "x-coredata://t/Gear/p2": {"ObjectType": "Gear", "Attributes": {"name": "Lamp", "type": 2, "gearid": 1,
           "dimmerLowerLimit": 20, "dimmerUpperLimit": 180, "optionalInfo": 50},
           "ToOneRelations": {"spsStation": "x-coredata://t/SPSStation/p1"},
           "ToManyRelations": [{"room": ["x-coredata://t/Room/p1"]}]},
         "x-coredata://t/GearGroup/p1": {"ObjectType": "GearGroup", "Attributes": {"name": "Shutters", "type": 0,
           "optionalInfo": 30}, "ToOneRelations": {}, "ToManyRelations": [{"gears": ["x-coredata://t/Gear/p1"]}]},
         "x-coredata://t/Room/p1": {"ObjectType": "Room", "Attributes": {"name": "Living room"}, "ToOneRelations": {},
           "ToManyRelations": []},
         "x-coredata://t/Program/p1": {"ObjectType": "Program", "Attributes": {"enabled": 1, "programID": 2, "title": "Evening"},
           "ToOneRelations": {"spsStation": "x-coredata://t/SPSStation/p1", "gear": "x-coredata://t/Gear/p2"}, "ToManyRelations": []},
         "x-coredata://t/Sensor/p1": {"ObjectType": "Sensor", "Attributes": {"title": "Door", "address": 5, "creationDate": 0},
           "ToOneRelations": {"spsStation": "x-coredata://t/SPSStation/p1"}, "ToManyRelations": []},
         "x-coredata://t/SensorState/p1": {"ObjectType": "SensorState", "Attributes": {"stateTitle": "Closed", "stateID": 0},
           "ToOneRelations": {"sensor": "x-coredata://t/Sensor/p1"}, "ToManyRelations": []},
         "x-coredata://t/SensorState/p2": {"ObjectType": "SensorState", "Attributes": {"stateTitle": "Open", "stateID": 1},
           "ToOneRelations": {"sensor": "x-coredata://t/Sensor/p1"}, "ToManyRelations": []},
         "x-coredata://t/SystemValue/p1": {"ObjectType": "SystemValue", "Attributes": {"title": "Temperature", "address": 30,
           "displayMode": 1, "divisor": 10, "unit": null}, "ToOneRelations": {"spsStation": "x-coredata://t/SPSStation/p1"},
           "ToManyRelations": []}}
        """;

    @Test
    public void importFillsTheDemoProfileAndIsRefusedForTheUserWithoutLicence() throws Exception {
        Profile demo = db.getDemoProfile();
        // Imports the hand-written document into the demo profile.
        Result result = new JsonDataImporter(ctx, null).importJson(db, IMPORT_JSON, demo);
        assertEquals(ResultStatus.STATUS_OK, result.status);

        Plc plc = (Plc) db.getStationsForProfile(demo.id).get(0);
        // The JSON port 5001 lands in address, wifiSSID in serial and activeTimeSwitches in
        // extraInfo, as the three asserts show.
        assertEquals(5001, plc.address);
        assertEquals("home", plc.serial);
        assertEquals(1, plc.extraInfo);
        DeviceGroup group = (DeviceGroup) db.getGearGroups(3, demo.id).get(0);
        assertEquals(DeviceType.Shutter, group.type);
        // The group's optionalInfo 30 becomes its level.
        assertEquals(30, group.level);
        assertEquals("Shutter", db.getGear((Long) group.items.get(0)).name); // linked although the lamp has no "geargroup" list
        SceneInfo room = (SceneInfo) db.getRoomsForProfile(demo.id, true).get(0);
        // Both gears end up in the room. Each gear's own "room" list names it, while the room's
        // list is empty.
        assertEquals(2, room.extras.size());
        RecordExtension program = (RecordExtension) db.getProgramsForProfile(demo.id).get(0);
        // The program's spsStation and gear links resolve to the newly created station and lamp
        // rows.
        assertEquals(plc.id, program.getPlcId());
        assertEquals("Lamp", db.getGear(program.getGearId()).name);
        ValueHolder sensor = (ValueHolder) db.getSensorsForProfile(demo.id).get(0);
        // Each state title is stored under its stateID, so state 1 reads "Open".
        assertEquals("Open", sensor.getItem(1).name);
        FormattedValue value = (FormattedValue) db.getSystemValuesForProfile(demo.id).get(0);
        assertEquals(plc.id, value.getPlcId());
        // The value's address 30 becomes its offset, and its spsStation link points to the
        // imported station.
        assertEquals(30, value.offset);

        // no licence key is stored: the user profile refuses it
        Result refused = new JsonDataImporter(ctx, null).importJson(new HomeControlDatabase(ctx), IMPORT_JSON, null);
        // The refusal comes back as an ERROR status with the message from the app's string
        // resource, not as an exception.
        assertEquals(ResultStatus.ERROR, refused.status);
        assertEquals(ctx.getString(de.solsara.iHomeControl.R.string.data_mgmt_network_profile_not_crunched_enough), refused.message);
    }
}
