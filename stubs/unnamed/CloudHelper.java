package unnamed;

import android.content.Context;

/**
 * Stand-in for the office-key licence check of the application. No office key can be had for
 * this build, so the check always refuses: hasValidOfficeKey is false and the paid paths stay closed.
 */
public final class CloudHelper {
    private final Context context;

    public CloudHelper(Context context) {
        this.context = context;
    }

    public boolean hasValidOfficeKey() {
        return false;
    }
}
