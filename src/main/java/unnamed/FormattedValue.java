/*
 * Holds one formatted register value: a raw short, a number of decimal places, a unit and an
 * offset, with each setter marking the record dirty. format turns raw into display text by
 * dividing it by a power of ten chosen by decimalPlaces, then appends the unit when one is set.
 */
package unnamed;

public final class FormattedValue extends BaseRecord
{
    public int value;
    public String unit;
    public short raw;
    /**
     * Starts at 0 and changes only through setOffset; isEditable compares it with 0x18.
     */
    public int offset = 0;
    public int decimalPlaces;

    public FormattedValue()
    {
        super();
        offset = 0;
        unit = "";
    }

    /**
     * Returns an empty string for null. For example, raw 235 with one decimal place gives pattern
     * "%.1f" and 23.5, and with unit "V" the text "23.5 V" in the default locale.
     */
    public static String format(FormattedValue value)
    {
        String result = "";
        if(value != null)
        {
        	StringBuilder format = new StringBuilder();
            float f = formatScaled(value.raw, value.decimalPlaces, format);
            String unit = value.unit;
            if(unit != null && unit.length() > 0)
                result = String.format(format.append(" %s").toString(), f, value.unit);
            else
                result = String.format(format.toString(), f);
            
        }

        return result;
    }

    /**
     * Only 0 to 3 decimal places append a pattern and pick a divisor of 10 to that power; any
     * other value leaves format unchanged and divides by 1.
     */
    public static float formatScaled(float value, int decimalPlaces, StringBuilder format)
    {
        float divisor = 1.0F;
        switch(decimalPlaces)
        {
        default:
            break;

        case 0:
        	format.append("%.0f");
            divisor = 1.0F;
            break;

        case 1:
        	format.append("%.1f");
            divisor = 10F;
            break;

        case 2:
        	format.append("%.2f");
            divisor = 100F;
            break;

        case 3:
        	format.append("%.3f");
            divisor = 1000F;
            break;
        }

        return value / divisor;
    }

    public final void setValue(int value)
    {
        dirty = true;
        this.value = value;
    }

    public final void setDecimalPlaces(int places)
    {
        dirty = true;
        decimalPlaces = places;
    }

    public final void setOffset(int offset)
    {
        dirty = true;
        this.offset = offset;
    }

    public final void setUnit(String unit)
    {
        dirty = true;
        this.unit = unit;
    }

    /**
     * The divisor column.
     */
    public final int getValue()
    {
        return value;
    }

    /**
     * The register address (column address).
     */
    public final int getOffset()
    {
        return offset;
    }

    public final int getDecimalPlaces()
    {
        return decimalPlaces;
    }

    public final String getUnit()
    {
        return unit;
    }

    public final String getRawValue()
    {
        return String.valueOf(raw);
    }

    /**
     * Addresses up to 0x18 can be written, higher ones are read only.
     */
    public final boolean isEditable()
    {
        return offset <= 0x18;
    }

    /**
     * The position chosen in the display mode spinner is the number of decimal places.
     */
    public final void setSelectedIndex(int index)
    {
        // Spinner position 2, for example, gives two decimal places and marks the record dirty.
        setDecimalPlaces(index);
    }

    /**
     * The target gear's row id, as the int extra "SelectedDeviceID".
     */
    public final int getSelectedDeviceId()
    {
        // The long gear id is cut to int.
        return (int) getGearId();
    }

    public final void setRaw(short raw)
    {
        this.raw = raw;
        dirty = true;
    }
}
