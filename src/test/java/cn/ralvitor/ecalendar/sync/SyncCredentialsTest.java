/*
 * Checks that account values written in plain text into the "eCalendarSync" preferences are held
 * by PreferenceStore in a form other than the plain value and returned in plain form by
 * SyncSettings. Both singletons are rebuilt after seeding. seedAccount and reset are also used by
 * SynServiceTest to prepare each install.
 */
package cn.ralvitor.ecalendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import cn.ralvitor.ecalendar.manager.PreferenceStore;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncCredentialsTest {
    /** Leaves the sync preferences as an earlier version did; the stores start afresh. */
    public static void seedAccount(Context context) throws Exception {
        // commit() writes synchronously, so the values are stored before the singletons are reset
        // and rebuilt.
        context.getSharedPreferences("eCalendarSync", 0).edit().clear().putString("userUID", "u-42")
                .putString("userAcctk", "token-42").putString("loginDeviceNumber", "device-1").commit();
        reset(PreferenceStore.class, SyncSettings.class);
    }

    static void reset(Class<?>... singletons) throws Exception {
        for (Class<?> c : singletons) {
            // Each class passed must declare a static field named instance, or getDeclaredField
            // throws; nulling it makes the next getInstance build a new object.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void credentialsAreStoredEncryptedAndReadBackPlain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        seedAccount(context);
        String stored = PreferenceStore.getInstance(context).getValue(1, false);
        assertNotNull(stored);
        assertNotEquals("u-42", stored);
        assertEquals("u-42", SyncSettings.getInstance(context).getUid());
        assertEquals("token-42", SyncSettings.getInstance(context).getAccessToken());
        assertEquals("device-1", SyncSettings.getInstance(context).getDevice());
    }
}
