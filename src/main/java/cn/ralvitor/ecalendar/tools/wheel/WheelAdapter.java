package cn.ralvitor.ecalendar.tools.wheel;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);

    /** The length of the longest item, in characters. */
    int getMaximumLength();
}
