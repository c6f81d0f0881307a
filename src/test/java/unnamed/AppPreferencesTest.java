/*
 * Checks that a value set and flushed on one AppPreferences instance is read by a second instance
 * built on the same context.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPreferencesTest {

    @Test
    public void valuesSurviveFlushIntoAFreshInstance() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(context);
        assertNull(preferences.get("trial_end"));

        preferences.set("trial_end", "1700");
        preferences.flush();

        AppPreferences reread = new AppPreferences(context);
        assertEquals("1700", reread.get("trial_end"));
        // The stored text comes back as the number 1700 through getInt, so the default 0 goes
        // unused.
        assertEquals(1700, reread.getInt("trial_end", 0));
    }
}
