/*
 * Unpacks a status frame of at least 21 bytes into sensor fields. It reads big-endian 16-bit words
 * from byte pairs 3-4 through 19-20, and fields that span several words are stitched together from
 * bit ranges. The other constructor only wraps a Result and leaves every sensor field zero.
 */
package unnamed;

import android.util.Log;

public final class SensorData {

    public short autoDimmer;
    private boolean rainSensor;
    private int sensor;
    public int autoSwitch;
    public short sunShutter;
    public boolean moonSensor;
    public short windShutter;
    public short autoShutter;
    public Result response;

    public SensorData(byte[] frame) {
        super();

        // Masking each byte with 255 stops sign extension, so bytes 0x81 0x02 give the word
        // 0x8102.
        short value = (short) (((frame[3] & 255) << 8) | (frame[4] & 255));
        Log.d("MilleniumSensorData", "currentValue: %x" + value);
        // The low 10 bits form autoShutter; the top 6 bits (mask 0xFC00) become autoSwitch bits
        // 0-5.
        this.autoShutter = (short) (value & 1023);
        short autoSwitchLower = (short) ((value & 64512) >> 10);
        Log.d("MilleniumSensorData", "autoShutter: " + this.autoShutter + " - autoSwitchLower: " + autoSwitchLower);
        value = (short) (((frame[5] & 255) << 8) | (frame[6] & 255));
        Log.d("MilleniumSensorData", "currentValue: " + value);
        // windShutter takes bits 10-14 of two words: bytes 5-6 give its bits 0-4, and bytes 7-8
        // shifted right by 5 give bits 5-9. Both words at 0x7C00 yield 31 | 992 = 1023.
        this.windShutter = (short) ((value & 31744) >> 10);
        Log.d("MilleniumSensorData", "windShutter: " + this.windShutter);
        value = (short) (((frame[7] & 255) << 8) | (frame[8] & 255));
        Log.d("MilleniumSensorData", "currentValue: " + value);
        this.windShutter = (short) (((value & 31744) >> 5) | this.windShutter);
        Log.d("MilleniumSensorData", "self.windShutter: " + this.windShutter);
        value = (short) (((frame[9] & 255) << 8) | (frame[10] & 255));
        Log.d("MilleniumSensorData", "currentValue: " + value);
        // The top 6 bits of the word at bytes 9-10, shifted right by 4, become autoSwitch bits
        // 6-11.
        this.autoSwitch = autoSwitchLower | ((value & 64512) >> 4);
        Log.d("MilleniumSensorData", "self.autoSwitch: " + this.autoSwitch);
        int pos = 11;
        Log.d("MilleniumSensorData", "pos: " + pos);
        value = (short) (((frame[11] & 255) << 8) | (frame[12] & 255));
        Log.d("MilleniumSensorData", "currentValue: " + value);
        // sunShutter is built like windShutter from bytes 11-12 and 13-14. Bit 15 of those two
        // words holds moonSensor and rainSensor.
        this.sunShutter = (short) ((value & 31744) >> 10);
        Log.d("MilleniumSensorData", "sunShutter: " + this.sunShutter);
        this.moonSensor = (value & 32768) >> 15 > 0;
        Log.d("MilleniumSensorData", "moonSensor: " + this.moonSensor);
        value = (short) (((frame[13] & 255) << 8) | (frame[14] & 255));
        Log.d("MilleniumSensorData", "currentValue: " + value);
        this.sunShutter = (short) (((value & 31744) >> 5) | this.sunShutter);
        Log.d("MilleniumSensorData", "self.sunShutter: " + this.sunShutter);
        this.rainSensor = (value & 32768) >> 15 > 0;
        Log.d("MilleniumSensorData", "self.rainSensor: " + this.rainSensor);
        value = (short) (((frame[15] & 255) << 8) | (frame[16] & 255));
        Log.d("MilleniumSensorData", "currentValue: " + value);
        // The low byte becomes autoSwitch bits 12-19 and the high byte becomes autoDimmer bits
        // 0-7.
        this.autoSwitch = ((value & 255) << 12) | this.autoSwitch;
        this.autoDimmer = (short) ((value & 65280) >> 8);
        Log.d("MilleniumSensorData", "self.autoSwitch: " + this.autoSwitch + " - self.autoDimmer: " + this.autoDimmer);
        value = (short) (((frame[17] & 255) << 8) | (frame[18] & 255));
        Log.d("MilleniumSensorData", "currentValue: " + value);
        // The low 14 bits start sensor; the top 2 bits, shifted right by 6, give autoDimmer bits
        // 8-9.
        short sensorLower = (short) (value & 16383);
        this.autoDimmer = (short) (((value & 49152) >> 6) | this.autoDimmer);
        Log.d("MilleniumSensorData", "self.autoDimmer: " + this.autoDimmer + " - sensorLower: " + sensorLower);
        value = (short) (((frame[19] & 255) << 8) | (frame[20] & 255));
        Log.d("MilleniumSensorData", "currentValue: " + value);
        // The word is placed above the 14 low bits and the result is limited to 30 bits, so word 1
        // with sensorLower 5 gives 16389.
        this.sensor = (((value & 65535) << 14) | sensorLower) & 1073741823;
        Log.d("MilleniumSensorData", "self.sensor: " + this.sensor);
    }

    public SensorData(Result response) {
        super();
        this.response = response;
    }
}
