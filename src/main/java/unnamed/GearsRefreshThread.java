/*
 * Runs the query of all stations off the calling thread, then posts the Result to the owning
 * fragment's handler, where RefreshResultRunnable applies it.
 */
package unnamed;

import java.util.ArrayList;

final class GearsRefreshThread extends Thread {
	final GearsListFragment owner;

    private ArrayList gears;

    GearsRefreshThread(GearsListFragment owner, ArrayList gears) {
        super();
        this.owner = owner;
        this.gears = gears;
    }

    @Override
    public final void run() {
        final Result queryResult = GearStateRefresher.queryAllStates(owner.getActivity(), gears);
        owner.handler.post(new RefreshResultRunnable(this, queryResult));
    }
}
