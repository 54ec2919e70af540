package android.support.v4.view;

/**
 * Base of the main screen's page adapter (CalendarPagerAdapter).
 */
public abstract class MainPagerAdapter extends PagerAdapter {
}
