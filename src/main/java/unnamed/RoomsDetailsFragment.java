/*
 * Lets the user create or edit a room: its name and the gear row ids assigned to it. onCreateView
 * loads the room from the Rooms and RoomGears tables when the intent carries a room id, or starts
 * a new room for the current profile. RoomNameWatcher and the gear selection result update the
 * shared room and hasChanges fields, each followed by invalidateOptionsMenu, so
 * onPrepareOptionsMenu decides again whether Save is enabled. Save updates or inserts the room and
 * ends the activity; Delete asks for confirmation through a dialog that DeleteRoomClickListener
 * handles.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

public final class RoomsDetailsFragment extends Fragment
        implements TextView.OnEditorActionListener {
    /**
     * The room being edited; it is replaced by the returned object when the gear selection screen
     * reports OK.
     */
    SceneInfo room;
    HomeControlDatabase database;
    /**
     * Set by name edits and by a changed gear count; Save stays disabled until it is true.
     */
    boolean hasChanges;
    /**
     * Gear count saved just before the selection screen opens and compared when it returns.
     */
    int previousGearCount;
    private EditText nameField;
    private Button gearsButton;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View view = layoutInflater.inflate(R.layout.fragment_room_details, viewGroup, false);
        nameField = (EditText) view.findViewById(R.id.nameEditText);
        gearsButton = (Button) view.findViewById(R.id.roomGearsButton);
        database = new HomeControlDatabase(getActivity());
        // -1 when there is no roomObjectId extra, which means a new room.
        long l = getActivity().getIntent().getLongExtra("roomObjectId", -1L);
        if (l < 0L) {
            room = new SceneInfo();
            // A new room belongs to the profile that is current at this moment.
            room.profileId = ProfileManager.getInstance(getActivity()).getCurrentProfileId();
            gearsButton.setText(R.string.no_gears_assigned);
        } else {
            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.query("Rooms", null, "_id=?", new String[]{String.valueOf(l)}, null, null, null);
            SceneInfo loadedRoom = new SceneInfo();
            // If no row matches, the blank SceneInfo is used as it is.
            if (cursor.moveToFirst()) {
                int i = cursor.getColumnIndex("_id");
                int j = cursor.getColumnIndex("name");
                loadedRoom.id = cursor.getLong(i);
                loadedRoom.name = cursor.getString(j);
                // Gear ids come back in ascending order; a room without RoomGears rows keeps the
                // items list that SceneInfo was created with.
                String selectQuery = "SELECT RG.gear_row_id FROM RoomGears AS RG WHERE RG.room_id == ? ORDER BY gear_row_id ASC";
                String[] args = {String.valueOf(l)};
                Cursor gearCursor = db.rawQuery(selectQuery, args);
                if (gearCursor.moveToFirst()) {
                    ArrayList gearIds = new ArrayList();
                    int column = gearCursor.getColumnIndex("gear_row_id");

                    do {
                        gearIds.add(Long.valueOf(gearCursor.getLong(column)));
                    } while (gearCursor.moveToNext());

                    loadedRoom.items = gearIds;
                }
                gearCursor.close();
            }
            cursor.close();
            // Both cursors are closed before the helper itself is closed.
            database.close();

            this.room = loadedRoom;
            updateGearsButton();
        }
        nameField.setText(room.name);
        if (nameField.getText().length() == 0) {
            nameField.requestFocus();
            // The keyboard opens when an empty name field takes focus.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // Listeners are attached only after setText, so filling in the stored name does not count
        // as a change.
        RoomNameWatcher watcher = new RoomNameWatcher(this);
        nameField.setOnEditorActionListener(this);
        nameField.addTextChangedListener(watcher);
        gearsButton.setOnClickListener(new RoomGearsClickListener(this));

        return view;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; a cancelled selection leaves the room and hasChanges
        // untouched.
        if ((requestCode == 99) && (resultCode == -1)) {
            room = ((SceneInfo) data.getParcelableExtra("RoomObject"));
            updateGearsButton();
            // Only the count is compared: swapping one gear for another, with 3 before and 3
            // after, does not by itself mark a change.
            int size = room.items.size();
            int prevCount = previousGearCount;
            // A changed count marks the room as changed; a change made before, such as a rename,
            // stays marked.
            hasChanges = hasChanges || (size != prevCount);
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Writes the gear count to the button: the no-gears text for 0, otherwise format_count_unit
     * filled with the count and the singular or plural word. Example: size 1 gives 1 with
     * word_gear; size 4 gives 4 with word_gears.
     */
    private void updateGearsButton() {
        int size = room.items.size();
        Object title = null;

        if (0 == size) {
            title = getString(R.string.no_gears_assigned);
        } else {
            String text = getString(R.string.format_count_unit);
            Object[] nonsense = new Object[2];

            nonsense[0] = Integer.valueOf(size);
            int unit = 1;
            // unit stays 1 only when size is exactly 1, which chooses the singular word.
            if (size != unit) {
                unit = 0;
            }
            if (0 != unit) {
                title = getString(R.string.word_gear);
            } else {
                title = getString(R.string.word_gears);
            }
            nonsense[1] = title;
            title = String.format(text, nonsense);
        }
        gearsButton.setText((CharSequence) title);
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // On action code 6 the field drops focus; both branches return false, so the event is not
        // consumed and default handling still runs.
        if (i == 6) {
            textView.clearFocus();
            return false;
        }
        return false;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Item 0 of the inflated room_details menu is treated as Save.
        MenuItem saveItem = menu.getItem(0);
        boolean enableSave = hasChanges;
        if (enableSave) {
            String text = nameField.getText().toString();
            // Save needs both a change and a name that is not blank; a name made only of spaces
            // keeps it disabled.
            enableSave = text.trim().length() > 0;
        }
        saveItem.setEnabled(enableSave);
        // The home button in the action bar is enabled each time the menu is prepared.
        getActivity().getActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.room_details, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete_room:
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                builder.setTitle(R.string.dialog_title_delete_room);
                builder.setMessage(R.string.dialog_message_delete_room);
                // The dialog cannot be cancelled with Back; OK deletes the room and ends the
                // activity, while Cancel goes to DeleteRoomCancelListener.
                builder.setCancelable(false).setPositiveButton(android.R.string.ok, new DeleteRoomClickListener(this)).setNegativeButton(android.R.string.cancel, new DeleteRoomCancelListener(this));
                builder.create().show();
                break;
            case R.id.action_save_room:
                Log.d("RoomsDetailsFragment", "mRoomObject.getName: " + this.room.name);

                try {
                    long l = this.room.id;
                    // A positive id means the room is already stored and is updated; any other id
                    // makes this an insert.
                    if (l > 0L) {
                        database.saveRoom(room);
                    } else {
                        SQLiteDatabase db = database.getWritableDatabase();
                        HomeControlDatabase.insertRoom(room, db);
                        db.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getActivity().finish();
                break;
            case android.R.id.home:
                // Up behaves like the Back button.
                getActivity().onBackPressed();
                break;
            default:
                // Other items go to the base Fragment handling, whose result is returned.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
