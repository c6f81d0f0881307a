/*
 * Keeps a process-wide count of created activities in this family. The count is raised under a
 * static lock in onCreate, before the parent class installs its uncaught exception handler.
 */
package jp.velberia.officekdrive.spreadsheet;

import android.os.Bundle;

public abstract class ETExitOnDestroyActivity extends
        ETExceptionHandledActivity {

    private static int activeCount = 0;
    private static Object lock = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        synchronized (lock) {
            activeCount++;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        synchronized (lock) {
        }
    }
}
