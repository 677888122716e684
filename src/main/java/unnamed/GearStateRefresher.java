/*
 * Queries all stations in parallel with one PlcStateQueryThread per Plc, then waits for each
 * thread in turn. It collects each station's SensorData and ChannelValues into two SparseArrays
 * keyed by station id. The returned Result carries an ArrayList with the sensor map at index 0 and
 * the channel map at index 1. With an empty station list no threads start and no list is attached.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public final class GearStateRefresher
{
    public GearStateRefresher()
    {
    }

    public static Result queryAllStates(Context context, ArrayList stations)
    {
        Result theResult;
        // Each join may wait this long, and the joins run one after another. With three stations
        // that never answer and a 5000 ms timeout, the caller can wait up to 3 × 7000 = 21000 ms.
        int timeout = AppUtils.getConnectionTimeout(context) + 2000;

        PlcStateQueryThread stationQueryThreads[] = new PlcStateQueryThread[stations.size()];
        SparseArray sensorStates = new SparseArray();
        SparseArray gearStates = new SparseArray();
        int size = stations.size();

        if (size > 0)
        {
            long searchState = System.currentTimeMillis();
            for (int i = 0; i < size; i++)
            {
                stationQueryThreads[i] = new PlcStateQueryThread(context, (Plc)stations.get(i));
                stationQueryThreads[i].start();
            }

            for (int i = 0; i < size; i++)
            {
                try
                {
                    stationQueryThreads[i].join(timeout);

                    // A thread still alive after its wait is only logged. It is neither stopped
                    // nor joined again, and its fields are read below as they stand.
                    if (stationQueryThreads[i].isAlive())
                    {
                        Plc plc = (Plc)stations.get(i);
                        Log.d("GearsListRefreshManager", "Thread timed out while connecting to PLC: " + plc.name);
                        Log.d("GearsListRefreshManager", "Target Port: " + plc.address);
                    }
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                    // Restores the interrupt flag so the caller can see it; the loop still goes on
                    // to join the remaining threads.
                    Thread.currentThread().interrupt();
                }
            }

            Log.d("GearsListRefreshManager", "time for getAllMilleniumPLCObjects(): " + (System.currentTimeMillis() - searchState));
            for (int i = 0; i < size; i++)
            {
                SensorData sensorData = stationQueryThreads[i].sensorData;
                ChannelValues channelValues = stationQueryThreads[i].channelValues;
                // A missing result, as from a timed-out thread, is replaced by one holding a
                // TimeoutException, so every station id gets an entry in both maps.
                if (sensorData == null)
                    sensorData = new SensorData(new Result(new TimeoutException()));
                if (channelValues == null)
                    channelValues = new ChannelValues(new Result(new TimeoutException()));
                // The long station id is narrowed to int to serve as the SparseArray key.
                sensorStates.put((int)stationQueryThreads[i].station.id, sensorData);
                gearStates.put((int)stationQueryThreads[i].station.id, channelValues);
            }

            ArrayList resultArray = new ArrayList();
            resultArray.add(0, sensorStates);
            resultArray.add(1, gearStates);
            theResult = new Result(null);
            theResult.data = resultArray;
        }
        else
        {
            theResult = new Result(null);
        }
        return theResult;
    }
}
