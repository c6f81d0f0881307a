package cn.norvavio.moffice;

import android.app.Application;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Test host: Robolectric ends each test's application (onTerminate, where OfficeApp then drops its
 * helpers) before the test is reported finished to HostCrashReset. A worker task still queued
 * (the help-file startup task, 200 ms after start) that meets the dropped helpers in that gap
 * reached the program's crash handler, which ends the whole test process. The handlers are
 * dropped here first, as HostCrashReset drops them. Registered in robolectric.properties.
 */
@Implements(Application.class)
public class ShadowHostApplication extends ShadowApplication {
    @Implementation
    protected void onTerminate() {
        HostCrashReset.dropCrashHandlers();
    }
}
