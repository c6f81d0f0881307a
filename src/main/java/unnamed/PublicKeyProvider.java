package unnamed;

import android.content.Context;

public final class PublicKeyProvider {

    // Test builds are signed against a separate licensing key.
    public static String getPublicKey(Context context) {
        // Any package name ending in "test" selects the test key.
        return context.getPackageName().endsWith("test") ? "YOUR_TEST_BILLING_PUBLIC_KEY" : "YOUR_BILLING_PUBLIC_KEY";
    }

}
