/*
 * Loads current values off the UI thread. It runs a PlcMemoryQueryThread for the fragment's active
 * station and waits for it. It then posts to the fragment's handler either ApplyValuesRunnable
 * with the read buffer or ShowErrorRunnable with the result.
 */
package unnamed;

import java.nio.ShortBuffer;

final class PollValueThread extends Thread
{
    final SystemValueExecutionListFragment fragment;

    PollValueThread(SystemValueExecutionListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // The wait is two seconds longer than the connect timeout, for example 7000 ms for a 5000
        // ms timeout. join returns after that even if the query is still running.
        int totalConnectTimeout = AppUtils.getConnectTimeout(fragment.getActivity()) + 2000;
        PlcMemoryQueryThread plcStateQueryThread = new PlcMemoryQueryThread(fragment.getActivity(), fragment.activeValueObject);

        plcStateQueryThread.start();
        try
        {
            plcStateQueryThread.join(totalConnectTimeout);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        // After an interrupt or an expired wait, result is read as the query thread holds it at
        // that moment.
        Result result = plcStateQueryThread.result;

        if (result.status == ResultStatus.STATUS_OK) // Success
        {
            ShortBuffer buffer = plcStateQueryThread.buffer;
            fragment.mHandler.post(new ApplyValuesRunnable(this, buffer));
        }
        else
        {
            fragment.mHandler.post(new ShowErrorRunnable(this, result));
        }
    }
}
