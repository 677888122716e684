/*
 * Stores a home-control setup in one SQLite file: profiles, stations, gears, gear groups,
 * programs, sensors and their states, system values, an error log and rooms. onCreate builds the
 * version 5 schema in one pass, while onUpgrade brings older files to the same shape step by step.
 * Most read and save methods open a handle from the helper, map cursor rows onto model objects,
 * then close the helper before returning. Insert methods that take a SQLiteDatabase work on the
 * caller's handle and leave closing and, except insertRoom and insertGearGroup, transactions to
 * the caller. Profile-scoped reads mostly reach rows through the profile_row_id of their station,
 * and onOpen enables foreign keys so the ON DELETE rules take effect.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import junit.framework.Assert;

/**
 * SQLiteOpenHelper does not open the file in the constructor; onCreate or onUpgrade runs on the
 * first getReadableDatabase or getWritableDatabase call, so schema work happens inside whichever
 * method below opens the file first.
 */
public final class HomeControlDatabase extends SQLiteOpenHelper {

	/**
	 * Used by restoreOldDatabase for file paths, and by the version 3 upgrade for ProfileManager
	 * and the DemoPreferences file; it is public and not final.
	 */
	public Context context;

	public HomeControlDatabase(Context context) {
		// The number 5 is the schema version that createTables builds. Raising it makes
		// SQLiteOpenHelper call onUpgrade with the stored version, so each schema change needs
		// both a createTables edit and a new oldVersion branch.
		super(context, "iHomeControl.db", null, 5);
		this.context = context;
	}

	/**
	 * Runs only for a file with no schema yet, so a fresh install gets the final tables directly
	 * and skips every upgrade step, including the default-profile insert of the version 3 branch.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	/**
	 * Shared by onCreate and resetTables. The cascade chain runs profile to SPSStation, GearGroup
	 * and Rooms, then station to Gear, Program and Sensor, then Sensor to SensorState, but only
	 * while foreign_keys is ON, which onOpen sets.
	 */
	private static void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE DatabaseProfile (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "name TEXT, "
                + "import_date INTEGER, " + "profile_type INTEGER)");

        // Column names follow storage, not the model: insertStation writes the Plc's address into
        // port, description into url, extra info into activeTimeSwitches, slot into wifiport,
        // serial into wifissid and comment into wifiurl.
        db.execSQL("CREATE TABLE SPSStation (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "demo INTEGER, "
				+ "name TEXT, " + "port INTEGER, " + "type INTEGER, " + "url TEXT, " + "activeTimeSwitches INTEGER, "
                + "wifiport INTEGER, " + "wifissid TEXT, " + "wifiurl TEXT, "
                + "profile_row_id INTEGER, "
                + "FOREIGN KEY (profile_row_id) REFERENCES DatabaseProfile (_id) ON DELETE CASCADE)");


        // _id is the row key used by relations, programs and rooms, while gearid is the
        // station-local number handed out by getFreeGearIds.
        db.execSQL("CREATE TABLE Gear (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "dimmerLowerLimit INTEGER, " + "dimmerUpperLimit INTEGER, " + "favorite INTEGER, "
				+ "gearid INTEGER, " + "name TEXT, " + "optionalinfo INTEGER, " + "type INTEGER, "
				+ "plc_row_id INTEGER, "
				+ "FOREIGN KEY (plc_row_id) REFERENCES SPSStation (_id) ON DELETE CASCADE)");

        // Groups hang off a profile rather than a station; their gears are linked only through
        // GearGroupRelation rows.
        db.execSQL("CREATE TABLE GearGroup (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "demo INTEGER, "
                + "name TEXT, " + "optionalinfo INTEGER, " + "type INTEGER, "
                + "profile_row_id INTEGER, "
                + "FOREIGN KEY (profile_row_id) REFERENCES DatabaseProfile (_id) ON DELETE CASCADE)");


		// ON DELETE SET NULL keeps a relation row after its gear is deleted, with gear_row_id
		// null, while deleting the group removes all its relation rows.
		String sql = "CREATE TABLE GearGroupRelation (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_row_id INTEGER, gear_row_id INTEGER, "
				+ "FOREIGN KEY (group_row_id) REFERENCES GearGroup (_id) ON DELETE CASCADE, "
				+ " FOREIGN KEY (gear_row_id) REFERENCES Gear (_id) ON DELETE SET NULL)";
		Log.d("PLCDBManager", sql);

		db.execSQL(sql);

		// gear_row_id has no foreign key, so deleting a gear leaves a program row pointing at the
		// old id; only the station link cascades.
		sql = "CREATE TABLE Program (_id INTEGER PRIMARY KEY AUTOINCREMENT, enabled INTEGER, program_id INTEGER, title TEXT, "
				+ "gear_row_id INTEGER, " + "plc_row_id INTEGER, "
				+ "FOREIGN KEY (plc_row_id) REFERENCES SPSStation (_id) ON DELETE CASCADE)";
		Log.d("PLCDBManager", sql);

		db.execSQL(sql);

		// insertSensor never writes profile_row_id; the profile queries reach sensors through
		// plc_row_id and the station's profile instead.
		db.execSQL("CREATE TABLE Sensor (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "address INTEGER, "
				+ "creation_date DATE, " + "title TEXT, " + "profile_row_id INTEGER, " + "plc_row_id INTEGER, "
				+ "FOREIGN KEY (plc_row_id) REFERENCES SPSStation (_id) ON DELETE CASCADE)");

		// State rows go with their sensor on delete; insertSensor writes exactly two per sensor
		// whenever it writes any.
		sql = "CREATE TABLE SensorState (_id INTEGER PRIMARY KEY AUTOINCREMENT, state_id INTEGER, state_title TEXT, "
				+ "sensor_row_id INTEGER, " + "FOREIGN KEY (sensor_row_id) REFERENCES Sensor (_id) ON DELETE CASCADE);";

		db.execSQL(sql);

		// No foreign keys here, so SystemValue rows survive deletion of their station or gear.
		// address is declared TEXT but the readers fetch it with getInt.
		db.execSQL("CREATE TABLE SystemValue (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "address TEXT, "
				+ "display_mode INTEGER, " + "divisor INTEGER, " + "title TEXT, " + "unit TEXT, " + "gear_row_id INTEGER, "
				+ "plc_row_id INTEGER)");

		// Same DDL as the table the version 2 upgrade step adds, so upgraded and fresh files
		// match.
		db.execSQL("CREATE TABLE ErrorLog (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "event_date DATETIME, "
				+ "error_type INTEGER, " + "error_title TEXT, " + "description TEXT, " + "plc_row_id INTEGER)");

        db.execSQL("CREATE TABLE Rooms (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "name TEXT, " + "profile_row_id INTEGER, " +"FOREIGN KEY (profile_row_id) REFERENCES DatabaseProfile (_id) ON DELETE CASCADE)");

