/*
 * Queries a station's two status words on a background thread. run hands the station to an
 * ExtendedOptionsStateFetcher. On failure it copies the fetcher's exception and message into
 * result and zeroes both statuses; otherwise it decodes the reply and reads the two values.
 * Callers read result and the two status fields after the thread ends.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

final public class ExtendedOptionsStateQueryThread extends Thread
{
	private Plc controlObject;
	private Context context;
	/**
	 * Starts as a fresh Result and is replaced only when the fetch fails.
	 */
	Result result;
	short programmableFunctionStatus1; // Wert der Statusvariablen
	short programmableFunctionStatus2; // Wert der Statusvariablen

	public ExtendedOptionsStateQueryThread(Context context, Plc _controlObject)
	{
		super();
		this.result = new Result();
		this.controlObject = _controlObject;
		this.context = context;
	}
    
/* (non-Javadoc)
 * @see java.lang.Thread#run()
 */
	@Override
	public void run()
	{
		Log.d("ExtendedOptionsStateQueryThread", "Running ExtendedOptionsStateQueryThread...");

		ExtendedOptionsStateFetcher memoryFetcher = new ExtendedOptionsStateFetcher(context);

		byte[] returnData = memoryFetcher.sendAndReceive(this.controlObject);

		Log.d("ExtendedOptionsStateQueryThread", "result: " + ((returnData != null) ? AppUtils.toHexString(returnData) : "null"));

		if (memoryFetcher.isError())
		{
			result = new Result(memoryFetcher.getException());
			result.message = memoryFetcher.getErrorMessage();
			programmableFunctionStatus1 = 0;
			programmableFunctionStatus2 = 0;
		}
		else
		{
			final byte[] translatedData = DataFrameFactory.parseHexFrame(returnData);

			// The view covers decoded bytes 3 to 6, read big-endian: index 0 is bytes 3 and 4, and
			// index 1 is bytes 5 and 6, so bytes 0x01 0x02 give 258. The decoded frame must hold
			// at least 7 bytes, or wrap throws IndexOutOfBoundsException.
			final ShortBuffer shortBuffer = ByteBuffer.wrap(translatedData, 3, 4).order(ByteOrder.BIG_ENDIAN).asShortBuffer();

			programmableFunctionStatus1 = shortBuffer.get(0);
			programmableFunctionStatus2 = shortBuffer.get(1);

			Log.d("ExtendedOptionsStateQueryThread", "mProgrammableFunctionStatus1: " + programmableFunctionStatus1);
			Log.d("ExtendedOptionsStateQueryThread", "mProgrammableFunctionStatus2: " + programmableFunctionStatus2);
			Log.d("ExtendedOptionsStateQueryThread", "translatedData: " + AppUtils.toHexString(translatedData));
		}
	}
}
