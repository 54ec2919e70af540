/*
 * Renders a list of FeedbackBean items as chat rows. A user message appears in the right-hand
 * layout with a "me:" prefix, and any other sender appears in the left-hand layout with a
 * "developer:" prefix. The row layout and its view ids are resolved by name through reflection on
 * the host app's R class. Recycled rows reuse the views cached in a ViewHolder stored as the row's
 * tag. A time line is shown only when an item comes more than a minute after the one before it.
 */
package com.zenvira.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvira.android.util.MobileAgentLog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FeedbackAdapter extends BaseAdapter{
    private Context context;
    private ArrayList feedbackList;

    public FeedbackAdapter(Context context, ArrayList feedbackList) {
        this.context = context;
        this.feedbackList = feedbackList;
    }

    /**
     * Same lookup as in FeedbackActivity: field <package>.R$<resTable>.<resId> parsed as an int,
     * or 0 after logging on any failure.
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
            MobileAgentLog.e("getIdByReflection error", e.getMessage());
        }
        return id;
    }
    @Override
    public int getCount() {
        // The adapter holds the caller's list reference itself, so items the caller adds appear
        // after notifyDataSetChanged; the list must not be null.
        return feedbackList.size();
    }

    @Override
    public Object getItem(int position) {
        return feedbackList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and the five reflective id lookups happen only for new rows; recycled rows
        // take their views from the tag.
        if (convertView == null){
            //第一次加载，直接将获取view，然后取出textView，进行填充
            //获取布局文件
            convertView = LayoutInflater.from(context).inflate(getIdByReflection(context, "layout","mobileagent_feedback_item"), null);
            //获取TextView指针
            TextView developerWordsTextView = (TextView)convertView.findViewById(getIdByReflection(context, "id", "feedback_developer_words"));
            TextView userWordsTextView = (TextView)convertView.findViewById(getIdByReflection(context, "id", "feedback_user_words"));
            TextView timeTextView = (TextView)convertView.findViewById(getIdByReflection(context, "id", "feedback_time"));

            LinearLayout leftLayout = (LinearLayout)convertView.findViewById(getIdByReflection(context, "id", "feedback_left_layout"));
            RelativeLayout rightLayout = (RelativeLayout)convertView.findViewById(getIdByReflection(context, "id", "feedback_right_layout"));


            // The holder is stored as the tag so the else branch can recover these views without
            // further lookups.
            viewHolder = new ViewHolder(developerWordsTextView, userWordsTextView, timeTextView, leftLayout, rightLayout);
            convertView.setTag(viewHolder);
        }
        else {
            //取出已经填充好的TetView对象，进行最终的填充
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // The raw list is assumed to hold only FeedbackBean objects; anything else fails this
        // cast.
        FeedbackBean tempBean = (FeedbackBean)feedbackList.get(position);
        //判断是用户的还是开发者的
        if (tempBean.getSender() == MobileAgentDBHelper.USER){
            //是用户的，套用user的布局
            //设置数据
            viewHolder.getUserTextView().setText("me:" + tempBean.getMessage());

            //设置左右layout的显示状态
            viewHolder.getRightLayout().setVisibility(View.VISIBLE);
            // Both visibilities are set on every call, because a recycled row may last have shown
            // the other side. The hidden side keeps its old text but is not visible.
            viewHolder.getLeftLayout().setVisibility(View.GONE);
        }
        else {
            //是开发者的，套用开发者的布局
            viewHolder.getDeveloperTextView().setText("developer:" + tempBean.getMessage());

            //设置左右布局的显示状态
            viewHolder.getRightLayout().setVisibility(View.GONE);
            viewHolder.getLeftLayout().setVisibility(View.VISIBLE);
        }

        //显示时间问题
        //获取前一条留言的时间
        long preTime = 0;
        // For the first row preTime stays 0, so that row shows its time unless its timestamp is
        // within a minute of the epoch.
        if (position > 0){
            preTime = ((FeedbackBean)feedbackList.get(position - 1)).getTime();
        }
        //根据时间差和前一留言的时间，判断是否需要显示时间
        //如果时间差超过一分钟，则显示时间；否则，不显示时间
        if (tempBean.getTime() - preTime > 1000 * 60){

            // The time is formatted in the device's default time zone. If the previous item is at
            // 10:00:00, this one at 10:00:45 gives 45000 ms and hides the time, while 10:01:01
            // gives 61000 ms and shows it; exactly 60000 ms also hides it.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(tempBean.getTime()));
            //如果要显示时间，则更新时间TextView的界面，并把它置为显示状态
            viewHolder.getTimeTextView().setText(time);

            // Visibility is set in both branches because of row recycling, just as with the left
            // and right layouts.
            viewHolder.getTimeTextView().setVisibility(View.VISIBLE);
        }
        else {
            //不显示时间
            viewHolder.getTimeTextView().setVisibility(View.GONE);
        }
        //返回Item的View对象
        return convertView;
    }

    /**
     * Caches the five views found in one inflated row: the two message texts, the time text and
     * the two side layouts.
     */
    static class ViewHolder{
        //显示聊天内容的TextView
        private TextView developerTextView;
        private TextView userTextView;
        //显示时间的TextView
        private TextView timeTextView;

        private LinearLayout leftLayout;
        private RelativeLayout rightLayout;
        ViewHolder(TextView developerTextView, TextView userTextView, TextView timeTextView,LinearLayout leftLayout,RelativeLayout rightLayout){

            this.developerTextView = developerTextView;
            this.userTextView = userTextView;
            this.timeTextView = timeTextView;
            this.leftLayout = leftLayout;
            this.rightLayout = rightLayout;
        }

        public TextView getDeveloperTextView() {
            return developerTextView;
        }

        public LinearLayout getLeftLayout() {
            return leftLayout;
        }

        public RelativeLayout getRightLayout() {
            return rightLayout;
        }
        public TextView getTimeTextView() {
            return timeTextView;
        }

        public TextView getUserTextView() {
            return userTextView;
        }


    }
}
