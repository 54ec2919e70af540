package cn.ralvitor.ecalendar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailAutoCompleteTextViewTest {

    @Test
    public void typingAnAtOffersTheMatchingDomains() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EmailAutoCompleteTextView field = new EmailAutoCompleteTextView(activity, null);
        activity.setContentView(field);
        field.setText("me@1");
        assertEquals(3, field.getAdapter().getCount());
        assertEquals("me@163.com", field.getAdapter().getItem(0));
        assertTrue(field.isPopupShowing());
    }
}
