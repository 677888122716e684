/*
 * Shows a room's gears in the gear list, taking the list data from the room's extras and starting
 * a refresh.
 */
package unnamed;

public final class RoomsListFragment extends GearsListFragment {
    public SceneInfo room;

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void loadGears() {
        if (dbHelper == null) {
            dbHelper = new HomeControlDatabase(getActivity());
        }
        // room must be set before loadGears runs.
        gears = room.extras;
        adapter = new GearsAdapter(getActivity(), gears, this, this);
        listView.setAdapter(adapter);
        listView.setClickable(true);
        startRefresh();
    }
}
