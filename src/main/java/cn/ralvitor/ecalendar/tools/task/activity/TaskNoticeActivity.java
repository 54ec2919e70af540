/*
 * Lets the user pick one advance-notice option from a string-array list in a window pinned to the
 * bottom of the screen. onCreate marks the option at the advance_position extra as selected and
 * wires NoticeItemClickListener and the two buttons. It also records the screen height that
 * onAttachedToWindow uses to size the window. Confirm returns advancePosition as advance_position
 * with RESULT_OK; cancel returns RESULT_CANCELED.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;

import java.util.ArrayList;

public class TaskNoticeActivity extends EActivity implements View.OnClickListener{
    NoticeAdapter advanceAdapter;
    /**
     * Index of the selected option, read from the intent in onCreate and sent back by
     * returnAdvance.
     */
    int advancePosition = 0;
    private ListView listView;
    private Button confirmButton;
    private Button cancelButton;
    private int windowHeight = 0;

    private Point getScreenSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    ArrayList<NoticeItem> advanceItems = new ArrayList<NoticeItem>();

    private AdapterView.OnItemClickListener itemClickListener = new NoticeItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_advance_notice);

        listView = (ListView) findViewById(R.id.lv_advance_notice);

        advanceAdapter = new NoticeAdapter(this);

        // getExtras must not be null, so callers have to pass extras; a missing key gives 0 and
        // selects the first option.
        advancePosition = getIntent().getExtras().getInt("advance_position");
        String[] names = getResources().getStringArray(R.array.task_advance_notice);
        // Exactly one item is flagged when advancePosition is within the array; an out-of-range
        // value flags none.
        for (int i = 0; i < names.length; i++) {
            Boolean bool = false;
            if (advancePosition == i) {
                bool = true;
            }
            advanceItems.add(new NoticeItem(this, names[i], bool));
        }

        listView.setAdapter(advanceAdapter);
        listView.setOnItemClickListener(itemClickListener);

        confirmButton=(Button)findViewById(R.id.btn_confirm);
        cancelButton=(Button)findViewById(R.id.btn_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Stored for onAttachedToWindow, which runs after onCreate.
        windowHeight = getScreenSize().y;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        View view = getWindow().getDecorView();
        WindowManager.LayoutParams wmLayoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
        wmLayoutParams.gravity = Gravity.BOTTOM;
        wmLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (windowHeight != 0) {
            // For example, a 2000-pixel screen gives a 1600-pixel window; when no height was
            // captured, the window takes the full height instead.
            wmLayoutParams.height = (int) (windowHeight * 0.8);
        } else {
            wmLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        getWindowManager().updateViewLayout(view, wmLayoutParams);
    }

    private void returnAdvance() {
        Intent intent = new Intent();
        intent.putExtra("advance_position", advancePosition);
        // The index is returned whether or not it changed since the activity opened.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                returnAdvance();
                break;
            case R.id.btn_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
