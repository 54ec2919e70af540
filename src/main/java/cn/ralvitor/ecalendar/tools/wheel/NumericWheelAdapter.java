/*
 * Generates number items on demand from a min to max range, formatting each with a String.format
 * pattern instead of storing a list of texts.
 */
package cn.ralvitor.ecalendar.tools.wheel;

/**
 * Wheel items for the numbers from min to max, each written with format (e.g. "%02d").
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int min;
    private final int max;
    private final String format;

    public NumericWheelAdapter(int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included: min 0 and max 59 give 60 items.
        return max - min + 1;
    }

    @Override
    public String getItem(int index) {
        return index >= 0 && index < getItemsCount() ? String.format(format, min + index) : null;
    }

    @Override
    public int getMaximumLength() {
        // Only the two ends are measured, because the widest number sits at one end of the range;
        // with "%02d" and 0 to 59 the result is 2.
        return Math.max(String.format(format, min).length(), String.format(format, max).length());
    }
}
