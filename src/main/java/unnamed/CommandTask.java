/*
 * Gets everything ready to send one command. It takes the current list fragment from the
 * GearsListHolder singleton and builds an indeterminate progress dialog that cannot be cancelled.
 * It then creates a TcpClientConsumer and gives it a Handler, the runnable that shows the dialog
 * and the post-execute runnable. prepare must run before commandSender is used.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import junit.framework.Assert;

public final class CommandTask {


    /**
     * Reference to gui fragment
     */
    protected GearsListFragment fragment;

    public Device gear;

    Context context;
    ProgressDialog progressDialog;
    public TcpClientConsumer commandSender;

    public int commandId;


    public CommandTask(Context context) {
        this.context = context;
    }

    public final void prepare()
    {
        // Get reference to fragment
        fragment = GearsListHolder.getInstance().fragment;
        // Throws AssertionFailedError when GearsListHolder holds no fragment.
        Assert.assertNotNull(fragment);

        Log.d("MilleniumCommandTask", "Fragment " + fragment);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Sending Command...");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

        commandSender = new TcpClientConsumer(context);

        // new Handler() binds to the calling thread's looper. The assert makes sure that thread is
        // the main thread, so work posted through commandSender.handler runs on the UI thread.
        Assert.assertTrue(Looper.getMainLooper().getThread() == Thread.currentThread());
        commandSender.handler = new Handler();
        commandSender.task = new ShowDialogRunnable(this);
        CommandPostExecute postExecute = new CommandPostExecute(this);
        commandSender.resultRunnable = postExecute;

    }
}
