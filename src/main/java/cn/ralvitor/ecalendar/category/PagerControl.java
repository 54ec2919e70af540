/*
 * Declares what a pager-style list must support: item visibility, enabled and checked state, order
 * and position, page selection, scroll offset, layout refresh and change notification. Behaviour
 * rests entirely with each implementation.
 */
package cn.ralvitor.ecalendar.category;

public interface PagerControl {

    void restoreState();

    void removeItem(int position);

    void setItemVisible(int position, boolean visible);

    void setItemEnabled(int position, boolean enabled);

    void setItemOrder(int[] orders);

    void setItemPosition(int from, int to, boolean enabled);

    int getItemState(int position);

    void setItemChecked(int position, boolean checked);

    void clearItems();

    void refreshLayout();

    void setPageSelected(int position, boolean show);

    void setPageIndex(int index);

    void setScrollOffset(int index, float offset);

    void resetScroll();

    void notifyDataChanged();
}
