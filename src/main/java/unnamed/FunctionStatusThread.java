/*
 * Runs the status query for the fragment's station off the main thread and hands the outcome back
 * through the fragment's handler.
 */
package unnamed;

import android.util.Log;

final class FunctionStatusThread extends Thread {
    final CustomFunctionExecutionListFragment fragment;
    
    FunctionStatusThread(CustomFunctionExecutionListFragment actFragment) {
        fragment = actFragment;
    }
    
    @Override
    public final void run() {
        // The query runs in its own thread; join blocks only this worker, not the UI, until the
        // query finishes.
        ExtendedOptionsStateQueryThread statusQueryThread = new ExtendedOptionsStateQueryThread(fragment.getActivity(), fragment.customFunction);
        statusQueryThread.start();
        try {
            statusQueryThread.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        Result result = statusQueryThread.result;
        Log.d("CustomFunctionExecutionListViewFragment", "commandStatus: " + String.format("NetworkCommandStatus: %s", result.status == ResultStatus.STATUS_OK ? "STATUS_OK" : "ERROR"));
        if (result.status == ResultStatus.STATUS_OK) {
            final short statusWord1 = statusQueryThread.programmableFunctionStatus1;
            final short statusWord2 = statusQueryThread.programmableFunctionStatus2;
            // Word 2 becomes the high half and word 1 the low half of the state mask.
            fragment.handler.post(new FunctionStateUpdateRunnable(this, statusWord2, statusWord1));
        } else {
            // Any status other than STATUS_OK leads to the error dialog with the result's message.
            fragment.handler.post(new FunctionErrorRunnable(this, result));
        }
    }
}
