/*
 * Lists the gears of the current profile in one section per PLC station, and opens the details
 * screen for a tapped gear or for a new one. onCreate sets up only a bare ListView and the
 * database helper. Each onResume queries the database again, builds a list of one-entry maps from
 * station header to gear items, and loads them into a new SectionedAdapter. In a demo profile a
 * tap shows a toast and opens nothing, and the add menu item is disabled.
 */
package de.solsara.iHomeControl.settings.GearSettings;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.Assert;

import de.solsara.iHomeControl.R;

import unnamed.HomeControlDatabase;
import unnamed.DeviceType;
import unnamed.IdentifiedText;
import unnamed.ListEntryAdapter;
import unnamed.PendingItem;
import unnamed.ProfileManager;
import unnamed.ProfileType;
import unnamed.SectionedAdapter;

public class GearsListActivity extends Activity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private HomeControlDatabase databaseHelper;
    /**
     * Each element is a HashMap with exactly one entry: the station's IdentifiedText header maps
     * to the ArrayList of that station's PendingItem gears, in query order.
     */
    private ArrayList gearSections;
    private SectionedAdapter sectionAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Created once; onResume closes it after reading, and the next onResume reads through it
        // again.
        databaseHelper = new HomeControlDatabase(this);

        listView = new ListView(this);
        // Taps go to onItemClick, which reads the gear from the clicked row view's tag.
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.globals_gear_selection, menu);
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();


        // The list is rebuilt on every resume, so gears added or changed in GearDetailsActivity
        // appear after returning to this screen.
        long profileID = ProfileManager.getInstance(this).getCurrentProfileId();

        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        ArrayList sectionData = new ArrayList();
        // A new section starts whenever the station id changes between rows, so the rows of one
        // station must come out next to each other. Sorting by station name, then station id,
        // groups them even when two stations share a name.
        String query = "SELECT Gear._id AS GEARID, Gear.name, Gear.type, SPSStation._id AS PLCID, SPSStation.name AS PLCNAME FROM SPSStation, Gear WHERE Gear.plc_row_id = SPSStation._id AND SPSStation.profile_row_id = ?  ORDER BY SPSStation.name ASC, SPSStation._id ASC, Gear.name ASC";

        // The profile id is bound as a query parameter. A profile with no stations or gears gives
        // an empty cursor, which skips the loop and leaves an empty adapter.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(profileID)});

        if (cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("GEARID");
            int nameIndex = cursor.getColumnIndex("name");
            int typeIndex = cursor.getColumnIndex("type");

            int plcIdIndex = cursor.getColumnIndex("PLCID");
            int plcNameIndex = cursor.getColumnIndex("PLCNAME");

            // lastIdentifiedText holds the header of the section now being filled, and gearEntries
            // holds that section's list; both are replaced only when the station id changes.
            long plcId = 0;
            String plcName = "";
            IdentifiedText lastIdentifiedText = new IdentifiedText();
            ArrayList gearEntries = null;
            do {
                // Example: rows with station ids 3, 3, 7 open a section at the first 3 and another
                // at 7, giving two maps that hold two gears and one gear.
                plcId = cursor.getLong(plcIdIndex);

                // a new PLC station starts a new section
                if (lastIdentifiedText.id != plcId) {

                    plcName = cursor.getString(plcNameIndex);
                    lastIdentifiedText = new IdentifiedText();
                    lastIdentifiedText.text = plcName;
                    lastIdentifiedText.id = plcId;

                    // This same list object goes into the map and stays in gearEntries, so later
                    // rows of this station are added straight into the section already in
                    // sectionData.
                    gearEntries = new ArrayList();

                    HashMap sectionList = new HashMap();
                    sectionList.put(lastIdentifiedText, gearEntries);
                    sectionData.add(sectionList);
                }

                PendingItem gearItem = new PendingItem();
                gearItem.id = cursor.getLong(idIndex);
                gearItem.name = cursor.getString(nameIndex);
                gearItem.target = DeviceType.fromCode(cursor.getInt(typeIndex));

                gearEntries.add(gearItem);

            } while (cursor.moveToNext());
        }

        cursor.close();
        databaseHelper.close();

        gearSections = sectionData;

        // create our list and custom adapter
        sectionAdapter = new SectionedAdapter(this);
        for (Object objectEntry : gearSections) {
            HashMap gearSection = (HashMap) objectEntry;

            // Each map holds exactly one key, so the first key is the section's header.
            Object [] keyArray = gearSection.keySet().toArray();
            IdentifiedText keyText = (IdentifiedText) keyArray[0];
            Assert.assertNotNull(keyText);

            ArrayList entryList = (ArrayList) gearSection.get(keyText);

            String header = keyText.text;
            // Each section gets its own ListEntryAdapter over its gear list. Headers are added in
            // the query's station order.
            ListEntryAdapter entryAdapter = new ListEntryAdapter(this, entryList);
            sectionAdapter.headerAdapter.add(header);
            // Keyed by the station's own header object, so two stations of one name keep a section each.
            sectionAdapter.sections.put(keyText, entryAdapter);
        }

        // A new adapter replaces the previous one on each resume.
        listView.setAdapter(sectionAdapter);
        sectionAdapter.notifyDataSetInvalidated();
    }

    /** Wird aufgerufen wenn man in der Liste einen Eintrag auswählt. */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ProfileManager pm = ProfileManager.getInstance(this);
        ProfileType type = pm.getProfileType();

        Boolean isDemoProfile = type == ProfileType.DEMO;
        if(isDemoProfile) {
            Toast.makeText(this, R.string.demo_readonly_gear, Toast.LENGTH_LONG).show();
        } else {
            // The row view's tag is expected to hold that row's PendingItem, and its id is passed
            // on as gearObjectId.
            PendingItem gear = (PendingItem) view.getTag();

            Intent intent = new Intent(this, GearDetailsActivity.class);
            intent.putExtra("gearObjectId", gear.id);
            startActivity(intent);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Need to call the super method.
        boolean toReturn = super.onPrepareOptionsMenu(menu);

        ProfileManager pm = ProfileManager.getInstance(this);
        ProfileType profileType = pm.getProfileType();

        Boolean isDemoProfile = profileType == ProfileType.DEMO;

        // Takes the add-gear action to be the first item of the inflated menu, and disables it for
        // demo profiles.
        MenuItem addGearItem = menu.getItem(0);
        addGearItem.setEnabled(!isDemoProfile);

        return toReturn;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_add_gear:
                // Started without a gearObjectId extra, unlike the edit path in onItemClick.
                Intent intent = new Intent(this, GearDetailsActivity.class);
                startActivity(intent);
                return true;
            case android.R.id.home:
                // The action bar's up button, enabled in onCreate, acts as back.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
