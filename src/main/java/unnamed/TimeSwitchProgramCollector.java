/*
 * Worker thread that reads a station's clock programs frame by frame. doWork opens a
 * PlcConnection, sends the first request and then runs this thread's looper so each reply reaches
 * onResult. onResult decodes the reply into a TimeSwitchProgram, stores it and requests the next
 * frame until the limit is passed. Progress is posted to handler, and the finished result carries
 * the programs grouped six per list.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class TimeSwitchProgramCollector extends WorkerThread {
	/**
	 * Last frame index requested: frames 0 through 41 are read, giving 42 programs, which the
	 * grouping turns into 7 lists of 6.
	 */
	static float maxFrames = 41f;
	ProgressDialog progressDialog;
	/**
	 * Number of programs stored so far, which is also the value of the next request frame.
	 */
	short frameIndex;
	private final Context context;
	private Plc plcStation;
	private int clockIndex;
	/**
	 * When set, the next reply simply finishes the collection.
	 */
	Boolean stopped;
	private ArrayList frameLists;
	private Handler looperHandler;

	@Override
	protected void doWork() {
		frameIndex = 0;
		Log.d("TimeSwitchProgrammCollector", "Is Mainthread: "
				+ (Looper.myLooper() == Looper.getMainLooper()));
		handler.post(new CollectorMaxProgressRunnable(this));
		frameLists = new ArrayList(7);
		byte[] request = DataFrameFactory.buildFrameForValue(frameIndex);
		ConnectionParamsResolver loader = new ConnectionParamsResolver(context,
				plcStation);
		HashMap paramMap = (HashMap) loader.resolveParams();

		String url = (String) paramMap.get("url");
		// The port arrives as a string, so a non-numeric value throws NumberFormatException here.
		int port = Integer.valueOf((String) paramMap.get("port"));
		try {
			connection = new PlcConnection(context, url, port);
		} catch (IOException e) {
			e.printStackTrace();
			// A failed connect attempt ends the work with the exception as the result, before any
			// looper runs.
			this.result = new Result(e);
			finish();
			return;
		}
		// Binds to this thread's looper, which must be prepared before doWork runs; the connection
		// posts its callbacks here.
		looperHandler = new Handler();
		connection.handler = looperHandler;
		connection.callback = this;
		if (connection.connect()) {
			connection.send(request);
			// Blocks here running this thread's message loop, so connection callbacks arrive
			// through looperHandler.
			Looper.loop();
		} else {
			// the connect failure reaches onResult through this thread's looper
			Looper.loop();
		}

	}

	public TimeSwitchProgramCollector(Context context, Plc data,
			int clockIndex) {
		plcStation = data;
		this.context = context;
		this.clockIndex = clockIndex;
		stopped = false;
	}

	@Override
	public void onResult(byte[] response, Result result) {
		// Stored first, so the stop and error paths finish with this result.
		this.result = result;
		if (stopped)
			finish();
		else if (result.status == ResultStatus.ERROR) {
			this.result = result;
			finish();
		} else {

			byte[] frame = DataFrameFactory.parseHexFrame(response);
			// A reply whose byte 5 is 9 is answered with the frame built from clockIndex and is
			// not stored, and frameIndex stays the same.
			if (frame[5] == 9) {
				byte[] timeFrame = DataFrameFactory
						.buildScaledFrame((byte) clockIndex);
				connection.send(timeFrame);
			} else {
				TimeSwitchProgram program = new TimeSwitchProgram();
				// Bytes 3 to 8 form three big-endian 16-bit words. The 0xFF mask keeps the low
				// byte unsigned: 0x12 and 0xF0 give 0x12F0, whereas without the mask the
				// sign-extended 0xF0 would turn the word into -16.
				program.firstWord = (short) (frame[3] << 8 | frame[4] & 0xFF);
				program.secondWord = (short) (frame[5] << 8 | frame[6] & 0xFF);
				program.thirdWord = (short) (frame[7] << 8 | frame[8] & 0xFF);
				program.index = (byte) this.frameIndex;
				program.decodeWords();

				// six programs are grouped into one list
				int listIndex = frameIndex / 6;

				ArrayList list = null;
				// Lists are created in order, so whenever a list is missing, listIndex equals the
				// size and add appends it.
				if (listIndex < frameLists.size()) {
					list = (ArrayList) frameLists.get(listIndex);
				}

				if (list == null) {
					list = new ArrayList(6);
					frameLists.add(listIndex, list);
				}

				list.add(program);

				frameIndex++;

				// Posted after the increment, so the dialog shows the number of programs stored.
				handler.post(new CollectorProgressRunnable(this));
				// frameIndex is compared with the float limit; after frame 41 is stored it becomes
				// 42 and the collection ends.
				if (frameIndex <= maxFrames) {
					Log.d("TimeSwitchProgrammCollector",
							"Sending preparation frame for cycle: "
									+ frameIndex);
					byte[] request = DataFrameFactory
							.buildFrameForValue(frameIndex);
					connection.send(request);
				} else {
					if (result == null)
						result = new Result();
					result.data = frameLists;
					this.result = result;
					finish();
				}

			}

		}

	}

}
