/*
 * A bottom-styled menu dialog with four buttons, inflated once in the constructor and stretched to
 * the full screen width. Each button has its own small listener class that reads the dialog's
 * listener field and reports a fixed index from 1 to 4 through MenuSelectListener. A button click
 * does not dismiss the dialog, so the listener must call closeMenu if the menu should close.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;

public class BottomMenuDialog extends Dialog {

	/**
	 * Package-private so the button listener classes can read it; while it is null, clicks are
	 * ignored.
	 */
	MenuSelectListener listener = null;
	private Context context;
	private LinearLayout root;

	private boolean cancelOnTouch = true;
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;
	private Button fourthButton;

	public BottomMenuDialog(Context context) {
		super(context, R.style.BottomMenu);
		this.context = context;
		root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_menu, null);
		firstButton = (Button) root.findViewById(R.id.btn_1);
		secondButton = (Button) root.findViewById(R.id.btn_2);
		thirdButton = (Button) root.findViewById(R.id.btn_3);
		fourthButton = (Button) root.findViewById(R.id.btn_4);
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		displaysMetrics = context.getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				displaysMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
		root.setLayoutParams(params);
		firstButton.setOnClickListener(new FirstClickListener(this));
		secondButton.setOnClickListener(new SecondClickListener(this));
		thirdButton.setOnClickListener(new ThirdClickListener(this));
		fourthButton.setOnClickListener(new FourthClickListener(this));
		setContentView(root);
	}

	public void closeMenu() {
		dismiss();
	}

	public void setListener(MenuSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * true shows all four buttons; false hides the middle two and leaves only the first and
	 * fourth.
	 */
	public void setButtonsVisible(boolean three) {
		if (three) {
			secondButton.setVisibility(View.VISIBLE);
			thirdButton.setVisibility(View.VISIBLE);
		} else {
			secondButton.setVisibility(View.GONE);
			thirdButton.setVisibility(View.GONE);
		}
		firstButton.setVisibility(View.VISIBLE);
		fourthButton.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// cancelOnTouch is only ever true here, so any touch event the dialog receives dismisses
		// it before default handling.
		if (cancelOnTouch) {
			dismiss();
		}
		return super.onTouchEvent(event);
	}
}
