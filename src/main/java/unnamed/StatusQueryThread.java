/*
 * Worker thread that sends a StatusCommand to one station and turns the reply into a FrameHeader.
 * The starter reads the result from gearState after joining the thread.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Queries one station per thread. gearState is assigned only when the command reports no failure
 * and FrameHeader accepts the parsed frame; otherwise it stays null.
 */
final class StatusQueryThread extends Thread {

  /**
   * Written by this thread; join makes the write visible to the starter only once the thread has
   * finished.
   */
  FrameHeader gearState;
  Plc plcStation;
  /**
   * On failure this is replaced by a Result carrying the command's exception and error message.
   */
  private Result stationState = new Result();
  private Context context;

  public StatusQueryThread(Context context, Plc plcStation) {
    this.plcStation = plcStation;
    this.context = context;
  }

  @Override
  public final void run() {
    StatusCommand statusContinuousCommand = new StatusCommand(context);
    byte[] result = statusContinuousCommand.sendAndReceive(plcStation);

    // The hex dump is guarded because this log runs before the null check below.
    Log.d("PLCStationStateQueryThread", "result: " + (result != null ? AppUtils.toHexString(result) : "null"));

    if (statusContinuousCommand.isError() || result == null) {
      stationState = new Result(statusContinuousCommand.getException());
      stationState.message = statusContinuousCommand.getErrorMessage();
    }
    else {
      byte[] translatedData = DataFrameFactory.parseHexFrame(result);
      Log.d("PLCStationStateQueryThread", "translatedData: " + AppUtils.toHexString(translatedData));
      try {
        gearState = new FrameHeader(translatedData);
      }catch(Exception e) {
        Log.d("PLCStationStateQueryThread", "Failed to determine gear state: " +e);
      }
    }
  }
}
