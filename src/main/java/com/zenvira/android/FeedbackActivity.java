/*
 * Shows a feedback screen where the user picks an age range and a gender, types a message and
 * sends it. Every layout and view id is resolved by name through reflection on the host app's R
 * class, using the static context that setContext must supply before the activity starts. onCreate
 * finds the views, attaches the send listener and loads stored feedback into the list. Sending
 * appends a FeedbackBean to the in-memory list, refreshes the list view, hides the keyboard and
 * posts the database write to the handler obtained from Common. onPause and onResume report the
 * screen to MobileAgent.
 */
package com.zenvira.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenvira.android.util.Common;
import com.zenvira.android.util.FeedbackUtil;
import com.zenvira.android.util.MobileAgentLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FeedbackActivity extends Activity {

    static Context context;
    Spinner ageSpinner;
    Spinner genderSpinner;
    EditText feedbackEditText;
    private Button sendButton;
    ListView contentListView;
    ArrayList feedbackList;
    FeedbackAdapter feedbackAdapter;

    /**
     * Loads the class "<package>.R$<table>" and reads its public static field named resId; for
     * "id" and "feedback_edittext" that is <package>.R$id.feedback_edittext. The object passed to
     * get is ignored because the field is static. Any failure is logged and yields 0.
     */
    private int getIdByReflection(Context context, String resTable, String resId) {
        int id = 0;
        try {
            Class drawable = Class.forName(context.getPackageName() + ".R$"
                    + resTable);
            Field field = drawable.getField(resId);
            String idStr = field.get(field.getName()).toString();
            id = Integer.parseInt(idStr);
        } catch (Exception e) {
            MobileAgentLog.e("MobileAgent", e.getMessage());
        }
        return id;
    }

    private void initView(){
        //初始化界面
        //获取年龄区间spinner
        ageSpinner = (Spinner)findViewById(getIdByReflection(context, "id", "feedback_age_spinner"));
        genderSpinner = (Spinner)findViewById(getIdByReflection(context, "id", "feedback_gender_spinner"));
        feedbackEditText = (EditText)findViewById(getIdByReflection(context, "id", "feedback_edittext"));
        sendButton = (Button)findViewById(getIdByReflection(context, "id", "feedback_submit"));
        contentListView = (ListView)findViewById(getIdByReflection(context, "id", "feedback_show_listview"));
        //设置ListView的divider的分割距离为0，分隔符为空
        contentListView.setDividerHeight(0);
        //设置adapter
        ArrayAdapter<String> ageAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, FeedbackUtil.getAgeRange(this));
        ageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//选配
        ageSpinner.setAdapter(ageAdapter);
        //设置adapter
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, FeedbackUtil.getGenderRange(this));
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//选配
        genderSpinner.setAdapter(genderAdapter);

    }

    public static void setContext(Context context){
        FeedbackActivity.context = context;
    }

    private void setListener(){
        //为sendButton添加监听器，点击按钮后，留言内容出现在ListView中
        sendButton.setOnClickListener(new Button.OnClickListener(){

            @Override
            public void onClick(View v) {
                //点击事件，首先获取ageSpinner和genderSpinner中选项
                final int ageType = ageSpinner.getSelectedItemPosition();
                final int genderType = genderSpinner.getSelectedItemPosition();
                //获取EditText的内容
                final String message = feedbackEditText.getText().toString();

                long time = System.currentTimeMillis();
                // Only the empty string is rejected, so a message of spaces alone is still sent.
                if (!"".equals(message) && message != null){
                    //留言不为空，则清除输入框内容
                    feedbackEditText.setText("");

                    //创建新的FeedbackBean对象
                    final FeedbackBean data = new FeedbackBean(time, 0, message);
                    //根据feedbackList的情况分两种处理
                    //feedbackList为空，唯一的一个feedback就是当前，画面也为空
                    if (feedbackList == null){
                        //创建feedbackList
                        feedbackList = new ArrayList<FeedbackBean>();
                        // Reached when nothing was loaded from the database. The list and adapter
                        // are created here, and the listener then uses the else branch for every
                        // later send.
                        feedbackList.add(data);
                        //创建FeedbackAdapter
                        feedbackAdapter =  new FeedbackAdapter(FeedbackActivity.this, feedbackList);
                        contentListView.setAdapter(feedbackAdapter);
                    }
                    //feedbackList不为空，直接加入数据并刷新画面
                    else {
                        //把数据加入list
                        feedbackList.add(data);
                        //更新Adapter，改变画面
                        feedbackAdapter.notifyDataSetChanged();
                        // Scrolls to the newest entry; the first-send branch above does not
                        // scroll.
                        contentListView.setSelection(feedbackList.size() - 1);
                    }

                    //收起软键盘
                    InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(feedbackEditText.getWindowToken(), 0);
                    //把数据加入数据库中
                    Common.getHandler().post(new Runnable(){
                        @Override
                        public void run() {
                            // The write runs on whichever thread Common's handler serves, using
                            // the captured values and the static context. The list on screen is
                            // already updated whether or not the write succeeds.
                            MobileAgentDBHelper.getInstance(context).addUserFeedback(message, genderType, ageType, time);
                        }
                    });
                }
                else {
                    //给出留言不能为空的提示
                    Toast toast = Toast.makeText(
                            FeedbackActivity.this,
                            "反馈不能为空",
                            Toast.LENGTH_SHORT
                    );
                    toast.show();
                }

            }
        });

    }
    private void showMessages(){
        //从数据库中读取用户反馈信息，展示到listView中
        //从数据库中获取用户反馈
        feedbackList = MobileAgentDBHelper.getInstance(FeedbackActivity.this).getFeedbackInfo();
        // A null result leaves feedbackList null, so the first send takes the branch that creates
        // the list and adapter.
        if (feedbackList != null){
            //把反馈更新到界面中
            //创建FeedbackAdapter
            feedbackAdapter =  new FeedbackAdapter(FeedbackActivity.this, feedbackList);
            contentListView.setAdapter(feedbackAdapter);
            contentListView.setSelection(feedbackList.size() - 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取界面布局
        setContentView(getIdByReflection(context, "layout", "mobileagent_feedback"));

        // initView must run before setListener and showMessages, because both use views it looks
        // up.
        initView();
        setListener();
        showMessages();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle callback runs super first and then reports the screen to MobileAgent.
        MobileAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobileAgent.onResume(this);
    }

}
