package com.zenvira.android.util;

import android.content.Context;

/**
 * The choices of the feedback screen's age and gender spinners.
 */
public class FeedbackUtil {
    public static String[] getAgeRange(Context context) {
        return new String[] { "年龄", "18岁以下", "18-24岁", "25-30岁", "31-35岁", "36-40岁", "41-50岁", "51-59岁", "60岁及以上" };
    }

    public static String[] getGenderRange(Context context) {
        return new String[] { "性别", "男", "女" };
    }
}
