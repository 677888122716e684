/*
 * Toggles one programmable function on a PLC. compute first reads both status registers with an
 * ExtendedOptionsStateQueryThread, then flips the function's bit and sends the new register value
 * as a frame. onPreExecute shows a non-cancelable progress dialog. onPostExecute dismisses it and
 * shows either an error alert with the exception text or a confirmation naming the command and its
 * on or off state from command.enabled.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.io.IOException;

public class SendCommandTask extends SocketSendTask
{
    private ProgressDialog progressDialog;
    private RecordExtension command;

    public SendCommandTask(Context context, RecordExtension command)
    {
        super(context);
        this.command = command;
    }

    @Override
    protected Object doInBackground(Object... args)
    {
        return compute(args);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        Result response = (Result)result;
        progressDialog.dismiss();
        progressDialog = null;
        if(response.status == ResultStatus.ERROR)
        {
            assert response.exception.getLocalizedMessage().length() > 0;
            String title = (String)context.getText(R.string.title_command_not_sent);
            String message = (String)context.getText(R.string.msg_command_not_sent) + response.exception.getLocalizedMessage();
            (new AlertDialog.Builder(context)).setTitle(title).setMessage(message).setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(android.R.string.ok, null).show();
        } else
        {
            GearEntity gear = null;
            int cmdID = 0;
            Log.d("CustomFunctionCommandTask", "gear:" + gear + " CommandID:" + cmdID);
            // The alert text takes the command name and one of two strings chosen by command.enabled.
            String message = String.format(context.getString(R.string.format_function_switched),
                    command.getName(), (command.enabled ? context.getString(R.string.on) : context.getString(R.string.off)));
            AppUtils.showAlert(context.getString(R.string.title_function_switched), message, context);
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Sending Command...");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    protected final Result compute(Object... args)
    {
        Result response = new Result(null);
        // args[0] must be a FetchParams: maximum carries the function number, valueObject the PLC,
        // and label and minimum are passed on to sendData.
        FetchParams params = (FetchParams)args[0];
        int functionIndex = params.maximum;
        Plc gear = params.valueObject;
        ExtendedOptionsStateQueryThread thread = new ExtendedOptionsStateQueryThread(context, gear);
        thread.start();
        try
        {
            // join waits until the query thread has finished before its register fields are read
            // below. An interrupt is only printed, and the code goes on with whatever the fields
            // hold.
            thread.join();
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
        try
        {
            Thread.sleep(250L);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
        short extRegister1 = thread.programmableFunctionStatus1;
        short extRegister2 = thread.programmableFunctionStatus2;
        // functions above 16 live in the second register
        boolean isExtReg2 = functionIndex > 16;
        if(isExtReg2)
            functionIndex -= 16;
        int i = isExtReg2 ? extRegister2 : extRegister1;
        // Functions 1 to 16 become bits 0 to 15 of register 1, and 17 to 32 become bits 0 to 15 of
        // register 2; for example, function 18 gives register 2 and mask 0b10.
        functionIndex--;
        short mask = (short)(1 << functionIndex);
        // toggle the function's bit
        int newVal = ((i & mask) != 0) ? (i & ~mask) : (i | mask);
        // For example, register value 5 with function 3 has mask 4 set, so 1 is sent. Auxiliary
        // function 14 addresses register 1 and 15 addresses register 2.
        byte auxFunction = isExtReg2 ? (byte)15 : (byte)14;
        byte frame[] = DataFrameFactory.buildFrameFromShort(auxFunction, (short)newVal);
        try
        {
            sendData(frame, params.label, params.minimum);
        }
        catch(IOException e)
        {
            e.printStackTrace();
            // The exception travels in the result to onPostExecute, which shows its localized
            // message.
            response = new Result(e);
        }
        return response;
    }
}
