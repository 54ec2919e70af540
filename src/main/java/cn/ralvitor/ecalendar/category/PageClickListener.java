package cn.ralvitor.ecalendar.category;

import android.view.View;

/**
 * A tap on a title moves the indicator, and its pager, to that title's screen.
 */
class PageClickListener implements View.OnClickListener {
    final TitlePageIndicatorOld indicator;

    PageClickListener(TitlePageIndicatorOld indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        indicator.snapToScreen(indicator.indexOfChild(v));
    }
}
