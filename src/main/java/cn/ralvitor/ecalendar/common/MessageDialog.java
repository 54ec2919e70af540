/*
 * A full-width message dialog with a title, a text body and up to two buttons, all inflated in the
 * constructor. Both buttons start hidden and appear only when a setter installs their text and
 * listener. Button clicks go through the dialog's own onClick, which runs the matching listener
 * and then dismisses. A touch the dialog receives also dismisses it.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;

public class MessageDialog extends Dialog implements OnClickListener {
	private Context context;
	private TextView titleView;
	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;
	private LinearLayout root;
	private View.OnClickListener positiveListener = null;
	private View.OnClickListener negativeListener = null;
	private boolean cancelOnTouch = true;

	public MessageDialog(Context context) {
		super(context, R.style.NoborderDialog);
		this.context = context;
		root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_layout_message, null);
		titleView = (TextView) root.findViewById(R.id.title);
		messageView = (TextView) root.findViewById(R.id.tv_message);
		positiveButton = (Button) root.findViewById(R.id.btn_left);
		negativeButton = (Button) root.findViewById(R.id.btn_right);
		// The default title is the info string resource; setTitle replaces it.
		titleView.setText(context.getResources().getString(R.string.info));
		messageView.setText("");
		positiveButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
		// This separator is hidden here and nothing in this class shows it again, even when both
		// buttons are set.
		root.findViewById(R.id.negativeSeparator).setVisibility(View.GONE);
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		displaysMetrics = context.getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				displaysMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
		root.setLayoutParams(params);
		setContentView(root);
	}

	@Override
	public void setTitle(int resId) {
		titleView.setText(context.getResources().getString(resId));
	}

	public void setPositiveButton(int resId, View.OnClickListener listener) {
		setPositiveButtonText(context.getResources().getString(resId), listener);
	}

	public void setMessage(String text) {
		if (text != null) {
			messageView.setText(text);
		}
	}

	/**
	 * A null text shows an empty label. A null listener is allowed; the click then only dismisses.
	 */
	public void setPositiveButtonText(String text, View.OnClickListener listener) {
		this.positiveListener = listener;
		positiveButton.setVisibility(View.VISIBLE);
		if (text == null) {
			text = "";
		}
		positiveButton.setText(text);
		positiveButton.setOnClickListener(this);
	}

	public void setNegativeButton(int resId, View.OnClickListener listener) {
		setNegativeButtonText(context.getResources().getString(resId), listener);
	}

	public void setNegativeButtonText(String text, View.OnClickListener listener) {
		this.negativeListener = listener;
		negativeButton.setVisibility(View.VISIBLE);
		if (text == null) {
			text = "";
		}
		negativeButton.setText(text);
		negativeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The two buttons are matched by identity, and any other view still reaches dismiss. The
		// listener runs before dismiss, while the dialog is still showing.
		if (view == positiveButton) {
			if (positiveListener != null) {
				positiveListener.onClick(view);
			}
		} else if (view == negativeButton) {
			if (negativeListener != null) {
				negativeListener.onClick(view);
			}
		}
		dismiss();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (cancelOnTouch) {
			dismiss();
		}
		return super.onTouchEvent(event);
	}
}
