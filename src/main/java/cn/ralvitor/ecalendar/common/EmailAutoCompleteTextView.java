/*
 * An auto-complete text field that suggests full email addresses from a fixed list of domain
 * suffixes. After each edit, text with an @ past its first character rebuilds the suggestion list
 * and shows the dropdown, while other non-empty text hides it. Every edit, including one that
 * empties the field, passes the current text to changeListener when one is set.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class EmailAutoCompleteTextView extends AutoCompleteTextView implements
        TextWatcher {

    private final static String[] EMAIL_SUFFIXES = { "@qq.com", "@163.com", "@126.com",
            "@gmail.com", "@sina.com", "@hotmail.com", "@yahoo.cn",
            "@sohu.com", "@foxmail.com","@139.com", "@yeah.net","@vip.qq.com","@vip.sina.com"};

    private Context context;

    private OnStringSelectedListener changeListener;

    private StringListAdapter suggestionAdapter;
    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        suggestionAdapter = new StringListAdapter();
        suggestionAdapter.items = new ArrayList();
        setAdapter(suggestionAdapter);
        addTextChangedListener(this);
    }

    private void buildSuggestions(String str) {
        if (str.length() > 0) {
            for (int i = 0; i < EMAIL_SUFFIXES.length; i++) {
                if (str.contains("@")) {
                    String sub = str.substring(str.indexOf("@") + 1, str.length());
                    if (EMAIL_SUFFIXES[i].contains(sub)) {
                        String strNeed = str.substring(0, str.indexOf("@"))+ EMAIL_SUFFIXES[i];
                        suggestionAdapter.items.add(strNeed);
                    }
                } else {
                    String strPut = str + EMAIL_SUFFIXES[i];
                    suggestionAdapter.items.add(strPut);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        if (!TextUtils.isEmpty(str)) {
            // An @ at index 0 (empty local part) hides the dropdown rather than suggesting.
            if (str.indexOf("@") > 0) {
                CalendarUtils.logMessage("字符串里有@。。。。。。");
                // Cleared before rebuilding, so suggestions from the previous text don't pile up.
                suggestionAdapter.items.clear();
                buildSuggestions(str);
                suggestionAdapter.notifyDataSetChanged();
                showDropDown();
            }
            else{
                dismissDropDown();
            }
        }
        // The listener gets the raw text even when it is empty and the dropdown was left
        // unchanged.
        if(changeListener != null)
            changeListener.onStringSelected(str);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int oldText,
                                  int newText) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
