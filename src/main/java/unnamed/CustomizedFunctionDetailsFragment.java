package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

/**
 * Edits an existing Program row chosen by the "program_id" extra when it is 0 or more. Otherwise
 * builds a new record for the station in "PLCStationID".
 */
public final class CustomizedFunctionDetailsFragment extends Fragment {

    /**
     * Request code for the gear picking fragment
     */
    private static final int REQUEST_PICKING = 1;
    String[] labels;

    private Button targetButton;
    Button gearButton;


    /**
     * Flag indicating if any of the input values have changed
     */
    boolean modified;


    /**
     * -1 when the intent carries no "PLCStationID" extra.
     */
    int plcStationId;

    RecordExtension function;

    HomeControlDatabase dbHelper;

    int pendingId;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    /**
     * Invoked to create the fragment's user interface.
     */
    @Override
    public final View onCreateView( final LayoutInflater inflater,
                              final ViewGroup container,
                              final Bundle savedInstanceState)
    {
        final View ret = inflater.inflate(R.layout.customized_function_details_main, container, false);

        final EditText titleEdit = (EditText) ret.findViewById(R.id.classificationTitle);
        // This local shadows the gearButton field. The field is set from the same view further
        // down.
        final Button gearButton = (Button) ret.findViewById(R.id.classificationGear);

        /* Configure the Activity's ActionBar */
        // Enable the home button.
        getActivity().getActionBar().setDisplayHomeAsUpEnabled( true );


        /* Initialize references */
        dbHelper = new HomeControlDatabase(getActivity());


        /* Prepare the gui            */
        titleEdit.setTextColor(Color.parseColor("gray"));
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));

        /** Retrieve the PLC station id */
        plcStationId = getActivity().getIntent().getIntExtra("PLCStationID", -1);

        /* Target button */
        targetButton = (Button) ret.findViewById(R.id.classificationTarget);
        targetButton.setOnClickListener(new TargetDeviceClickListener(this));



        /** Retrieve data to be edited from database */
        long programId_l = getActivity().getIntent().getLongExtra("program_id", -1);
        // The default of -1 selects the new-record branch below.
        int programId = (int) programId_l;
        if(programId >= 0) {

            // Use an existing program record
            HomeControlDatabase dbHelper = this.dbHelper;
            Cursor cursor = dbHelper.getReadableDatabase().query("Program", null, "_id=?",
                    new String[] { String.valueOf((long) programId) }, null, null, null);
            RecordExtension program = new RecordExtension();
            // When no row matches, program keeps its default values.
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("_id");
                int titleIndex = cursor.getColumnIndex("title");
                int gearIdIndex = cursor.getColumnIndex("gear_row_id");
                int plcIdIndex = cursor.getColumnIndex("plc_row_id");
                int enabledIndex = cursor.getColumnIndex("enabled");
                int programIdIndex = cursor.getColumnIndex("program_id");
                program.setId((int) cursor.getLong(idIndex));
                program.setProgramTitle(cursor.getString(titleIndex));
                // The cast through int keeps only the low 32 bits before widening back to long.
                program.setGearId((long) (int) cursor.getLong(gearIdIndex));
                program.setPlcId((long) (int) cursor.getLong(plcIdIndex));
                program.setEnabled(cursor.getInt(enabledIndex) != 0);
                program.setProgramId(cursor.getInt(programIdIndex));
            }
            cursor.close();
            dbHelper.close();
            function = program;

            /* Load title and associated device */
            long gearId = function.getGearId();

            titleEdit.setText(function.getTitle());

            refreshName(gearId);

        } else {

            // Create a new program record
            function = new RecordExtension();
            function.setTitle("");


            /* Assign references to plc and device list */
            function.setPlcId((long) plcStationId);

            /* Give the focus to the program title input */
            titleEdit.requestFocus();
        }


        // Button text
        if(function.programId == 0) {
            gearButton.setText(R.string.gears);
        } else {
            gearButton.setText(String.valueOf(function.programId));
        }
        gearButton.setTextColor(Color.parseColor("gray"));

        /* Gear button */
        this.gearButton = (Button) ret.findViewById(R.id.classificationGear);
        gearButton.setOnClickListener(new GearPickerClickListener(this));

        // Cleared after every field is filled, including the title text set after the watcher was
        // attached, so loading does not count as an edit.
        modified = false;
        refreshName(function.getGearId());

        return ret;
    }

    /**
     * Looks up the name of a device with a given record id, and forces
     * a gear name update in the gui.
     *
     * @param id A gear id.
     */
    private void refreshName(long id) {
        String targetName;
        // A gear id above 0 shows the gear and keeps its name as the record's gear name. A
        // lower id shows the station named by getPlcId instead.
        if(id > 0) {

            /* Load from the DB */
            Device target = dbHelper.getGear(id);

            targetName = target.name;

            /* Assign the name read from the db to the function record */
            function.setGearName(targetName);

            /* Update the button text in the UI */
            this.targetButton.setText(targetName);

        } else {
            // Set name field to plc name

            /* Load PLC name from db */
            long targetId = function.getPlcId();
            Plc target = dbHelper.getStation(targetId);
            String targetName2 = target.name;
            Log.d("CustomizedFunctionDetailsFragment", "plcName " + targetName2);

            /* assign plc name to the description */
            function.setDescription(targetName2);

            /* Update the button text in the UI */
            this.targetButton.setText(targetName2);
        }


    }

    /**
     * Invoked on completion of the gear picker activity.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICKING:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle b = data.getExtras();
                    int result = b.getInt("targetID");
                    Log.d("CustomizedFunctionDetailsFragment", "result " + result);
                    // Picking -1 always refreshes, even if unchanged, so the button falls back to
                    // the station name. A missing "targetID" reads as 0.
                    if (result != function.getGearId() || result == -1) {
                        function.setGearId((long) result);
                        modified = true;
                        refreshName(result);

                        // Refresh actionbar
                        getActivity().invalidateOptionsMenu();
                    }

                }
                break;


            default:
                break;
        }

    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.customized_functions_saveothers, menu);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {

        // Save needs a user edit, a program number above 0, a gear or station id above 0 and a
        // non-blank title. For example, program 3, gear 0, station 5 and title "x" enables it.
        boolean saveEnabled = modified
                && function.programId > 0
                && (function.getGearId() > 0 || function.getPlcId() > 0)
                && function.getTitle().trim().length() > 0;

        // The save entry must be the first item in the menu resource.
        menu.getItem(0).setEnabled(saveEnabled);


        getActivity().getActionBar().setHomeButtonEnabled(true);

    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        HomeControlDatabase dbHelper = null;
        switch(item.getItemId()) {

            case android.R.id.home:
                getActivity().onBackPressed();
                ret = true;
                break;

            case R.id.save:
                dbHelper = this.dbHelper;

                RecordExtension function = this.function;

                // function id already exists (id is > 0)
                if(function.getId() > 0) {
                    // Update a program
                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                    ContentValues values = new ContentValues();
                    values.put("enabled", function.enabled);
                    values.put("program_id", function.programId);
                    values.put("title", function.getTitle());
                    values.put("plc_row_id", function.getPlcId());
                    long gearId = function.getGearId();
                    values.put("gear_row_id", gearId);


                    // Shortly disable FK constraint checks
                    if(gearId <=0) {
                        db.execSQL("PRAGMA foreign_keys=OFF;");
                    }

                    // Update the program record
                    db.update("Program", values,
                            "_id=?",
                            new String[] { String.valueOf(function.getId())});

                    // Re-enable FK constraint checks
                    if(gearId <=0) {
                        db.execSQL("PRAGMA foreign_keys=ON;");
                    }

                    dbHelper.close();

                } else {
                    // Insert a new program
                    dbHelper = this.dbHelper;
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    HomeControlDatabase.insertProgram(function, db);
                    dbHelper.close();

                }

                // Both the update and insert paths close the screen after saving.
                getActivity().finish();

                ret = true;
                break;

            case R.id.delete:

                AlertDialog.Builder alert = new AlertDialog.Builder( getActivity() );
                alert.setTitle(R.string.app_name);
                alert.setMessage(R.string.msgDeleteProgram);
                // Deletion happens only after the user confirms in this dialog.
                alert.setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new ProgramDeleteListener( this ) )
                        .setNegativeButton(android.R.string.cancel, new FragmentCancelListener( this ) );

                AlertDialog dialog = alert.create();
                dialog.show();

                ret = true;

                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }


        return ret;
    }



    /**
     * Marks the function as edited (or not); the listeners then invalidate the options menu.
     */
    static void setModified(CustomizedFunctionDetailsFragment fragment, boolean modified) {
        fragment.modified = modified;
    }
}
