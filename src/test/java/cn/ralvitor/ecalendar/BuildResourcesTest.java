package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The build's resources: ids the code uses as numbers resolve to the pinned entries. */
@RunWith(RobolectricTestRunner.class)
public class BuildResourcesTest {
    @Test
    public void pinnedIdsResolve() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("月", context.getString(0x7f050082));
        assertEquals(7, context.getResources().getStringArray(0x7f060017).length);
        assertEquals(R.string.notice_snooze, cn.ralvitor.ecalendar.huawei.R$string.notice_snooze);
    }
}
