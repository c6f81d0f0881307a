/*
 * Base class for roaming operations that run from a Bundle of arguments and report cancellation,
 * completion and messages through the Listener given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public abstract class RoamingTask {
    protected Listener listener;

    public interface Listener {
        Context getContext();

        void onCancel();

        void onFinish(boolean z);

        void onMessage(String str);
    }

    public abstract void execute(Bundle bundle);

    public RoamingTask(Listener listener) {
        this.listener = listener;
    }
}
