/*
 * Keeps a list of objects that must be torn down with the activity. In onTeardown it first clears
 * the shared event bus, then destroys the objects from the last added to the first.
 */
package cn.norvavio.moffice.spreadsheet.baseframe;

import android.os.Bundle;

import java.util.ArrayList;

import unnamed.SpreadsheetEventBus;

public abstract class AutoDestroy extends BaseActivity {
    /**
     * 需要销毁的对象
     */
    private ArrayList<Destroyable> destroyables;

    protected boolean destroyEnabled = true;

    /**
     * 添加需要销毁的对象
     *
     * @param destroyable
     */
    public final void addDestroyable(Destroyable destroyable) {
        // Null is ignored. The list is only created in onCreate, so calls must come after it.
        if (destroyable != null) {
            destroyables.add(destroyable);
        }

    }

    @Override
    protected void onTeardown(boolean abnormal) {
        SpreadsheetEventBus.getInstance().listeners.clear();
        SpreadsheetEventBus.instance = null;

        // An exception from any onDestroy kills the whole process, so the objects after it in the
        // walk are never destroyed.
        try {
            // Destroy all destroyables.
            for (int i = destroyables.size() - 1; i >= 0; i--) {
                Destroyable d = destroyables.get(i);
                d.onDestroy();
            }
        } catch (Exception e) {
            int qPid = android.os.Process.myPid();
            android.os.Process.killProcess(qPid);
        }

        destroyables.clear();

        super.onTeardown(abnormal);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // ArrayList for destroyables
        this.destroyables = new ArrayList<>();
    }

    public interface Destroyable {
        public void onDestroy();
    }
}
