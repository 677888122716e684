package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data jobs of the setup screens, through HomeControlDatabase and ProfileManager as the screens
 * call them (deletes as the delete listeners issue them).
 */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {
    private Context ctx;
    private HomeControlDatabase db;

    @Before
    public void setUp() {
        ProfileManager.instance = null; // the singleton would keep the previous test's context
        ctx = RuntimeEnvironment.getApplication();
        db = new HomeControlDatabase(ctx);
    }

    private Profile useUserProfile() {
        Profile user = db.getUserProfile();
        ProfileManager.getInstance(ctx).setProfile(user);
        return user;
    }

    static Plc addStation(Context ctx, HomeControlDatabase db, String name) {
        Plc plc = new Plc(ctx); // bound to the current profile, as PlcDetailsFragment does
        plc.setName(name);
        plc.setDescription("127.0.0.1");
        plc.setAddress(5000);
        return db.saveStation(plc);
    }

    static Device addGear(HomeControlDatabase db, Plc plc, DeviceType type, int gearId, String name) {
        Device gear = new Device(db);
        gear.setPlcId(plc.id);
        gear.setType(type);
        gear.setGearId(gearId);
        gear.setName(name);
        return HomeControlDatabase.insertGear(gear, db.getWritableDatabase());
    }

    static long rows(HomeControlDatabase db, String table, String where, Object id) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table, where, new String[] {String.valueOf(id)});
    }

    private void delete(String table, long id) {
        db.getWritableDatabase().delete(table, "_id=?", new String[] {String.valueOf(id)});
    }

    @Test
    public void stationIsAddedChangedAndDeleted() {
        Profile user = useUserProfile();
        Plc plc = addStation(ctx, db, "House");

        List listed = db.queryStations(ProfileManager.getInstance(ctx).getStationFilter());
        assertEquals(1, listed.size());
        Plc loaded = db.getStation(plc.id);
        assertEquals("House", loaded.name);
        assertEquals("127.0.0.1", loaded.description);
        assertEquals(5000, loaded.address);
        assertEquals(user.id, loaded.profileId);

        loaded.setName("Garage");
        loaded.setExtraInfo(5);
        db.saveStation(loaded);
        assertEquals("Garage", db.getStation(plc.id).name);
        assertEquals(5, db.getStation(plc.id).extraInfo);

        delete("SPSStation", plc.id);
        assertEquals(-1L, db.getStation(plc.id).id);
    }

    @Test
    public void gearIsAddedChangedAndDeleted() {
        Profile user = useUserProfile();
        Plc plc = addStation(ctx, db, "House");
        Device gear = addGear(db, plc, DeviceType.Dimmer, 2, "Lamp");

        Device loaded = db.getGear(gear.id);
        assertEquals("Lamp", loaded.name);
        assertEquals(DeviceType.Dimmer, loaded.type);
        assertEquals(2, loaded.gearId);
        assertEquals(plc.id, loaded.getStation().id);

        loaded.setName("Ceiling");
        loaded.setOptionalInfo(120);
        db.saveGear(loaded);
        Device changed = (Device) db.getGearsForProfile(user.id).get(0);
        assertEquals("Ceiling", changed.name);
        assertEquals(120, changed.optionalInfo);

        delete("Gear", gear.id);
        assertEquals(0, db.getGearsForProfile(user.id).size());
    }

    @Test
    public void groupIsAddedChangedAndDeletedWithItsGears() {
        Profile user = useUserProfile();
        Plc plc = addStation(ctx, db, "House");
        Device a = addGear(db, plc, DeviceType.Shutter, 1, "A");
        Device b = addGear(db, plc, DeviceType.Shutter, 2, "B");

        DeviceGroup group = new DeviceGroup();
        group.setName("All shutters");
        group.setType(DeviceType.Shutter);
        group.setTimestamp(user.id);
        group.setItems(new ArrayList(Arrays.asList(a.id, b.id)));
        db.insertGearGroup(group, db.getWritableDatabase(), true);

        DeviceGroup loaded = (DeviceGroup) db.getGearGroups(3, user.id).get(0);
        assertEquals("All shutters", loaded.name);
        assertEquals(Arrays.asList(a.id, b.id), loaded.items);

        loaded.setLevel(90);
        loaded.setItems(new ArrayList(Arrays.asList(b.id)));
        db.saveGearGroup(loaded);
        loaded = (DeviceGroup) db.getGearGroups(3, user.id).get(0);
        assertEquals(90, loaded.level);
        assertEquals(Arrays.asList(b.id), loaded.items);

        // removing every gear keeps the group listed, empty
        loaded.setItems(new ArrayList());
        db.saveGearGroup(loaded);
        assertEquals(0, ((DeviceGroup) db.getGearGroups(3, user.id).get(0)).items.size());

        db.getWritableDatabase().delete("GearGroup", "_id=?", new String[] {String.valueOf(group.id)});
        assertEquals(0, db.getGearGroups(3, user.id).size());
    }

    @Test
    public void roomIsAddedChangedAndDeletedWithItsGears() {
        Profile user = useUserProfile();
        Plc plc = addStation(ctx, db, "House");
        Device a = addGear(db, plc, DeviceType.OnOff, 1, "Pump");
        Device b = addGear(db, plc, DeviceType.Dimmer, 1, "Lamp");

        SceneInfo room = new SceneInfo();
        room.profileId = ProfileManager.getInstance(ctx).getCurrentProfileId();
        room.setName("Kitchen");
        room.setItems(new ArrayList(Arrays.asList(a.id, b.id)));
        HomeControlDatabase.insertRoom(room, db.getWritableDatabase());

        SceneInfo loaded = (SceneInfo) db.getRoomsForProfile(user.id, true).get(0);
        assertEquals("Kitchen", loaded.name);
        assertEquals("Lamp", ((Device) loaded.extras.get(0)).name);
        assertEquals(2, loaded.extras.size());

        loaded.setName("Hall");
        loaded.setItems(new ArrayList());
        db.saveRoom(loaded);
        loaded = (SceneInfo) db.getRoomsForProfile(user.id, true).get(0);
        assertEquals("Hall", loaded.name);
        assertEquals(0, loaded.extras.size());

        delete("Rooms", room.id);
        assertEquals(0, db.getRoomsForProfile(user.id, false).size());
    }

    @Test
    public void sensorIsAddedChangedAndDeletedWithItsTwoStates() {
        Profile user = useUserProfile();
        Plc plc = addStation(ctx, db, "House");
        ValueHolder sensor = new ValueHolder();
        sensor.setName("Door");
        sensor.setLevel(3);
        sensor.setTimestamp(plc.id);
        for (String name : new String[] {"Closed", "Open"}) {
            SensorState state = new SensorState();
            state.setName(name);
            state.setType(sensor.items.size());
            sensor.addItem(state);
        }
        db.saveSensor(sensor);

        ValueHolder loaded = (ValueHolder) db.getSensorsForProfile(user.id).get(0);
        assertEquals("Door", loaded.name);
        assertEquals(3, loaded.level);
        assertEquals("Closed", loaded.getItem(0).name);
        assertEquals(1, loaded.getItem(1).type);
        assertEquals("Open", loaded.getItem(1).name);

        // the details screen stores a change with an update of the row
        ContentValues values = new ContentValues();
        values.put("title", "Back door");
        db.getWritableDatabase().update("Sensor", values, "_id=?", new String[] {String.valueOf(sensor.id)});
        assertEquals("Back door", ((ValueHolder) db.getSensorsForProfile(user.id).get(0)).name);

        delete("Sensor", sensor.id);
        assertEquals(0, db.getSensorsForProfile(user.id).size());
        assertEquals(0, rows(db, "SensorState", "sensor_row_id=?", sensor.id));
    }

    @Test
    public void systemValueIsAddedChangedAndDeleted() {
        useUserProfile();
        Plc plc = addStation(ctx, db, "House");
        Device gear = addGear(db, plc, DeviceType.Dimmer, 1, "Lamp");
        FormattedValue value = new FormattedValue();
        value.setTitle("Temperature");
        value.setOffset(5);
        value.setDecimalPlaces(1);
        value.setUnit("C");
        value.setValue(10);
        value.setStationId(plc.id);
        HomeControlDatabase.insertSystemValue(value, db.getWritableDatabase());
        FormattedValue ofGear = new FormattedValue();
        ofGear.setTitle("Power");
        ofGear.setOffset(6);
        ofGear.setPlcId(plc.id);
        ofGear.setGearId(gear.id);
        HomeControlDatabase.insertSystemValue(ofGear, db.getWritableDatabase());

        // as SystemValueExecutionListFragment reads the station's and the gear's values
        List station = db.readSystemValues(db.getReadableDatabase().query("SystemValue", null,
                "plc_row_id=? AND gear_row_id IS NULL", new String[] {String.valueOf(plc.id)}, null, null, "title ASC"));
        assertEquals(1, station.size());
        FormattedValue loaded = (FormattedValue) station.get(0);
        assertEquals("Temperature", loaded.getTitle());
        assertEquals(5, loaded.offset);
        assertEquals(1, loaded.decimalPlaces);
        assertEquals("C", loaded.unit);
        assertEquals(10, loaded.value);
        List ofTheGear = db.readSystemValues(db.getReadableDatabase().query("SystemValue", null,
                "gear_row_id=?", new String[] {String.valueOf(gear.id)}, null, null, "title ASC"));
        assertEquals("Power", ((FormattedValue) ofTheGear.get(0)).getTitle());

        ContentValues values = new ContentValues();
        values.put("title", "Outside");
        db.getWritableDatabase().update("SystemValue", values, "_id=?", new String[] {String.valueOf(value.getId())});
        assertEquals("Outside", ((FormattedValue) db.getSystemValuesForProfile(plc.profileId).get(0)).getTitle());

        delete("SystemValue", value.getId());
        assertEquals(1, db.getSystemValuesForProfile(plc.profileId).size());
    }

    @Test
    public void customFunctionIsAddedChangedAndDeleted() {
        useUserProfile();
        Plc plc = addStation(ctx, db, "House");
        RecordExtension program = new RecordExtension();
        program.setTitle("Evening");
        program.setCount(4);
        program.setFlag(true);
        program.setStationId(plc.id);
        HomeControlDatabase.insertProgram(program, db.getWritableDatabase());

        // as CustomFunctionExecutionListFragment lists the station's own programs
        List programs = db.readPrograms(db.getReadableDatabase().query("Program", null,
                "plc_row_id=? AND (gear_row_id IS NULL OR gear_row_id = -1)", new String[] {String.valueOf(plc.id)}, null, null, "title ASC"));
        RecordExtension loaded = (RecordExtension) programs.get(0);
        assertEquals("Evening", loaded.getTitle());
        assertEquals(4, loaded.count);
        assertTrue(loaded.flag);
        assertEquals(false, db.getFreeProgramIds(plc.id, 0).contains(4));
        assertEquals(true, db.getFreeProgramIds(plc.id, 4).contains(4));

        ContentValues values = new ContentValues();
        values.put("enabled", false);
        db.getWritableDatabase().update("Program", values, "_id=?", new String[] {String.valueOf(program.getId())});
        assertEquals(false, ((RecordExtension) db.getProgramsForProfile(plc.profileId).get(0)).flag);

        delete("Program", program.getId());
        assertEquals(0, db.getProgramsForProfile(plc.profileId).size());
    }

    @Test
    public void currentProfileStartsAsDemoAndSwitchesToUser() {
        ProfileManager manager = ProfileManager.getInstance(ctx);
        Profile demo = db.getDemoProfile();
        assertEquals(demo.id, manager.getCurrentProfileId());
        assertEquals(ProfileType.DEMO, manager.getProfileType());
        Plc demoStation = addStation(ctx, db, "Demo house");
        assertEquals(demo.id, demoStation.profileId);

        Profile user = db.getUserProfile();
        manager.setProfile(user);
        assertEquals(user.id, manager.getCurrentProfileId());
        assertEquals(ProfileType.USER, manager.getProfileType());
        assertEquals(0, db.queryStations(manager.getStationFilter()).size());
        addStation(ctx, db, "My house");
        assertEquals("My house", ((Plc) db.queryStations(manager.getStationFilter()).get(0)).name);

        manager.setProfile(demo);
        assertEquals(user.id, ctx.getSharedPreferences("DatabaseProfile", 0).getLong("PreviousProfile", 0));
        assertEquals("Demo house", ((Plc) db.queryStations(manager.getStationFilter()).get(0)).name);
    }
}
