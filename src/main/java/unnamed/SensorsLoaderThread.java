/*
 * Runs the blocking sensor state fetch off the calling thread. It then posts a
 * SensorsUpdateRunnable holding the result to fragment.handler, so the list is updated on that
 * handler's thread.
 */
package unnamed;

import java.util.ArrayList;

final class SensorsLoaderThread extends Thread {

    final SensorsListFragment fragment;
    private ArrayList sensorItems;

    SensorsLoaderThread(SensorsListFragment fragment, ArrayList sensorItems) {
        super();

        this.fragment = fragment;
        this.sensorItems = sensorItems;
    }

    @Override
    public final void run()
    {
        // Fetch sensor states
        Result result = GearStateFetcher.fetchStates(fragment.getActivity(), sensorItems);

        SensorsUpdateRunnable runnable = new SensorsUpdateRunnable(this, result);

        // Update UI.
        fragment.handler.post(runnable);

    }
}
