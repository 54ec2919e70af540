package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView between a header and a footer label. Pulling the list down from its top shows the
 * header (pull label, then the release label once the pull passes the header height); releasing
 * there calls PullListener.onRefresh and the refreshing label stays until onRefreshComplete.
 * With pull-load enabled, pulling up from the bottom does the same with the footer and onLoadMore.
 * The labels sit outside the ListView, so its positions are the adapter's.
 */
public class PullToRefreshListView extends LinearLayout {
	private final TextView header, footer;
	private final ListView listView;
	private final int threshold;
	private PullListener listener;
	private boolean pullLoadEnabled = true;
	private boolean refreshing = false;
	private String pullLabel = "", releaseLabel = "", refreshingLabel = "";
	private float downY;
	/** The label being pulled into view, or null. */
	private TextView pulling;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (48 * context.getResources().getDisplayMetrics().density);
		header = createLabel(context);
		listView = new ListView(context);
		footer = createLabel(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
	}

	private TextView createLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setVisibility(View.GONE);
		return label;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setPullLabel(String label) {
		pullLabel = label;
	}

	public void setReleaseLabel(String label) {
		releaseLabel = label;
	}

	public void setRefreshingLabel(String label) {
		refreshingLabel = label;
	}

	public ListView getRefreshableView() {
		return listView;
	}

	public void setPullListener(PullListener pullListener) {
		listener = pullListener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		pulling = null;
		header.setVisibility(View.GONE);
		footer.setVisibility(View.GONE);
	}

	private boolean isAtTop() {
		return listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	private boolean isAtBottom() {
		int last = listView.getChildCount() - 1;
		return last < 0 || (listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildAt(last).getBottom() <= listView.getHeight() - listView.getPaddingBottom());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!refreshing) {
			float dy = ev.getY() - downY;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				pulling = null;
				break;
			case MotionEvent.ACTION_MOVE:
				if (pulling == null) {
					if (dy > 0 && isAtTop()) {
						pulling = header;
					} else if (dy < 0 && pullLoadEnabled && isAtBottom()) {
						pulling = footer;
					}
				}
				if (pulling != null) {
					pulling.setText((pulling == header ? dy : -dy) >= threshold ? releaseLabel : pullLabel);
					pulling.setVisibility(View.VISIBLE);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling != null && (pulling == header ? dy : -dy) >= threshold
						&& ev.getAction() == MotionEvent.ACTION_UP) {
					refreshing = true;
					pulling.setText(refreshingLabel);
					if (listener != null) {
						if (pulling == header) {
							listener.onRefresh();
						} else {
							listener.onLoadMore();
						}
					}
				} else {
					onRefreshComplete();
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
