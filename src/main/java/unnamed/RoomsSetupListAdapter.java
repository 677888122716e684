/*
 * Builds each row of the rooms setup list, showing the room name and a text with its gear count. A
 * row layout passed in by the list is reused instead of inflated, and the strings come from the
 * fragment's resources.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.solsara.iHomeControl.rooms.RoomsSetupListFragment;

import java.util.ArrayList;

public final class RoomsSetupListAdapter extends ArrayAdapter {
    private final Context context;
    /**
     * The same list that was passed to the ArrayAdapter constructor, read here by position.
     */
    private ArrayList rooms;
    //setup list fragment instance
    private RoomsSetupListFragment fragment;

    public RoomsSetupListAdapter(final RoomsSetupListFragment fragment, final Context context, final ArrayList rooms) {
        super(context, R.layout.room_list_row, rooms);
        this.fragment = fragment;
        this.context = context;
        this.rooms = rooms;
    }

    @Override
    public final View getView(final int position, final View view, final ViewGroup parent) {
        View viewRowSetup = view;
        // A reused row still holds the previous room's texts, so both texts are set again on every
        // call.
        if (viewRowSetup == null) {
            viewRowSetup = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.room_list_row, parent, false);
        }
        TextView nameView = (TextView) viewRowSetup.findViewById(R.id.roomRowName);
        // This view only receives the count text here; no listener is attached.
        TextView editGearsButton = (TextView) viewRowSetup.findViewById(R.id.roomRowGearCount);
        SceneInfo thisRoom = (SceneInfo) rooms.get(position);
        nameView.setText(thisRoom.name);
        // Starts as null and always gets a string in one of the branches below.
        String objectCount = null;
        //if room is empty
        if (thisRoom.items.size() == 0) {
            objectCount = fragment.getString(R.string.no_gears_assigned);
        } else {
            //if it contains 1 object
            if (thisRoom.items.size() == 1) {
                objectCount = fragment.getString(R.string.word_gear);
            } else {
                //if it contains more than 1 object
                objectCount = fragment.getString(R.string.word_gears);
            }
            // Example: a room with 2 items gives format_count_unit filled with 2 and word_gears;
            // the empty case skips formatting and shows the no-gears text as it is.
            objectCount = String.format(fragment.getString(R.string.format_count_unit), thisRoom.items.size(), objectCount);
        }
        editGearsButton.setText(objectCount);

        return viewRowSetup;
    }
}
