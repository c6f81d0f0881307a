package cn.norvavio.moffice;

import android.app.Application;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

import unnamed.StorageDatabase;
import unnamed.StorageItem;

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
        forgetSavedPasswords();
    }

    /**
     * The storage accounts' database stays open in a static field for the whole test process, while
     * each test's application makes a new device id, the key its saved passwords are encoded with.
     * A password saved in one test decodes in the next to an unreadable text, now and then one that
     * the Dropbox sign-in takes for its token and fails on (the next test's list never came, or its
     * crash handler ended the run). Each test starts signed out of every storage, as on a newly
     * installed device.
     */
    private static void forgetSavedPasswords() {
        try {
            Field instance = StorageDatabase.class.getDeclaredField("instance");
            instance.setAccessible(true);
            StorageDatabase accounts = (StorageDatabase) instance.get(null);
            for (StorageItem account : accounts == null ? new StorageItem[0] : accounts.getAccounts()) {
                account.password = "";
                accounts.updateAccount(account.key, account);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
