package unnamed;

import android.util.Log;
import android.util.SparseArray;

import java.util.Iterator;

/**
 * Applies fetched sensor states to the fragment's sensor list, then ends edit mode and clears the
 * progress dialog.
 */
final class SensorsUpdateRunnable implements Runnable {

    private SensorsLoaderThread loader;
    private Result sensorData;

    SensorsUpdateRunnable(SensorsLoaderThread loader, Result sensorData) {
        this.loader = loader;
        this.sensorData = sensorData;
    }

    @Override
    public final void run() {

        // Convert sensor data to an easier to handle format
        SparseArray<FrameHeader> rawSensorDataArray =
                (SparseArray<FrameHeader>) sensorData.data;

        // rawSensorDataArray is null if an error happened.
        if(rawSensorDataArray != null) {

            int plcId, gpioPin;
            FrameHeader rawFrameHeader;
            ValueHolder sensor;


            // Iterate through items to be updated...
            for (Iterator itemIterator = loader.fragment.sensorObjects.iterator(); itemIterator.hasNext(); ) {
                // Each item's timestamp holds its plc station id, and level holds its 1-based GPIO
                // pin.
                sensor = (ValueHolder) itemIterator.next();

                // Get raw header

                plcId = (int) sensor.stationId;

                // Get current state
                Log.d("SensorsListFragment ", "plc stationID = " + sensor.stationId);
                Log.d("SensorsListFragment ", "rawSensorDataArray.length = " + rawSensorDataArray.size());
                // The value and type
                // codes form a 32-bit pin mask, e.g. typeCode 0x0001 and valueCode 0x0004 give
                // 0x00010004, so pins 3 and 17 read as set.
                rawFrameHeader = rawSensorDataArray.get(plcId);
                // A station that gave no state (unreachable) leaves its sensors as they were.
                if (rawFrameHeader == null) continue;
                // GPIO pin of the sensor
                gpioPin = sensor.address;
                // Low word from the value code, high word from the type code
                int gpioStates = (rawFrameHeader.valueCode & 0xffff) | (rawFrameHeader.typeCode << 16 & ~0xffff);
                // Update UI item representing the selected sensor
                sensor.enabled = ((gpioStates & (1 << gpioPin - 1)) != 0);

            }
            // When sensorData.data is null, none of this runs and the progress dialog is not
            // dismissed here.
            loader.fragment.sensorsAdapter.notifyDataSetChanged();


            loader.fragment.editModeEnabled = false;
            loader.fragment.getActivity().invalidateOptionsMenu();
            loader.fragment.progressDialog.dismiss();

            // Cleared so the next refresh can run.
            loader.fragment.progressDialog = null;
        }
    }
}
