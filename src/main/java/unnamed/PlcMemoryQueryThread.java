/*
 * Reads the station's memory block on a background thread through a PlcMemoryFetcher and exposes
 * the outcome in two fields. On failure, result is replaced with the fetcher's exception and
 * message. On success, buffer becomes a view of the decoded reply.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

final public class PlcMemoryQueryThread extends Thread
{
	private Plc controlObject;
	private Context context;
	Result result;
	private int frameLength;
	ShortBuffer buffer;

	public PlcMemoryQueryThread(Context context, Plc _controlObject)
	{
		super();
		this.result = new Result();
		this.controlObject = _controlObject;
		this.context = context;
		this.frameLength = 48;
	}

	/* (non-Javadoc)
	 * @See java.lang.Thread#run()
 	*/
	@Override
	public void run()
	{
		PlcMemoryFetcher plcStateFetcher = new PlcMemoryFetcher(this.context);
		// The fetcher builds its request from this length, so it must be copied before
		// sendAndReceive.
		plcStateFetcher.frameLength = this.frameLength;

		byte[] returnData = plcStateFetcher.sendAndReceive(this.controlObject);

		Log.d("PLCMemoryQueryThread", "result: " + ((returnData != null) ? AppUtils.toHexString(returnData) : "null"));

		if (plcStateFetcher.isError())
		{
			result = new Result(plcStateFetcher.getException());
			result.message = plcStateFetcher.getErrorMessage();
		}
		else
		{
			final byte[] translatedData = DataFrameFactory.parseHexFrame(returnData);

			// Skips three decoded bytes and reads the rest as big-endian shorts. An odd last byte
			// is dropped, so 100 decoded bytes give 48 shorts. buffer stays null on failure.
			buffer = ByteBuffer.wrap(translatedData, 3, translatedData.length - 3).order(ByteOrder.BIG_ENDIAN).asShortBuffer();
		}
	}
}
