package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One program of a time switch clock: 42 per clock, six per weekday (index / 6 = day, Monday
 * first). The controller keeps three words per program, shown in the clock's program window and
 * written by the program transfer (reg 9 index, regs 10..12 the words):
 * <ul>
 * <li>first word = startTime: switching time in minutes after midnight (hour * 60 + minute);</li>
 * <li>second word = endTime: the command, a TimeSwitchState value (0 off, 1 on, 2 inactive), so its
 * high byte is always 0 (a high byte of 9 would read as the reg 9 echo);</li>
 * <li>third word = days: the program's weekday as bit (index / 6).</li>
 * </ul>
 * The collector sets the words read and calls decodeWords(); the screens edit hour, minute and
 * state; the frame writer calls encodeWords() before reading programNumber/startTime/endTime/days.
 */
public final class TimeSwitchProgram implements Parcelable {

    /** Words as read from the program window. */
    public short firstWord;
    public short secondWord;
    public short thirdWord;
    public byte index;

    /** Words as written by the program transfer. */
    public Byte programNumber;
    public short startTime;
    public short endTime;
    public short days;

    /** What the screens show and edit. */
    public short hour;
    public short minute;
    public short state;

    public TimeSwitchProgram() {
        state = (short) TimeSwitchState.Inactive.value;
        programNumber = Byte.valueOf((byte) 0);
    }

    /** Turns the words read into hour, minute, state and program number. */
    public final void decodeWords() {
        int minutes = firstWord & 0xFFFF;
        hour = (short) ((minutes / 60) % 24);
        minute = (short) (minutes % 60);
        state = (short) (secondWord & 0xFF);
        programNumber = Byte.valueOf(index);
        startTime = firstWord;
        endTime = secondWord;
        days = thirdWord;
    }

    /** Turns hour, minute, state and index into the words the transfer writes. */
    public final void encodeWords() {
        programNumber = Byte.valueOf(index);
        startTime = (short) (hour * 60 + minute);
        endTime = (short) (state & 0xFF);
        days = (short) (1 << ((index & 0xFF) / 6));
        firstWord = startTime;
        secondWord = endTime;
        thirdWord = days;
    }

    @Override
    public String toString() {
        return String.format("program %d: %02d:%02d state %d", index, hour, minute, state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte(index);
        parcel.writeInt(hour);
        parcel.writeInt(minute);
        parcel.writeInt(state);
    }

    public static final Parcelable.Creator<TimeSwitchProgram> CREATOR = new Parcelable.Creator<TimeSwitchProgram>() {
        @Override
        public TimeSwitchProgram createFromParcel(Parcel parcel) {
            TimeSwitchProgram program = new TimeSwitchProgram();
            program.index = parcel.readByte();
            program.hour = (short) parcel.readInt();
            program.minute = (short) parcel.readInt();
            program.state = (short) parcel.readInt();
            program.encodeWords();
            return program;
        }

        @Override
        public TimeSwitchProgram[] newArray(int size) {
            return new TimeSwitchProgram[size];
        }
    };
}
