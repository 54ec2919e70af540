/*
 * Callbacks for a change of the displayed day, given as year, month and day, and for a change of
 * loading state.
 */
package cn.ralvitor.ecalendar.myday;

public interface DayChangeListener {
    void onDayChanged(int year, int month, int day);

    void onLoadingChanged(boolean isLoading);
}