        // Unlike GearGroupRelation, deleting a gear removes its RoomGears rows here (CASCADE, not
        // SET NULL).
        db.execSQL("CREATE TABLE RoomGears (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "room_id INTEGER, " + "gear_row_id INTEGER, "
        + "FOREIGN KEY (room_id) REFERENCES Rooms (_id) ON DELETE CASCADE, "
        + " FOREIGN KEY (gear_row_id) REFERENCES Gear (_id) ON DELETE CASCADE)");
	}

	/**
	 * Each branch tests oldVersion alone, and they run in ascending order, so a version 1 file
	 * passes through all four steps. Example: oldVersion 3 runs only the < 4 and < 5 branches,
	 * adding Rooms, RoomGears and the three wifi columns. newVersion is not consulted.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 2) {
			// error log was added in version 2
			db.execSQL("CREATE TABLE ErrorLog (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "event_date DATETIME, " + "error_type INTEGER, " + "error_title TEXT, "
					+ "description TEXT, " + "plc_row_id INTEGER)");

		}
		// Order inside this step matters: the profile table must exist before insertProfile, and
		// the new profile_row_id columns must exist before assignProfile writes them.
		if (oldVersion < 3) {
            // create profile table
            db.execSQL("CREATE TABLE DatabaseProfile (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "name TEXT, "
                    + "import_date INTEGER, " + "profile_type INTEGER)");

            // create a "default" user profile that other objects will use
            final Profile defaultProfile = new Profile(ProfileType.USER);
            // findProfileByType looks up by type, so getUserProfile later returns this row instead
            // of creating a second USER profile.
            defaultProfile.setName("DefaultProfile");
            // The insert below uses the db handed to onUpgrade; calling getWritableDatabase here
            // would re-enter the helper while it is still opening.
            defaultProfile.setTimestamp(new Date());

            // insert into database
            final Profile p = insertProfile(db, defaultProfile);

            //add foreign keys to other tables
            db.execSQL("ALTER TABLE SPSStation ADD COLUMN profile_row_id INTEGER REFERENCES DatabaseProfile (_id) ON DELETE CASCADE");
            // ADD COLUMN leaves every existing row with a null profile_row_id, which is why
            // assignProfile then fills both tables.
            db.execSQL("ALTER TABLE GearGroup ADD COLUMN profile_row_id INTEGER REFERENCES DatabaseProfile (_id) ON DELETE CASCADE");

            // set the default profile for all other objects
            assignProfile(db, p);
        }

        if (oldVersion < 4) {
            // rooms feature was added in 4
            db.execSQL("CREATE TABLE Rooms (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "name TEXT, "
                    +"profile_row_id INTEGER, "
                    +"FOREIGN KEY (profile_row_id) REFERENCES DatabaseProfile (_id) ON DELETE CASCADE)");

            db.execSQL("CREATE TABLE RoomGears (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "room_id INTEGER, " + "gear_row_id INTEGER, "
                    + "FOREIGN KEY (room_id) REFERENCES Rooms (_id) ON DELETE CASCADE, "
                    + " FOREIGN KEY (gear_row_id) REFERENCES Gear (_id) ON DELETE CASCADE)");
        }

        // Rows from before version 5 get null in all three columns; queryStations reads a null
        // wifiport as 0 and the two text columns as null.
        if (oldVersion < 5) {
            // add wifi address settings to station
            db.execSQL("ALTER TABLE SPSStation ADD COLUMN wifiport INTEGER");
            db.execSQL("ALTER TABLE SPSStation ADD COLUMN wifissid TEXT");
            db.execSQL("ALTER TABLE SPSStation ADD COLUMN wifiurl TEXT");
        }
	}

    /**
     * Called only from the version 3 upgrade. The update has no where clause, so every row of both
     * tables receives this profile's id, which insertProfile has already set on the object.
     */
    private void assignProfile(SQLiteDatabase db, Profile profile) {
        //assign the profile to all tables
        String[] tables = {"SPSStation",  "GearGroup"};

        ContentValues values = new ContentValues();
        values.put("profile_row_id", profile.getID());

        for (int i = 0; i < tables.length; i++) {
            db.update(tables[i], values, null, null);
        }

        // Besides the rows, the new profile is handed to ProfileManager, and the EnableDemo and
        // showWelcome flags in DemoPreferences are both set false.
        ProfileManager.getInstance(context).setProfile(profile);

        SharedPreferences.Editor editor = context.getSharedPreferences("DemoPreferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("EnableDemo", false);
        editor.putBoolean("showWelcome", false);
        editor.commit();
    }

	@Override
	public final void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if(!db.isReadOnly()) db.execSQL("PRAGMA foreign_keys=ON;");
	}

	/**
	 * Closes the helper first so no open handle holds the file, deletes the current database, then
	 * renames iHomeControl_old.db in the same directory into its place. The next open uses that
	 * file, and its stored version decides whether onUpgrade runs; if no old file exists, onCreate
	 * builds an empty schema instead.
	 */
	public final void restoreOldDatabase() {
		this.close();

		context.deleteDatabase("iHomeControl.db");

		File oldDatabase = context.getDatabasePath("iHomeControl_old.db");
		oldDatabase.renameTo(new File(oldDatabase.getParentFile(), "iHomeControl.db"));
	}

	/**
	 * Drops every user table found in sqlite_master and rebuilds them through createTables,
	 * leaving an empty schema at the same version. The helper stays open afterwards.
	 */
	public final void resetTables() {
		SQLiteDatabase db = this.getWritableDatabase();

		// turn off checks so we can delete tables
		db.execSQL("PRAGMA foreign_keys=OFF;");

		// delete all tables
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
		// android_metadata and sqlite_sequence are left in place; every other listed table is
		// dropped.
		if (c.moveToFirst()) {
			while (!c.isAfterLast()) {
				String tabName = c.getString(c.getColumnIndex("name"));
				if (!tabName.equals("android_metadata") && !tabName.equals("sqlite_sequence")) {
					Log.d("PLCDBManager", "Dropping Table '" + tabName + "'");
					try {
						// A failed drop is printed and skipped, so the loop still reaches the
						// remaining tables before createTables runs.
						db.execSQL("DROP TABLE '" + tabName + "'");
					} catch (Exception e) {
						// catch everything
						e.printStackTrace();
					}
				}
				c.moveToNext();
			}
		}
		c.close();

		// turn on checks
		db.execSQL("PRAGMA foreign_keys=ON;");

		// recreate tables
		createTables(db);
	}

	/**
	 * Writes one SPSStation row through the caller's handle, with no transaction or close, and
	 * stores the new row id on the same Plc object it returns. db.insert returns -1 on failure,
	 * and that value would then become the station's id.
	 */
	public static Plc insertStation(Plc stationObject, SQLiteDatabase db) {

		ContentValues values = new ContentValues();
		// isEnabled goes into the demo column; queryStations and getStation never read that column
		// back and always set enabled false.
		values.put("demo", stationObject.isEnabled());
		values.put("name", stationObject.getName());
		values.put("port", stationObject.getAddress());
		// The model is stored as its numeric code; getStationsForProfile and countStationsOfType
		// compare type against the kSPSMillenium_Mill code.
		values.put("type", stationObject.getModel().code);
		values.put("url", stationObject.getDescription());
		values.put("activeTimeSwitches", stationObject.getExtraInfo());
        values.put("profile_row_id", stationObject.getProfileId());

        values.put("wifiport", stationObject.getSlot());
        values.put("wifissid",stationObject.getSerial());
        values.put("wifiurl", stationObject.getComment());

		long r_id = db.insert("SPSStation", null, values);
		stationObject.setID(r_id);

		return stationObject;
	}

	/**
	 * An id above 0 means the row exists and is updated by _id; 0 or a negative id is treated as
	 * new and goes through insertStation. Either way the changed flag is cleared on the returned
	 * object, even when the update matched no row.
	 */
	public final Plc saveStation(Plc stationObject) {
		if (stationObject.getID() > 0) {

			// stationObject already has id - update value

			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("demo", stationObject.isEnabled());
			values.put("name", stationObject.getName());
			values.put("port", stationObject.getAddress());
			values.put("type", stationObject.getModel().code);
			values.put("url", stationObject.getDescription());
			values.put("activeTimeSwitches", stationObject.getExtraInfo());
            values.put("profile_row_id", stationObject.getProfileId());

            values.put("wifiport", stationObject.getSlot());
            values.put("wifissid",stationObject.getSerial());
            values.put("wifiurl", stationObject.getComment());

			db.update("SPSStation", values, "_id=?", new String[] { String.valueOf(stationObject.getID()) });
			// The update branch closes the helper, the insert branch the handle it got from it.
			this.close();
		} else {

			// no id yet - new object, create it

			SQLiteDatabase db = this.getWritableDatabase();
			stationObject = insertStation(stationObject, db);
			db.close();
		}

		// changed flag should be reset
		stationObject.setChanged(false);
		return stationObject;
	}

    /**
     * Saves a new profile to the database.
     */
    private Profile saveProfile(Profile profile) {
        // insertProfile asserts the insert succeeded, so a failure throws before the helper is
        // closed.
        final SQLiteDatabase db = this.getWritableDatabase();
        final Profile p = insertProfile(db, profile);
        this.close();
        return p;
    }

    /**
     * Static so the version 3 upgrade can call it with the handle onUpgrade receives. import_date
     * holds whatever getTimestamp returns, and queryProfiles reads it back with getLong. junit's
     * assertTrue throws AssertionFailedError when insert returns -1, so a failed insert never
     * yields an id of -1.
     */
    private static Profile insertProfile(SQLiteDatabase db, Profile p) {
        ContentValues values = new ContentValues();
        values.put("name", p.getName());
        values.put("import_date", p.getTimestamp());
        values.put("profile_type", p.getType().code);

        long r_id = db.insert("DatabaseProfile", null, values);

        Assert.assertTrue(r_id != -1);
        p.setID(r_id);

        return p;
    }

    /**
     * Sets a profile's import_date (epoch ms), e.g. the date of the demo data just imported.
     */
    public final void updateProfileTimestamp(long profileId, long timestamp) {
        // Matches by _id only; an unknown profileId changes no row and raises no error.
        final SQLiteDatabase db = this.getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put("import_date", timestamp);
        db.update("DatabaseProfile", values, "_id=?", new String[] { String.valueOf(profileId) });
        this.close();
    }

    /**
     * Gets (or creates if necessary) the demo profile.
     */
    public final Profile getDemoProfile() {
        // Lookup is by profile_type, not name; with several DEMO rows the first in name order is
        // returned. A new profile gets a name but no timestamp here before saveProfile inserts it.
        final Profile p = findProfileByType(ProfileType.DEMO);

        if (p != null) {
            return p;
        }

        //need to create the profile
        final Profile newProfile = new Profile(ProfileType.DEMO);

        newProfile.setName("Demo");

        return saveProfile(newProfile);
    }

    /**
     * The type code is written into the selection as a number. With no match it returns null,
     * which both profile getters turn into an insert.
     */
    private Profile findProfileByType(ProfileType profileType) {
        final List<Profile> profileList = queryProfiles("profile_type == " + profileType.code);
        
        Log.d("PLCDBManager", "filteredProfileList.count: " + profileList.size());

        if (profileList.size() > 0) {
            return profileList.get(0);
        }

        // nothing to return
        return null;
    }

    /**
     * Gets (or creates if necessary) the user profile.
     */
    public final Profile getUserProfile() {

        // Same pattern as getDemoProfile for USER; the default name matches the profile created by
        // the version 3 upgrade.
        final Profile p = findProfileByType(ProfileType.USER);

        if (p != null) {
            return p;
        }

        //need to create the profile
        final Profile newProfile = new Profile(ProfileType.USER);

        newProfile.setName("DefaultProfile");

        return saveProfile(newProfile);
    }
    
    /**
     * Returns a raw List of Profile objects sorted by name. selection is a where clause without
     * the WHERE keyword, or null for all rows.
     */
    private List queryProfiles(String selection) {
        final String[] projection = null;
        final String groupBy = null;
        final String orderBy = "name" + " ASC";
        final String[] selectionArgs = null;
        final String limit = null;
        final String having = null;
        final String table = "DatabaseProfile";

        final SQLiteDatabase db = this.getReadableDatabase();
        final Cursor cursor = db.query(table, projection, selection, selectionArgs, groupBy, having,
                orderBy, limit);

        final List list = new ArrayList();
        
        if (cursor.moveToFirst()) {
            final int colId = cursor.getColumnIndex("_id");
            final int colName = cursor.getColumnIndex("name");
            final int colImportDate = cursor.getColumnIndex("import_date");
            final int colProfileType = cursor.getColumnIndex("profile_type");

            do {
                final long id = cursor.getLong(colId);
                final String name = cursor.getString(colName);
                final long importDate = cursor.getLong(colImportDate);
                final int profileType = cursor.getInt(colProfileType);
                final Profile p = new Profile();
                p.setID(id);
                p.setName(name);
                p.setTimestamp(importDate);
                // The stored code goes back through ProfileType.fromCode, the inverse of the .code
                // written by insertProfile.
                p.setType(ProfileType.fromCode(profileType));
                
                list.add(p);
            } while (cursor.moveToNext());
        }
        
        cursor.close();
        this.close();

        return list;
    }

    /**
     * Only stations of the kSPSMillenium_Mill model are returned, even when the profile owns
     * stations of other models. profileId is written into the clause as a number.
     */
    public final List getStationsForProfile(long profileId) {
        return queryStations("profile_row_id = " + profileId + " AND type = " + DeviceModel.kSPSMillenium_Mill.code);
    }
	
	/**
	 * Passes no arguments, so the selection must not contain ? placeholders.
	 */
	public final List queryStations(String selection) {
		return queryStations(selection, null);
	}

	/**
	 * As queryStations(String), with the selection's ? placeholders bound to selectionArgs.
	 */
	public final List queryStations(String selection, String[] selectionArgs) {

		// No sort order is given, so rows come back in SQLite's scan order. Each Plc is built from
		// its name, then every mapped column is set, enabled is forced false and changed is
		// cleared, so a freshly read station is not flagged as edited.
		SQLiteDatabase db = this.getReadableDatabase();

		String[] columns = null;
		String groupBy = null;
		String having = null;
		String limit = null;
		String sortOrder = null;

		Cursor c = db.query("SPSStation", columns, selection, selectionArgs, groupBy, having, sortOrder, limit);

		List stationArray = new ArrayList();

		if (c.moveToFirst()) {

			int col_id = c.getColumnIndex("_id");
			int col_name = c.getColumnIndex("name");
			int col_port = c.getColumnIndex("port");
			int col_type = c.getColumnIndex("type");
			int col_url = c.getColumnIndex("url");
			int col_activeTimeSwitches = c.getColumnIndex("activeTimeSwitches");
            int col_profile_id = c.getColumnIndex("profile_row_id");

            // wifiport, wifiurl and wifissid feed slot, comment and serial, the reverse of the
            // mapping insertStation and saveStation write.
            int col_slot = c.getColumnIndex("wifiport");
            int col_comment = c.getColumnIndex("wifiurl");
            int col_serial= c.getColumnIndex("wifissid");

			do {

				long r_id = c.getLong(col_id);

				String name = c.getString(col_name);
				int port = c.getInt(col_port);
				int model = c.getInt(col_type);
				String url = c.getString(col_url);
				int activeTimeSwitches = c.getInt(col_activeTimeSwitches);

                // A null profile_row_id reads as 0.
                long profileId = c.getLong(col_profile_id);

                int slot = c.getInt(col_slot);
                String comment = c.getString(col_comment);
                String serial = c.getString(col_serial);

				Plc station = new Plc(name);

                station.setID(r_id);
				station.setName(name);
				station.setAddress(port);
				station.setModel(model);
				station.setDescription(url);

				station.setEnabled(false);
				station.setExtraInfo(activeTimeSwitches);
                station.setProfileId(profileId);

                station.setSlot(slot);
                station.setComment(comment);
                station.setSerial(serial);

				station.setChanged(false);

				stationArray.add(station);

			} while (c.moveToNext());
		}

		c.close();
		this.close();

		return stationArray;
	}

	/**
	 * When no row has this _id the method returns a new Plc() with none of the columns applied
	 * rather than null.
	 */
	public final Plc getStation(long db_id) {
		SQLiteDatabase db = this.getReadableDatabase();

		String[] columns = null;
		String groupBy = null;
		String[] selectionArgs = null;
		String having = null;
		String limit = null;
		String sortOrder = null;
		String selection = "_id" + "=?";

		selectionArgs = new String[] { String.valueOf(db_id) };

		Cursor c = db.query("SPSStation", columns, selection, selectionArgs, groupBy, having, sortOrder, limit);

		Plc station = new Plc();
		if (c.moveToFirst()) {

			int col_id = c.getColumnIndex("_id");
			int col_name = c.getColumnIndex("name");
			int col_port = c.getColumnIndex("port");
			int col_type = c.getColumnIndex("type");
			int col_url = c.getColumnIndex("url");
			int col_activeTimeSwitches = c.getColumnIndex("activeTimeSwitches");
            int col_profile_id = c.getColumnIndex("profile_row_id");

            int col_slot = c.getColumnIndex("wifiport");
            int col_comment = c.getColumnIndex("wifiurl");
            int col_serial= c.getColumnIndex("wifissid");

			long r_id = c.getLong(col_id);
			String name = c.getString(col_name);
			int port = c.getInt(col_port);
			int model = c.getInt(col_type);
			String url = c.getString(col_url);
			int activeTimeSwitches = c.getInt(col_activeTimeSwitches);
            long profile_id = c.getLong(col_profile_id);
            int slot = c.getInt(col_slot);
            String comment = c.getString(col_comment);
            String serial = c.getString(col_serial);

			station.setID(r_id);
			station.setName(name);
			station.setAddress(port);
			station.setModel(model);
			station.setDescription(url);
			station.setEnabled(false);
			station.setExtraInfo(activeTimeSwitches);
            station.setProfileId(profile_id);

            station.setSlot(slot);
            station.setComment(comment);
            station.setSerial(serial);

			station.setChanged(false);

		}

		c.close();
		this.close();

		return station;
	}

	/**
	 * ContentValues stores the favorite boolean as 1 or 0, and every reader turns it back with !=
	 * 0. type stores DeviceType.code and is decoded with DeviceType.fromCode.
	 */
	public static Device insertGear(Device gearObject, SQLiteDatabase db) {
		ContentValues values = new ContentValues();

		values.put("dimmerLowerLimit", gearObject.getDimmerLowerLimit());
		values.put("dimmerUpperLimit", gearObject.getDimmerUpperLimit());
		values.put("favorite", gearObject.isFavorite());
		values.put("gearid", gearObject.getGearId());
		values.put("name", gearObject.getName());
		values.put("optionalinfo", gearObject.getOptionalInfo());
		values.put("type", gearObject.getType().code);
		values.put("plc_row_id", gearObject.getPlcId());

		long r_id = db.insert("Gear", null, values);
		gearObject.setID(r_id);

		return gearObject;
	}

	/**
	 * Always an update by _id, unlike saveStation: a gear whose id matches no row stores nothing,
	 * and the same object is still returned.
	 */
	public final Device saveGear(Device gearObject) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("dimmerLowerLimit", gearObject.getDimmerLowerLimit());
		values.put("dimmerUpperLimit", gearObject.getDimmerUpperLimit());
		values.put("favorite", gearObject.isFavorite());
		values.put("gearid", gearObject.getGearId());
		values.put("name", gearObject.getName());
		values.put("optionalinfo", gearObject.getOptionalInfo());
		values.put("type", gearObject.getType().code);
		values.put("plc_row_id", gearObject.getPlcId());

		db.update("Gear", values, "_id=?", new String[] { String.valueOf(gearObject.getID()) });

		this.close();
		return gearObject;
	}

	/**
	 * Maps each Gear row's _id to its gearid across all stations and profiles; both keys and
	 * values are boxed Longs because r_id and g_id are long.
	 */
	public final HashMap getGearIdMap() {
	
		HashMap idSet = new HashMap();
		
		SQLiteDatabase db = this.getReadableDatabase();
	
		String[] columns = new String[] { "_id", "gearid" };
		String groupBy = null;
		String[] selectionArgs = null;
		String having = null;
		String limit = null;
		String sortOrder = null;
		String selection = null;
	
		Cursor c = db.query("Gear", columns, selection, selectionArgs, groupBy, having, sortOrder, limit);
		if (c.moveToFirst()) {
			int col_id = c.getColumnIndex("_id");
			int col_gid = c.getColumnIndex("gearid");

			do {
	
				long r_id = c.getLong(col_id);
				long g_id = c.getLong(col_gid);
				
				idSet.put(r_id, g_id);
			} while (c.moveToNext());
		}
	
		c.close();
		this.close();

		return idSet;
	}

    /**
     * Gears are reached through their station: the subquery picks the profile's SPSStation ids.
     * Example: if profile 2 owns stations 5 and 7, only gears with plc_row_id 5 or 7 come back,
     * sorted by name.
     */
    public final List getGearsForProfile(long profileId) {

		String selection = String.format("plc_row_id IN (SELECT _id FROM SPSStation WHERE profile_row_id == %d)", profileId);

        final SQLiteDatabase db = this.getReadableDatabase();
        final Cursor c = db.query("Gear", null, selection, null, null, null, "name" + " ASC");
        final List gearArray = new ArrayList();

        if (c.moveToFirst()) {
            final int col_id = c.getColumnIndex("_id");
            final int col_dimmer_ll = c.getColumnIndex("dimmerLowerLimit");
            final int col_dimmer_ul = c.getColumnIndex("dimmerUpperLimit");
            final int col_favorite = c.getColumnIndex("favorite");
            final int col_gearid = c.getColumnIndex("gearid");
            final int col_name = c.getColumnIndex("name");
            final int col_optional = c.getColumnIndex("optionalinfo");
            final int col_type = c.getColumnIndex("type");
            final int col_plc_row_id = c.getColumnIndex("plc_row_id");

            do {

                final long r_id = c.getLong(col_id);
                final int dimmerLowerLimit = c.getInt(col_dimmer_ll);
                final int dimmerUpperLimit = c.getInt(col_dimmer_ul);
                final boolean favorite = (c.getInt(col_favorite)) != 0;
                final int gearid = c.getInt(col_gearid);
                final String name = c.getString(col_name);
                final int optional = c.getInt(col_optional);
                final int type = c.getInt(col_type);
                final int sps_station_row_id = c.getInt(col_plc_row_id);

                // Every Device built from a row receives this helper in its constructor.
                final Device gearObject = new Device(this);
                gearObject.setID(r_id);
                gearObject.setDimmerLowerLimit(dimmerLowerLimit);
                gearObject.setDimmerUpperLimit(dimmerUpperLimit);
                gearObject.setFavorite(favorite);
                gearObject.setGearId(gearid);
                gearObject.setName(name);
                gearObject.setOptionalInfo(optional);
                gearObject.setType(DeviceType.fromCode(type));
                gearObject.setPlcId(sps_station_row_id);

                gearArray.add(gearObject);
            } while (c.moveToNext());

        }

        c.close();
        this.close();

        return gearArray;
    }

	
	/**
	 * As with getStation, a missing row yields a new Device with none of the columns applied
	 * instead of null.
	 */
	public final Device getGear(long db_id) {

		SQLiteDatabase db = this.getReadableDatabase();

		String[] columns = null;
		String groupBy = null;
		String[] selectionArgs = null;
		String having = null;
		String limit = null;
		String sortOrder = null;
		
		String selection = "_id" + "=?";

		selectionArgs = new String[] { String.valueOf(db_id) };

		Cursor c = db.query("Gear", columns, selection, selectionArgs, groupBy, having, sortOrder, limit);

		Device gearObject = new Device(this);
        if (c.moveToFirst()) {

            int col_id = c.getColumnIndex("_id");
            int col_dimmer_ll = c.getColumnIndex("dimmerLowerLimit");
            int col_dimmer_ul = c.getColumnIndex("dimmerUpperLimit");
            int col_favorite = c.getColumnIndex("favorite");
            int col_gearid = c.getColumnIndex("gearid");
            int col_name = c.getColumnIndex("name");
            int col_optional = c.getColumnIndex("optionalinfo");
            int col_type = c.getColumnIndex("type");
            int col_plc_row_id = c.getColumnIndex("plc_row_id");

            long r_id = c.getLong(col_id);
            int dimmerLowerLimit = c.getInt(col_dimmer_ll);
            int dimmerUpperLimit = c.getInt(col_dimmer_ul);
            boolean favorite = (c.getInt(col_favorite)) != 0;
            int gearid = c.getInt(col_gearid);
            String name = c.getString(col_name);
            int optional = c.getInt(col_optional);
            int type = c.getInt(col_type);
            int sps_station_row_id = c.getInt(col_plc_row_id);

            gearObject.setID(r_id);
            gearObject.setDimmerLowerLimit(dimmerLowerLimit);
            gearObject.setDimmerUpperLimit(dimmerUpperLimit);
            gearObject.setFavorite(favorite);
            gearObject.setGearId(gearid);
            gearObject.setName(name);
            gearObject.setOptionalInfo(optional);
            gearObject.setType(DeviceType.fromCode(type));
            gearObject.setPlcId(sps_station_row_id);


        }

		c.close();
		this.close();

		return gearObject;
	}

	/**
	 * With openTransaction true the group row and its relation rows share a transaction of their
	 * own; false leaves transaction control to a caller that already holds one. On any exception
	 * setTransactionSuccessful is skipped, so the group row and relations roll back, and the
	 * exception is rethrown unchanged.
	 */
	public final DeviceGroup insertGearGroup(DeviceGroup gearGroupObject, SQLiteDatabase db, boolean openTransaction) {
		try {
			
			if (openTransaction) {
				db.beginTransaction();
			}
			ContentValues values = new ContentValues();

			// The demo column is always written false for groups.
			values.put("demo", false);
			values.put("name", gearGroupObject.getName());
			// The group's level is stored in optionalinfo; getGearGroups reads it back into
			// setLevel.
			values.put("optionalinfo", gearGroupObject.getLevel());
			values.put("type", gearGroupObject.getType().code);
            values.put("profile_row_id", gearGroupObject.getProfileId());

			long r_id = db.insert("GearGroup", null, values);
			gearGroupObject.setID(r_id);

			// insert relations of group to gears
			if (gearGroupObject.getItems().size() > 0) {
				insertGroupRelations(gearGroupObject, db);
			}
			
			if (openTransaction) {
				db.setTransactionSuccessful();
			}
			
		} catch (Exception e) {
			throw e;
		} finally {
			if (openTransaction) {
				db.endTransaction();
			}
		}
		return gearGroupObject;
	}

	/**
	 * The row update and the relation rewrite share one transaction, so either both are stored or
	 * neither is. An empty item list clears the group's relation rows.
	 */
	public final DeviceGroup saveGearGroup(DeviceGroup gearGroupObject) {

		// profile_row_id is rewritten on update too, unlike saveRoom, which updates only the name.
		SQLiteDatabase db = this.getWritableDatabase();

		try {
			db.beginTransaction();

			ContentValues values = new ContentValues();

			values.put("demo", false);
			values.put("name", gearGroupObject.getName());
			values.put("optionalinfo", gearGroupObject.getLevel());
			values.put("type", gearGroupObject.getType().code);
            values.put("profile_row_id", gearGroupObject.getProfileId());


			db.update("GearGroup", values, "_id=?", new String[] { String.valueOf(gearGroupObject.getID()) });

			// insert relations of group to gears
			Log.d("PLCDBManager", "gearGroupObject.getAssignedGearIDs().size():" + gearGroupObject.getItems().size());

			// insertGroupRelations deletes all existing relation rows of the group before
			// inserting one per item, so the stored set ends up equal to getItems.
			if (gearGroupObject.getItems() != null) {
				insertGroupRelations(gearGroupObject, db);
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			db.endTransaction();	
		}
		
		// The helper is closed only after endTransaction has run in the finally block.
		this.close();
		return gearGroupObject;
	}

	/**
	 * Replaces rather than merges: every relation row of the group is deleted, then one row per
	 * item is inserted through a single compiled statement rebound on each pass. Example: group 4
	 * with items [10, 12] ends with exactly the rows (4,10) and (4,12). Duplicate items give
	 * duplicate rows, since the table has no unique constraint. The group id must be set first.
	 */
	private static void insertGroupRelations(DeviceGroup group, SQLiteDatabase db) {

		db.delete("GearGroupRelation", "group_row_id=?", new String[] { String.valueOf(group.getID()) });
		
		String sql = "insert into GearGroupRelation (group_row_id, gear_row_id) values (?, ?);";
		Log.d("PLCDBManager", "sql: " + sql);
		SQLiteStatement stmt = db.compileStatement(sql);

		// Items are cast to Long, so getItems must hold Long values or the loop throws
		// ClassCastException.
		for (Long gearid : (ArrayList<Long>) group.getItems()) {
			stmt.bindLong(1, group.getID());
			stmt.bindLong(2, gearid);

			long relation_id = stmt.executeInsert();
			Log.d("PLCDBManager", "relation ID: " + relation_id);
			// Bindings are cleared so no value from one pass carries into the next insert.
			stmt.clearBindings();
		}
		stmt.close();
	}

    /**
     * pType > 0 limits the result to groups with a gear on a station of that type or with no gear
     * at all. profileId > 0 limits it to groups of that profile. Without either filter the inner
     * joins drop any group with no relation to an existing gear on an existing station. DISTINCT
     * collapses the one-row-per-relation join back to one row per group. Only the two branches
     * without a type filter sort by type.
     */
    public final ArrayList getGearGroups(int pType, long profileId) {

		// Each group row is followed by a second query that loads its gear row ids through the
		// relation, gear and station tables on the same handle.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c;
		
		final ArrayList gearGroupsArray = new ArrayList();
		String sqlQuery = "";
		String[] sqlArgs = null;
		
		// The LEFT JOINs keep groups with no relations; the WHERE keeps those (Gear._id IS NULL)
		// plus groups with at least one gear on a station of type pType. A relation whose gear was
		// deleted has a null gear_row_id, so its group also passes through the IS NULL test.
		if (pType > 0) {
			sqlQuery = String.format("SELECT DISTINCT GG.* FROM GearGroup AS GG LEFT JOIN GearGroupRelation AS GGR"
					+ " ON GGR.group_row_id = GG._id LEFT JOIN" + " Gear ON GGR.gear_row_id = Gear._id LEFT JOIN"
					+ " SPSStation ON Gear.plc_row_id = SPSStation._id" + " WHERE (SPSStation.type == %d OR Gear._id IS NULL)", pType);
			
			if (profileId > 0) {				
				sqlQuery = sqlQuery + String.format(" AND GG.profile_row_id == %d", profileId);
			}
		} else if (profileId > 0) {
			// No join here, so every group of the profile appears, empty or not, and profileId is
			// bound rather than formatted into the text.
			sqlQuery = "SELECT GG.* FROM GearGroup AS GG WHERE GG.profile_row_id == ? ORDER BY type ASC";
			sqlArgs = new String[] { String.valueOf(profileId) };
		} else {
			sqlQuery = "SELECT DISTINCT GG.* FROM GearGroup AS GG, GearGroupRelation AS GGR"
					+ " ON GGR.group_row_id = GG._id," + " Gear ON GGR.gear_row_id = Gear._id,"
					+ " SPSStation ON Gear.plc_row_id = SPSStation._id ORDER BY type ASC";
		}
		
		c = db.rawQuery(sqlQuery, sqlArgs);

		if (c.moveToFirst()) {

			int col_id = c.getColumnIndex("_id");
			int col_name = c.getColumnIndex("name");
			int col_type = c.getColumnIndex("type");
			int col_optional = c.getColumnIndex("optionalinfo");
            int col_profile_row_id = c.getColumnIndex("profile_row_id");

			do {

				long r_id = c.getLong(col_id);
				String name = c.getString(col_name);
				int type = c.getInt(col_type);
				int optional = c.getInt(col_optional);
                long profile_row_id = c.getLong(col_profile_row_id);

				Cursor rc;
				
				DeviceGroup groupObject = new DeviceGroup();
				groupObject.setID(r_id);
				groupObject.setName(name);
				groupObject.setType(DeviceType.fromCode(type));
				groupObject.setLevel(optional);
                groupObject.setProfileId(profile_row_id);

				// The item list follows the same filter: with pType set, only gears on stations of
				// that type are loaded, so a group with gears on mixed station types comes back
				// with a partial list.
				if (pType > 0) {
					rc = db
							.rawQuery(
									"SELECT GGR.gear_row_id FROM GearGroupRelation AS GGR, Gear ON GGR.gear_row_id == Gear._id, SPSStation ON Gear.plc_row_id = SPSStation._id WHERE GGR.group_row_id == ? AND SPSStation.type == ?",
									new String[] { String.valueOf(r_id), String.valueOf(pType) });
				} else {
					rc = db
							.rawQuery(
									"SELECT GGR.gear_row_id FROM GearGroupRelation AS GGR, Gear ON GGR.gear_row_id == Gear._id, SPSStation ON Gear.plc_row_id = SPSStation._id WHERE GGR.group_row_id == ?",
									new String[] { String.valueOf(r_id) });
				}
				
				// When the relation query has no rows, setItems is never called and the group
				// keeps the item list a new DeviceGroup starts with.
				if (rc.moveToFirst()) {
					ArrayList groupRelation = new ArrayList();
					int col_gear_row_id = rc.getColumnIndex("gear_row_id");
					do {
						long gear_row_id = rc.getLong(col_gear_row_id);			
						groupRelation.add(gear_row_id);
					} while (rc.moveToNext());
					rc.close();

					groupObject.setItems(groupRelation);
				}

				gearGroupsArray.add(groupObject);

			} while (c.moveToNext());
		}
		c.close();
		this.close();

		return gearGroupsArray;
	}

	/**
	 * Consumes and closes the given cursor and then closes the helper, so the caller must not
	 * reuse either. enabled maps to setEnabled and program_id to setProgramId.
	 */
	public List readPrograms(Cursor c) {

		// Row ids and foreign ids are cast to int, so each RecordExtension holds only the low 32
		// bits of those values.
		List programArray = new ArrayList();

		if (c.moveToFirst()) {

			int col_id = c.getColumnIndex("_id");
			int col_program_title = c.getColumnIndex("title");
			int col_gear_row_id = c.getColumnIndex("gear_row_id");
			int col_plc_row_id = c.getColumnIndex("plc_row_id");
			int col_program_enabled = c.getColumnIndex("enabled");
			int col_program_id = c.getColumnIndex("program_id");

			do {
				RecordExtension r = new RecordExtension();
				r.setId((int) c.getLong(col_id));
				r.setTitle(c.getString(col_program_title));
				r.setGearId((int) c.getLong(col_gear_row_id));
				r.setPlcId((int) c.getLong(col_plc_row_id));
				r.setEnabled((c.getInt(col_program_enabled)) != 0);
				r.setProgramId(c.getInt(col_program_id));

				programArray.add(r);

			} while (c.moveToNext());

		}
		c.close();
		this.close();

		return programArray;

	}

	
	/**
	 * Returns the program numbers 1 to 32 not used on station plcId, ascending. actualId is the
	 * number the edited program already holds and stays offered; 0 means a new program, so every
	 * used number counts. Example: used {1, 3, 5}, actualId 3, occupied becomes {1, 5}, result 2,
	 * 3, 4, 6 up to 32.
	 */
	public final ArrayList getFreeProgramIds(long plcId, int actualId) {

		final ArrayList freeValues = new ArrayList();
		
		final ArrayList occupied = new ArrayList();
		final SQLiteDatabase db = this.getReadableDatabase();
		
		final Cursor c = db
				.query("Program", new String[] { "program_id" }, "plc_row_id=?", new String[] { String.valueOf(plcId) }, null, null,
						null);

		if (c.moveToFirst()) {

			int col_value = c.getColumnIndex("program_id");
			do {
				int programID = c.getInt(col_value);			
				if (actualId == 0 || actualId != programID) {
					occupied.add(programID);
				}
			} while (c.moveToNext());
		}
		c.close();
		this.close();
		
		for (int i = 1; i <= 32; i++) {
			// occupied holds boxed Integers and i is autoboxed to Integer, so contains compares by
			// value.
			if (!occupied.contains(i)) {
				freeValues.add(i);
			}
		}

		return freeValues;
	}
	
	/**
	 * Writes through the caller's handle; the assert throws on a failed insert, and the new row id
	 * is narrowed to int.
	 */
	public static RecordExtension insertProgram(RecordExtension r, SQLiteDatabase db) {
		ContentValues values = new ContentValues();

		values.put("enabled", r.isEnabled());
		values.put("program_id", r.getProgramId());

		values.put("title", r.getTitle());
		values.put("plc_row_id", r.getPlcId());
		values.put("gear_row_id", r.getGearId());

		long r_id = db.insert("Program", null, values);
		Assert.assertTrue(r_id != -1);
		r.setId((int) r_id);

		return r;
	}

	/**
	 * Always inserts; the helper is closed after insertSensor returns.
	 */
	public final ValueHolder saveSensor(ValueHolder s) {
		ValueHolder v = insertSensor(s, this.getWritableDatabase());

		this.close();

		return v;
	}
	
	/**
	 * Writes the Sensor row, then its states with sensor_row_id set to the new row id, on the
	 * caller's handle with no transaction of its own. A sensor with states must carry exactly two,
	 * or the assert throws after the Sensor row is already stored.
	 */
	public final ValueHolder insertSensor(ValueHolder s, SQLiteDatabase db) {
		ContentValues values = new ContentValues();

		values.put("title", s.getName());
		// creation_date receives getCreationDate, and querySensors reads the column back with
		// getDouble.
		values.put("creation_date", s.getCreationDate());
		values.put("address", s.getAddress());
		values.put("plc_row_id", s.getStationId());

		long r_id = db.insert("Sensor", null, values);
		s.setId((int) r_id);
		// getItems must not be null, since size() is called on it.
		ArrayList sArray = s.getItems();

		if (sArray.size() > 0) {

			Assert.assertTrue(sArray.size() == 2);

			for (SensorState z : (ArrayList<SensorState>) sArray) {
				z.setSensorId(r_id);

				insertSensorState(z, db);
			}
		}

		return s;
	}
	

	
	/**
	 * state_id takes the state's type and state_title its name; querySensors maps them back the
	 * same way.
	 */
	public static SensorState insertSensorState(SensorState p, SQLiteDatabase db) {
		ContentValues values = new ContentValues();

		values.put("state_id", p.getType());
		values.put("state_title", p.getName());
		values.put("sensor_row_id", p.getSensorId());

		long r_id = db.insert("SensorState", null, values);
		p.setId((int) r_id);

		return p;
	}

	/**
	 * Same scheme as getFreeProgramIds over addresses 1 to 48 of the SystemValue rows on plcId.
	 * The TEXT address is read with getInt, so a value that is not numeric reads as 0 and frees no
	 * slot in 1 to 48.
	 */
	public final ArrayList getFreeSystemValueAddresses(int plcId, int actualId) {
		final ArrayList freeValues = new ArrayList();
		
		final ArrayList occupied = new ArrayList();
		final SQLiteDatabase db = this.getReadableDatabase();
		
		final Cursor c = db
				.query("SystemValue", new String[] { "address" }, "plc_row_id=?", new String[] { String.valueOf(plcId) }, null, null,
						null);

		if (c.moveToFirst()) {

			int col_value = c.getColumnIndex("address");
			do {
				int sValueID = c.getInt(col_value);			
				if (actualId == 0 || actualId != sValueID) {
					occupied.add(sValueID);
				}
			} while (c.moveToNext());
		}
		c.close();
		this.close();
		
		for (int i = 1; i <= 48; i++) {
			if (!occupied.contains(i)) {
				freeValues.add(i);
			}
		}

		return freeValues;
	}


	/**
	 * Field names differ from columns: offset goes to address, decimal places to display_mode and
	 * value to divisor; both readers reverse the same mapping. gear_row_id is written only for a
	 * positive gear id and otherwise stays null.
	 */
	public static FormattedValue insertSystemValue(FormattedValue p, SQLiteDatabase db) {
		ContentValues values = new ContentValues();

		values.put("title", p.getTitle());
		values.put("address", p.getOffset());
		values.put("display_mode", p.getDecimalPlaces());
		values.put("unit", p.getUnit());
		values.put("divisor", p.getValue());

		values.put("plc_row_id", p.getPlcId());

		if ( p.getGearId() > 0) {
			values.put("gear_row_id", p.getGearId());
		}
		
		long r_id = db.insert("SystemValue", null, values);
		p.setId((int) r_id);

		return p;
	}

	
	/**
	 * Like readPrograms, it closes the given cursor and then the helper. A null gear_row_id reads
	 * back as gear id 0.
	 */
	public List readSystemValues(Cursor c) {

		List plcValueArray = new ArrayList();

		if (c.moveToFirst()) {

			int col_id = c.getColumnIndex("_id");
			int col_title = c.getColumnIndex("title");
			int col_address = c.getColumnIndex("address");
			int col_display_mode = c.getColumnIndex("display_mode");
			int col_unit = c.getColumnIndex("unit");
			int col_divisor = c.getColumnIndex("divisor");
			int col_gear_id = c.getColumnIndex("gear_row_id");
			int col_plc_row_id = c.getColumnIndex("plc_row_id");
		

			do {
				FormattedValue p = new FormattedValue();
				p.setId((int) c.getLong(col_id));
				p.setTitle(c.getString(col_title));
				p.setOffset(c.getInt(col_address));
				p.setDecimalPlaces(c.getInt(col_display_mode));
				p.setUnit(c.getString(col_unit));
				p.setValue(c.getInt(col_divisor));
				p.setGearId((int) c.getLong(col_gear_id));
				p.setPlcId((int) c.getLong(col_plc_row_id));

				plcValueArray.add(p);

			} while (c.moveToNext());

		}
		c.close();
		this.close();

		return plcValueArray;

	}

	/**
	 * Adds a single relation row without the delete insertGroupRelations does first, so repeating
	 * a pair stores it twice. Note the parameter order, gear first; it returns the new row id or
	 * -1 from db.insert.
	 */
	public static long insertGearGroupRelation(int gear_id, int group_id, SQLiteDatabase db) {

		ContentValues values = new ContentValues();
		values.put("group_row_id", group_id);
		values.put("gear_row_id", gear_id);

		long inserted_id = db.insert("GearGroupRelation", null, values);
		return inserted_id;

	}

    /**
     * Gear numbers are counted per station and per device type; actualId works as in
     * getFreeProgramIds. An empty column array makes the query select all columns, so gearid is
     * present in the cursor.
     */
    public final ArrayList getFreeGearIds(DeviceType deviceType, long plcId, long actualId) {
		
		final ArrayList freeValues = new ArrayList();
		
		final ArrayList occupied = new ArrayList();
		final SQLiteDatabase db = this.getReadableDatabase();
		
		final Cursor c = db
				.query("Gear", new String[] { }, "plc_row_id=? AND type=?", new String[] { String.valueOf(plcId), String.valueOf(deviceType.code) }, null, null,
						null);

		if (c.moveToFirst()) {

			int col_value = c.getColumnIndex("gearid");
			do {
				int gearID = c.getInt(col_value);			
				if (actualId == 0 || actualId != gearID) {
					occupied.add(gearID);
				}
			} while (c.moveToNext());
		}
		c.close();
		this.close();
		
		// use 20 gears for on/off devices, 10 for all others
		int loopCount = deviceType == DeviceType.OnOff ? 20 : 10;
		// Example: a Dimmer station using gear numbers 2 and 4 with actualId 0 yields 1, 3 and 5
		// to 10.
		for (int i = 1; i <= loopCount; i++) {
			if (!occupied.contains(i)) {
				freeValues.add(i);
			}
		}

		return freeValues;
	}
	
	/**
	 * Delegates with a readable handle and leaves the helper open.
	 */
	@SuppressLint("DefaultLocale")
	public final int countStations(boolean onlyMillenium) {
        return countStationsOfType(onlyMillenium, getReadableDatabase());
	}

    /**
     * Builds a clause such as type == M AND profile_row_id NOT IN the DEMO profiles, where M is
     * the kSPSMillenium_Mill code; with onlyMillenium false it uses < M instead. A null
     * profile_row_id is dropped whenever any DEMO profile exists, since NOT IN against a non-empty
     * list yields null for it.
     */
    public static int countStationsOfType(boolean onlyMillenium, SQLiteDatabase db) {
		
		String statement = "type";

        statement += (onlyMillenium) ? " == %d" : " < %d";

		statement = String.format(statement, DeviceModel.kSPSMillenium_Mill.code);

        // don't count demo stations
        statement += String.format(" AND profile_row_id NOT IN (SELECT _id FROM DatabaseProfile WHERE profile_type == %d)", ProfileType.DEMO.code);

        // The count query runs twice, once for this log line and once for the result.
        Log.d("PLCDBManager", "atabaseUtils.queryNumEntries: " + DatabaseUtils.queryNumEntries(db, "SPSStation", statement));

		return (int) DatabaseUtils.queryNumEntries(db, "SPSStation", statement);
	}

	/**
	 * Counts every station, demo ones included, and leaves the helper open.
	 */
	@SuppressLint("DefaultLocale")
	public final int countAllStations() {
		return (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), "SPSStation");
	}
	
	/**
	 * Deletes every log row; a failure is printed and swallowed, and the helper stays open.
	 */
	public final void clearErrorLog() {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.execSQL("DELETE FROM ErrorLog");
		} catch (Exception e) {
			// catch everything
			e.printStackTrace();
		}
	}

	/**
	 * Keyed by the station-local gearid, not the row id, so two dimmer rows with the same gearid
	 * leave only the later one in the array.
	 */
	public final SparseArray getDimmerGears(long stationId) {

		String sqlString = "SELECT * FROM Gear WHERE type = ? AND plc_row_id = ? ORDER BY gearid ASC";

		SQLiteDatabase db = this.getReadableDatabase();
		final Cursor c = db.rawQuery(sqlString,
				new String[] { String.valueOf(DeviceType.Dimmer.code), String.valueOf(stationId) });

		final SparseArray gearArray = new SparseArray();

		if (c.moveToFirst()) {
			final int col_id = c.getColumnIndex("_id");
			final int col_dimmer_ll = c.getColumnIndex("dimmerLowerLimit");
			final int col_dimmer_ul = c.getColumnIndex("dimmerUpperLimit");
			final int col_favorite = c.getColumnIndex("favorite");
			final int col_gearid = c.getColumnIndex("gearid");
			final int col_name = c.getColumnIndex("name");
			final int col_optional = c.getColumnIndex("optionalinfo");
			final int col_type = c.getColumnIndex("type");
			final int col_plc_row_id = c.getColumnIndex("plc_row_id");

			do {

				long r_id = c.getLong(col_id);
				int dimmerLowerLimit = c.getInt(col_dimmer_ll);
				int dimmerUpperLimit = c.getInt(col_dimmer_ul);
				boolean favorite = (c.getInt(col_favorite)) != 0;
				int gearid = c.getInt(col_gearid);
				String name = c.getString(col_name);
				int optional = c.getInt(col_optional);
				int type = c.getInt(col_type);
				int sps_station_row_id = c.getInt(col_plc_row_id);

				Device gearObject = new Device(this);

				gearObject.setID(r_id);
				gearObject.setDimmerLowerLimit(dimmerLowerLimit);
				gearObject.setDimmerUpperLimit(dimmerUpperLimit);
				gearObject.setFavorite(favorite);
				gearObject.setGearId(gearid);
				gearObject.setName(name);
				gearObject.setOptionalInfo(optional);
				gearObject.setType(DeviceType.fromCode(type));
				gearObject.setPlcId(sps_station_row_id);

				gearArray.put(gearObject.getGearId(), gearObject);
			} while (c.moveToNext());

		}

		c.close();
		this.close();

		return gearArray;
	}


	/**
	 * Same scheme as getFreeProgramIds over sensor addresses 1 to 32 on station plcId.
	 */
	public final ArrayList getFreeSensorAddresses(long plcId, int actualId) {
		final ArrayList freeValues = new ArrayList();
		
		final ArrayList occupied = new ArrayList();
		final SQLiteDatabase db = this.getReadableDatabase();
		
		final Cursor c = db
				.query("Sensor", new String[] { "address" }, "plc_row_id=?", new String[] { String.valueOf(plcId) }, null, null,
						null);

		if (c.moveToFirst()) {

			int col_value = c.getColumnIndex("address");
			do {
				int sValueID = c.getInt(col_value);			
				if (actualId == 0 || actualId != sValueID) {
					occupied.add(sValueID);
				}
			} while (c.moveToNext());
		}
		c.close();
		this.close();
		
		for (int i = 1; i <= 32; i++) {
			if (!occupied.contains(i)) {
				freeValues.add(i);
			}
		}

		return freeValues;
	}

    /**
     * profileId is written into the subquery as a number; sensors are matched through their
     * station's profile.
     */
    public final List getSensorsForProfile(long profileId) {
        final String selection = "plc_row_id IN (SELECT _id FROM SPSStation WHERE profile_row_id == " + profileId + " )";
        return querySensors(selection);
    }

	/**
	 * Each sensor's states are loaded through the same open handle, ordered by state_id, before
	 * the helper is closed. The creation_date column is read as a double.
	 */
	private List querySensors(String selection) {
		// Each state gets its id, type and name, but setSensorId is not called on it.
		String[] projection = null;
		String groupBy = null;
		String[] selectionArgs = null;
		String having = null;
		String limit = null;
		String sortOrder = "title" + " ASC";

        final SQLiteDatabase db = this.getReadableDatabase();
        final Cursor c = db.query("Sensor", projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
        final List sensorArray = new ArrayList();

        if (c.moveToFirst()) {
            int col_id = c.getColumnIndex("_id");
            int col_address = c.getColumnIndex("address");
            int col_scale = c.getColumnIndex("creation_date");
            int col_title = c.getColumnIndex("title");
            int col_plc_row_id = c.getColumnIndex("plc_row_id");

            do {
                long sensor_row_id = c.getLong(col_id);
                int level = c.getInt(col_address);
                double scale = c.getDouble(col_scale);
                String title = c.getString(col_title);
                long plc_row_id = c.getLong(col_plc_row_id);

                ValueHolder sensorObject = new ValueHolder();
                sensorObject.setId(sensor_row_id);
                sensorObject.setAddress(level);
                sensorObject.setCreationDate(scale);
                sensorObject.setName(title);
                sensorObject.setStationId(plc_row_id);

                // rc is closed at the end of each pass, before the next sensor's query opens
                // another cursor on the same handle.
                SQLiteDatabase mDatabaseHelperConnection = db;
                final Cursor rc = mDatabaseHelperConnection.query("SensorState", null, "sensor_row_id=?",
                        new String[] { String.valueOf(sensorObject.getID()) }, null, null, "state_id ASC");

                if (rc.moveToFirst()) {
                    int collId = rc.getColumnIndex("_id");
                    int colSensorStateId = rc.getColumnIndex("state_id");
                    int colSensorStateTitle = rc.getColumnIndex("state_title");

                    do {
                        final long r_id = rc.getLong(collId);
                        final int sensor_state_id = rc.getInt(colSensorStateId);
                        final String sensor_state_title = rc.getString(colSensorStateTitle);

                        final SensorState sensorState = new SensorState();
                        sensorState.setId(r_id);
                        sensorState.setType(sensor_state_id);
                        sensorState.setName(sensor_state_title);

                        sensorObject.addItem(sensorState);
                    } while (rc.moveToNext());

                }
                rc.close();

                sensorArray.add(sensorObject);

            } while (c.moveToNext());

        }

        c.close();
        this.close();

        return sensorArray;
    }

    /**
     * Same station subquery as getGearsForProfile, sorted by title. Gear and station ids are
     * passed as longs here, while _id is still cast to int.
     */
    public final List getProgramsForProfile(long profileId) {
        final String statement = String.format("plc_row_id IN (SELECT _id FROM SPSStation " +
                " WHERE profile_row_id == %d)", profileId);

        final SQLiteDatabase db = this.getReadableDatabase();
        final Cursor c = db.query("Program", null, statement, null, null, null, "title" + " ASC");
        final List programsArray = new ArrayList();

        if (c.moveToFirst()) {
            final int col_id = c.getColumnIndex("_id");
            final int col_enabled = c.getColumnIndex("enabled");
            final int col_program_id = c.getColumnIndex("program_id");
            final int col_title = c.getColumnIndex("title");
            final int col_gear_row_id = c.getColumnIndex("gear_row_id");
            final int col_plc_row_id = c.getColumnIndex("plc_row_id");

            do {
                final RecordExtension programObject = new RecordExtension();

                programObject.setId((int) c.getLong(col_id));
                programObject.setEnabled((c.getInt(col_enabled)) != 0);
                programObject.setProgramId(c.getInt(col_program_id));
                programObject.setTitle(c.getString(col_title));
                programObject.setGearId(c.getLong(col_gear_row_id));
                programObject.setPlcId(c.getLong(col_plc_row_id));

                programsArray.add(programObject);

            } while (c.moveToNext());
        }
        c.close();
        this.close();

        return programsArray;
    }
	
	/**
	 * States of every sensor under the profile's stations, grouped by ascending sensor_row_id.
	 */
	public final List getSensorStatesForProfile(long profileId) {
		// Two nested subqueries walk profile to stations to sensors. Example: profile 2 owns
		// station 5, whose sensors 8 and 9 each have two states; four rows come back, sensor 8's
		// first.
		String statement = "sensor_row_id IN (SELECT _id FROM Sensor" +
				" WHERE plc_row_id IN (SELECT _id FROM SPSStation" +
				" WHERE profile_row_id == %d))";
		
		statement = String.format(statement, profileId);
		
        final SQLiteDatabase db = this.getReadableDatabase();
        final Cursor c = db.query("SensorState", null, statement, null, null, null, "sensor_row_id" + " ASC");
        final List sensorStatesArray = new ArrayList();

        if (c.moveToFirst()) {
            final int col_id = c.getColumnIndex("_id");
            final int col_state_id = c.getColumnIndex("state_id");
            final int col_state_title = c.getColumnIndex("state_title");
            final int col_sensor_row_id = c.getColumnIndex("sensor_row_id");

            do {
                // The id is cast to int and widened back to long, so only its low 32 bits survive.
                final long r_id = (int) c.getLong(col_id);
                final int sensor_state_id = c.getInt(col_state_id);
                final String sensor_state_title = c.getString(col_state_title);
                final long sensor_row_id = c.getLong(col_sensor_row_id);

                final SensorState sensorStateObject = new SensorState();
                sensorStateObject.setId(r_id);
                sensorStateObject.setType(sensor_state_id);
                sensorStateObject.setName(sensor_state_title);
                sensorStateObject.setSensorId(sensor_row_id);

                sensorStatesArray.add(sensorStateObject);

            } while (c.moveToNext());
        }
		
        c.close();
        this.close();

        return sensorStatesArray;
	}
	
	/**
	 * No sort order; columns map as in readSystemValues.
	 */
	public final List getSystemValuesForProfile(long profileId) {

		String where = String.format("plc_row_id IN (SELECT _id FROM SPSStation WHERE profile_row_id == %d)", profileId);

        final SQLiteDatabase db = this.getReadableDatabase();
        final Cursor c = db.query("SystemValue", null, where, null, null, null, null);

        final List systemValuesArray = new ArrayList();

        if (c.moveToFirst()) {
            //set column index

            final int col_id = c.getColumnIndex("_id");
            final int col_title = c.getColumnIndex("title");
            final int col_address = c.getColumnIndex("address");
            final int col_display_mode = c.getColumnIndex("display_mode");
            final int col_unit = c.getColumnIndex("unit");
            final int col_divisor = c.getColumnIndex("divisor");
            final int col_plc_row_id = c.getColumnIndex("plc_row_id");
            final int col_gear_row_id = c.getColumnIndex("gear_row_id");

            do {
                final FormattedValue p = new FormattedValue();

                p.setId((int) c.getLong(col_id));
                p.setTitle(c.getString(col_title));
                p.setOffset(c.getInt(col_address));
                p.setDecimalPlaces(c.getInt(col_display_mode));
                p.setUnit(c.getString(col_unit));
                p.setValue(c.getInt(col_divisor));
                p.setGearId((int) c.getLong(col_gear_row_id));
                p.setPlcId((int) c.getLong(col_plc_row_id));

                systemValuesArray.add(p);

            } while (c.moveToNext());
        }

        c.close();
        this.close();

        return systemValuesArray;
	}

    /**
     * Same replace scheme as insertGroupRelations, applied to RoomGears: every row of the room is
     * deleted, then one row per Long item is inserted.
     */
    private static void insertRoomGears(SceneInfo roomObject, SQLiteDatabase db) {

        db.delete("RoomGears", "room_id=?", new String[] { String.valueOf(roomObject.getID()) });

        String sql = "insert into RoomGears (room_id, gear_row_id) values (?, ?);";
        Log.d("PLCDBManager", "sql: " + sql);
        SQLiteStatement stmt = db.compileStatement(sql);

        for (Long gearid : (ArrayList<Long>) roomObject.getItems()) {
            stmt.bindLong(1, roomObject.getID());
            stmt.bindLong(2, gearid);

            long relation_id = stmt.executeInsert();
            Log.d("PLCDBManager", "relation ID: " + relation_id);
            stmt.clearBindings();
        }
    }

    /**
     * Unlike the other static inserts, it begins a transaction on the given handle, so the room
     * row and its links commit or roll back together; a caller's open transaction makes this one
     * nested inside it.
     */
    public static SceneInfo insertRoom(SceneInfo roomObject, SQLiteDatabase db) {
        try {

            db.beginTransaction();
            ContentValues values = new ContentValues();

            values.put("name", roomObject.getName());
            values.put("profile_row_id", roomObject.getProfileId());

            Log.d("PLCDBManager", "profile id : " + roomObject.getProfileId());

            long r_id = db.insert("Rooms", null, values);
            roomObject.setID(r_id);

            // insert relations of room to gears
            if (roomObject.getItems().size() > 0) {
                insertRoomGears(roomObject, db);
            }

            db.setTransactionSuccessful();

        } catch (Exception e) {
            throw e;
        } finally {
            db.endTransaction();
        }
        return roomObject;
    }

    /**
     * Only the name column is updated; the room keeps its profile_row_id. As with groups, an empty
     * item list clears the room's RoomGears rows.
     */
    public final SceneInfo saveRoom(SceneInfo roomObject) {

        // db.close runs in the finally block, so the handle is closed even when the exception is
        // rethrown.
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();

            values.put("name", roomObject.getName());

            db.update("Rooms", values, "_id=?", new String[]{String.valueOf(roomObject.getID())});

            // insert relations of room to gears
            if (roomObject.getItems() != null) {
                insertRoomGears(roomObject, db);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            db.endTransaction();
            db.close();
        }
        return roomObject;
    }

    /**
     * Rooms of the profile sorted by name, each with its gear row ids from RoomGears. With
     * includeGearInfo the full Device objects are also loaded through queryRoomGears on the same
     * handle. profile_row_id is not set on the returned SceneInfo.
     */
    public final ArrayList getRoomsForProfile(long profileId, boolean includeGearInfo) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c;

        final ArrayList roomsArray = new ArrayList();
        String sqlQuery = "";

        sqlQuery = String.format("SELECT * FROM Rooms WHERE profile_row_id= %d ORDER BY  name ASC", profileId);

        c = db.rawQuery(sqlQuery, null);

        if (c.moveToFirst()) {

            int col_id = c.getColumnIndex("_id");
            int col_name = c.getColumnIndex("name");

            do {

                long r_id = c.getLong(col_id);
                String name = c.getString(col_name);

                Cursor rc;

                SceneInfo roomObject = new SceneInfo();
                roomObject.setID(r_id);
                roomObject.setName(name);

                rc = db
                        .rawQuery(
                                "SELECT gear_row_id FROM RoomGears WHERE room_id == ?",
                                new String[]{String.valueOf(r_id)});

                // When the room has no RoomGears rows setItems is not called, and queryRoomGears
                // later sees whatever list a new SceneInfo starts with.
                if (rc.moveToFirst()) {
                    ArrayList groupRelation = new ArrayList();
                    int col_gear_row_id = rc.getColumnIndex("gear_row_id");
                    do {
                        long gear_row_id = rc.getLong(col_gear_row_id);
                        groupRelation.add(gear_row_id);
                    } while (rc.moveToNext());

                    roomObject.setItems(groupRelation);
                }
                rc.close();
                // Must run after setItems, because queryRoomGears builds its IN list from
                // getItems.
                if (includeGearInfo) {
                    roomObject.setExtras((ArrayList) queryRoomGears(db, roomObject, profileId));
                }
                roomsArray.add(roomObject);

            } while (c.moveToNext());
        }
        c.close();
        this.close();

        return roomsArray;
    }

    /**
     * Joins the Long items with commas: [3, 8, 15] gives 3,8,15 and an empty list gives an empty
     * string, since the trailing comma is cut only when something was appended.
     */
    private static String joinIds(ArrayList gears) {
        StringBuilder output = new StringBuilder();
        for (Long gearid : (ArrayList<Long>) gears) {
            output.append(String.valueOf(gearid));
            output.append(",");
        }
        return output.length() > 0 ? output.substring(0, output.length() - ",".length()) : "";
    }

    /**
     * Returns early with an empty list for a room with no items. The ids go into the SQL text
     * through joinIds, while profileId is bound, so a linked gear on another profile's station is
     * left out. Only the cursor is closed, because getRoomsForProfile still uses the handle.
     */
    private List queryRoomGears(SQLiteDatabase db, SceneInfo roomObject, long profileId) {
        if (roomObject.getItems().size() == 0) {
            return new ArrayList();
        }
        // Selecting gt.* keeps names such as _id and name bound to the Gear columns; the station
        // table only takes part in the join.
        String sql = "SELECT gt.* FROM Gear AS gt, SPSStation AS pt WHERE gt._id IN (";
        sql += joinIds(roomObject.getItems());
        sql += ") AND gt.plc_row_id= pt._id AND pt.profile_row_id = ? ORDER BY gt.name ASC";

        final Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(profileId) });

        final List gearArray = new ArrayList();

        if (cursor.moveToFirst()) {

            final int col_id = cursor.getColumnIndex("_id");
            final int col_dimmer_ll = cursor.getColumnIndex("dimmerLowerLimit");
            final int col_dimmer_ul = cursor.getColumnIndex("dimmerUpperLimit");
            final int col_favorite = cursor.getColumnIndex("favorite");
            final int col_gearid = cursor.getColumnIndex("gearid");
            final int col_name = cursor.getColumnIndex("name");
            final int col_optional = cursor.getColumnIndex("optionalinfo");
            final int col_type = cursor.getColumnIndex("type");
            final int col_plc_row_id = cursor.getColumnIndex("plc_row_id");

            do {

                final long r_id = cursor.getLong(col_id);
                final int dimmerLowerLimit = cursor.getInt(col_dimmer_ll);
                final int dimmerUpperLimit = cursor.getInt(col_dimmer_ul);
                final boolean favorite = (cursor.getInt(col_favorite)) != 0;
                final int gearid = cursor.getInt(col_gearid);
                final String name = cursor.getString(col_name);
                final int optional = cursor.getInt(col_optional);
                final int type = cursor.getInt(col_type);
                final int sps_station_row_id = cursor.getInt(col_plc_row_id);

                final Device gearObject = new Device(this);
                gearObject.setID(r_id);
                gearObject.setDimmerLowerLimit(dimmerLowerLimit);
                gearObject.setDimmerUpperLimit(dimmerUpperLimit);
                gearObject.setFavorite(favorite);
                gearObject.setGearId(gearid);
                gearObject.setName(name);
                gearObject.setOptionalInfo(optional);
                gearObject.setType(DeviceType.fromCode(type));
                gearObject.setPlcId(sps_station_row_id);

                gearArray.add(gearObject);
            } while (cursor.moveToNext());

        }
        cursor.close();

        return gearArray;
    }

    /**
     * Adds a single RoomGears row with no check for an existing pair; parameters come gear first,
     * and it returns the new row id or -1 from db.insert.
     */
    public static long insertRoomGear(int gear_id, int room_id, SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put("room_id", room_id);
        values.put("gear_row_id", gear_id);

        long inserted_id = db.insert("RoomGears", null, values);
        return inserted_id;
    }

}
