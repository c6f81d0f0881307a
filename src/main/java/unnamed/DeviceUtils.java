package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.UUID;

/**
 * 提供若干个获取当前设备信息的辅助方法
 */
public final class DeviceUtils {

    /**
     * Appends "hl" query param to given uri builder if locale is not null.
     *
     * @param builder uri builder to append to
     */
    public static Uri.Builder appendLocale(Uri.Builder builder) {
        // Nothing is appended when no locale is set. The builder is returned for chaining.
        Locale loc = CacheSettings.getInstance().getLocale();
        if (loc != null) {
            builder.appendQueryParameter("hl", SdkUtils.fromLocale(loc));
        }
        return builder;
    }

    /**
     * @return Operating system version in format {@code "{Android}-{Version}"}.
     */
    public static String getOsVersion() {
        return "Android-" + Build.VERSION.RELEASE;
    }

    /**
     * @return Current locale of current device.
     */
    public static String getLocaleTag() {
        return SdkUtils.fromLocale(QingSdk.getAppContext().getResources().getConfiguration().locale);
    }

    /**
     * @return The id of current device.
     */
    public static String getDeviceId() {
        // Computed once and stored; later calls return the stored value. The seed is the build
        // serial, then ANDROID_ID, then none (random). The same seed always gives the same id,
        // since nameUUIDFromBytes is deterministic.
        Context context = QingSdk.getAppContext();
        DevicePrefs myPreferences = new DevicePrefs(context);
        String deviceId = myPreferences.prefs.getString(DEVICE_ID_KEY, null);
        if (TextUtils.isEmpty(deviceId)) {
            String uuidSeed = getSerialNumber();
            if (TextUtils.isEmpty(uuidSeed)) {
                uuidSeed = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                // This fixed ANDROID_ID value is treated as unusable
                if (TextUtils.isEmpty(uuidSeed)
                        || "9774d56d682e549c".equalsIgnoreCase(uuidSeed)) {
                    uuidSeed = null;
                }
            }

            deviceId = DEVICE_ID_PREFIX + generateUuid(uuidSeed);
            // commit() writes synchronously before the id is returned.
            myPreferences.editor.putString(DEVICE_ID_KEY, deviceId).commit();
        }

        return deviceId;
    }

    /**
     * Retrieves device's original serial number, only works after 2.3
     *
     * @return the device's serial number
     */
    private static String getSerialNumber() {
        String serialNumber = null;

        // Build.VERSION_CODES.GINGERBREAD is 2.3
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            try {
                // Read by reflection; any failure, including a null field value, leaves the result
                // null.
                Field serialField = Build.class.getDeclaredField("SERIAL");
                serialField.setAccessible(true);
                serialNumber = serialField.get(Build.class).toString();

                // The "unknown" placeholder counts as no serial.
                if ("unknown".equals(serialNumber)) {
                    serialNumber = null;
                }
            } catch (Exception e) {
                // Just ignore this exception
            }
        }

        return serialNumber;
    }

    /**
     * Replaces all illegal filename chars in given string with underscore.
     */
    public static String sanitizeFileName(String fileName) {
        // Each of \ / : * ? " < > | becomes "_", e.g. "a/b:c" gives "a_b_c". Null stays null.
        return fileName != null ? fileName.replaceAll("[\\\\/:\\*\\?\"\\<\\>\\|]", "_") : null;
    }

    /**
     * Generates a "UUID"
     */
    private static String generateUuid(String seed) {
        UUID uuid;
        if (seed != null) {
            try {
                uuid = UUID.nameUUIDFromBytes(seed.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
                SdkLogger.error("_generateUUID: UnsupportedEncodingException");
                uuid = UUID.randomUUID();
            }
        } else {
            uuid = UUID.randomUUID();
        }

        // Locale.US keeps the case mapping independent of the device locale. Result: 36 upper-case
        // chars, prefixed with "UUID-" by the caller.
        return uuid.toString().toUpperCase(Locale.US);
    }

    private static final String DEVICE_ID_KEY = "device_id";
    private static final String DEVICE_ID_PREFIX = "UUID-";

}
