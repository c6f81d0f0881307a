/*
 * Writes each SDK log line to the Android system log, choosing the Log call by the numeric level;
 * a level outside 0 to 3 matches no case and prints nothing.
 */
package unnamed;

import android.util.Log;

/**
 * Android 设备下的日志输出实现
 */
public final class AndroidLogPrinter extends LogPrinter {
    @Override
    public final void log(int level, String tag, String msg) {
        switch (level) {
            case 0: // verbose
                Log.v(tag, msg);
                break;
            case 1: // debug
                Log.d(tag, msg);
                break;
            case 2: // error
                Log.e(tag, msg);
                break;
            case 3: // wtf
                Log.wtf(tag, msg);
                break;
        }
    }
}
