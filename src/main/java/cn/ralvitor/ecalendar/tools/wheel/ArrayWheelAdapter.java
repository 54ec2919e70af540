/*
 * Serves a fixed array of texts to a WheelView: the count is the array's length and each index
 * maps straight to its element.
 */
package cn.ralvitor.ecalendar.tools.wheel;

/**
 * Wheel items taken from an array of texts.
 */
public class ArrayWheelAdapter implements WheelAdapter {
    private final String[] items;

    public ArrayWheelAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // An index outside the array gives null rather than throwing.
        return index >= 0 && index < items.length ? items[index] : null;
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (String item : items) {
            max = Math.max(max, item.length());
        }
        return max;
    }
}
