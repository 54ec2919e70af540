/*
 * Marker type that lets a page indicator receive ViewPager page-change callbacks.
 */
package cn.ralvitor.ecalendar.category;

import android.support.v4.view.ViewPager;

public interface PageIndicatorListener extends ViewPager.OnPageChangeListener {

}
