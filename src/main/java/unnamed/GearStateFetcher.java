/*
 * Queries the state of several stations in parallel. One StatusQueryThread is started per station,
 * and each is then joined with the configured timeout plus 2000 ms. Afterwards the gearState of
 * every thread is gathered into a SparseArray keyed by station id and returned as the Result's
 * data. An empty station list yields a Result with no data, and an interrupt while waiting yields
 * a Result carrying the InterruptedException.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;

public final class GearStateFetcher {

  public static Result fetchStates(Context context, ArrayList<Plc> plcObjectsList) {

    // The join timeout is in milliseconds, so a configured 5000 gives 7000 per join.
    final int timeout = AppUtils.getTimeout(context) + 2000;
    final StatusQueryThread[] PLCStationStateQueryThreads = new StatusQueryThread[plcObjectsList.size()];
    final SparseArray<FrameHeader> states = new SparseArray<FrameHeader>();

    int nrOfPLCs = plcObjectsList.size();
    Result result;

    if (nrOfPLCs > 0) {
      long startMillis = System.currentTimeMillis();

      for (int i = 0; i < nrOfPLCs; i++) {
        PLCStationStateQueryThreads[i] = new StatusQueryThread(context, plcObjectsList.get(i));
        PLCStationStateQueryThreads[i].start();
      }

      for (int i = 0; i < nrOfPLCs; i++) {
        // Wait for thread termination with the timeout period.
        try {
          PLCStationStateQueryThreads[i].join(timeout);

          // A thread still running after its join is only logged, not stopped, and its gearState
          // is still read below.
          if (PLCStationStateQueryThreads[i].isAlive()) {
            Log.d("GearsListRefreshManager",
                "Thread timed out while connecting to PLC: " + plcObjectsList.get(i).name);
            Log.d("GearsListRefreshManager", "Target Port: " + plcObjectsList.get(i).address);
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
          Thread.currentThread().interrupt();
          // Stations still being queried have no state yet, so no result is built from them.
          return new Result(e);
        }
      }

      Log.d("GearsListRefreshManager", "time for getAllMilleniumPLCObjects(): " + (System.currentTimeMillis() - startMillis));

      for (int i = 0; i < nrOfPLCs; i++) {
        FrameHeader gearState = PLCStationStateQueryThreads[i].gearState;
        // The long station id is narrowed to int for the SparseArray key, and a station whose
        // query produced no frame maps to null.
        states.put((int) PLCStationStateQueryThreads[i].plcStation.id, gearState);
      }

      result = new Result(null);
      result.data = states;
    } else {
      result = new Result(null);
    }

    return result;
  }

}
