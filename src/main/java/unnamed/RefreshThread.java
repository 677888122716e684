/*
 * Background thread that configures a SystemValueSender for the clicked value and then starts it.
 * The sender gets the progress runnable, UI handler, value, server config and result callback.
 * Every field is set before start, since the sender's doWork reads valueObject and serverConfig on
 * its own thread.
 */
package unnamed;

import android.util.Log;

final class RefreshThread extends Thread {
    private RefreshRunnable runnable;

    RefreshThread(RefreshRunnable runnable) {
        super();
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        SystemValueExecutionListFragment fragment = this.runnable.clickListener.parent.adapter.fragment;
        FormattedValue val = this.runnable.clickListener.parent.valueObject;

        Log.d("SystemValueExecutionListViewFragment", "systemValueObject.currentvalue: " + val.raw);

        SystemValueSender sender = new SystemValueSender(fragment.getActivity());
        sender.task = new ShowProgressRunnable(fragment);
        sender.handler = fragment.uiHandler;
        sender.valueObject = val;
        sender.serverConfig = fragment.activeValueObject;
        sender.resultRunnable = new ExecutionResultCallback(fragment, val);

        sender.start();
    }
}
