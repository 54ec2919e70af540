/*
 * Holds one feedback message. Its two constructors fill different fields: (sex, age, message,
 * time) for submitted feedback, and (time, sender, message) for chat display; fields left unset
 * stay 0 or null. getJsonFromArray turns a list into a JSON array of objects with message, sex and
 * age only, leaving out sender and time. A null list gives an empty array.
 */
package com.zenvira.android;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackBean {
    private int sex;
    private int age;
    //监测内容，可以是developer的，也可以是user的
    private String message;
    //监测反馈内容的发送者，是开发者还是用户
    private int sender;
    //监测留言时间
    private long time;

    public FeedbackBean(int sex, int age, String message, long time) {
        this.sex = sex;
        this.age = age;
        this.message = message;
        this.time = time;
    }

    public FeedbackBean(long time, int sender, String message) {
        this.time = time;
        this.sender = sender;
        this.message = message;
    }

    /**
     * The raw list is treated as a list of FeedbackBean, so any other element type fails during
     * the loop.
     */
    public static JSONArray getJsonFromArray(ArrayList array) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (array == null){
            return jsonArray;
        }
        ArrayList<FeedbackBean> feedbackList = array;
        for (FeedbackBean feedback:feedbackList){
            JSONObject object = new JSONObject();
            // The org.json put removes the key when the value is null, so a bean with no message
            // yields an object without "message".
            object.put("message", feedback.getMessage());
            object.put("sex", feedback.getSex());
            object.put("age", feedback.getAge());
            jsonArray.put(object);
        }
        return jsonArray;
    }
    public int getAge() {
        return age;
    }
    public String getMessage() {
        return message;
    }
    public int getSender() {
        return sender;
    }
    public int getSex() {
        return sex;
    }
    public long getTime() {
        return time;
    }
    public void setAge(int age) {
        this.age = age;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setSender(int sender) {
        this.sender = sender;
    }
    public void setSex(int sex) {
        this.sex = sex;
    }
    public void setTime(long time) {
        this.time = time;
    }


}
