/*
 * Shows an update prompt when started with intent extras, and otherwise closes at once. "Update
 * later" records a page view and finishes. "Update now" records a page view and picks an updater
 * by the int extra "flag": it builds one by class name for flag 1 or 2 and runs it with the same
 * extras, and finishes for any other flag. The updater reports back through updaterCallback, which
 * can close the activity, reveal the root view or open a file. The callbacks use rootView, which
 * onCreate assigns, so they depend on onCreate having run first.
 */
package cn.norvavio.moffice.common.qing.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;

import unnamed.DocumentDialogs;
import unnamed.DocumentOpener;
import unnamed.ReflectUtils;
import unnamed.RoamingTask;

public class UpdateActivity extends ActivityController {

    Bundle extras;

    private ViewGroup rootView;
    /**
     * Passed to whichever updater is built, and gives it this activity as its Context.
     */
    RoamingTask.Listener updaterCallback = new RoamingTask.Listener() {

        @Override
        public Context getContext() {
            return UpdateActivity.this;
        }

        @Override
        public void onCancel() {
            // Finishing is posted 100 ms later on the root view rather than done directly inside
            // the cancel callback.
            UpdateActivity.this.rootView.postDelayed(new Runnable() {
                public final void run() {
                    UpdateActivity.this.finish();
                }

            }, 100);
        }

        @Override
        public void onFinish(boolean paramAnonymousBoolean) {
            // The root view is only revealed once the update finishes, and it
            // gets a white background only when the result is true.
            UpdateActivity.this.rootView.setVisibility(View.VISIBLE);
            if (paramAnonymousBoolean) {
                UpdateActivity.this.rootView.setBackgroundResource(R.color.color_white);
            }
        }

        // The updater hands back a file path, which is opened as a document from this activity.
        @Override
        public void onMessage(String filePath) {
            DocumentOpener.openFile(UpdateActivity.this, filePath, false, null, true);
        }
    };

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.documents_qing_updateactivity);
        this.rootView = ((ViewGroup) findViewById(R.id.updateactivity));
        Intent localIntent = getIntent();
        if (localIntent != null) {
            this.extras = localIntent.getExtras();
            if (this.extras != null) {
                DocumentDialogs.showUpdatePanel(this, new Runnable() {
                    public final void run() {
                        OfficeApp.getInstance().trackPageViewNamed("roaming_checkversion_updatelater");
                        UpdateActivity.this.finish();
                    }
                }, new Runnable() {
                    public final void run() {
                        OfficeApp.getInstance().trackPageViewNamed("roaming_checkversion_updatenow");
                        RoamingTask updater = null;
                        // A missing "flag" gives -1 and lands in default: the activity finishes,
                        // updater stays null and nothing is executed.
                        switch (UpdateActivity.this.extras.getInt("flag", -1)) {
                            default:
                                UpdateActivity.this.finish();
                                break;
                            case 1:
                                // The updater class is created by name with a one-argument
                                // constructor that takes the listener, then cast to RoamingTask.
                                updater = (RoamingTask) ReflectUtils.createInstance("cn.norvavio.moffice.documentmanager.roaming.update.RoamingUpdater",
                                        new Class[] { RoamingTask.Listener.class }, new Object[] { UpdateActivity.this.updaterCallback });
                                break;
                            // 存储服务更新
                            case 2:
                                updater = (RoamingTask) ReflectUtils.createInstance("cn.norvavio.moffice.cloudstorage.common.update.CloudStorageUpdater",
                                        new Class[] { RoamingTask.Listener.class }, new Object[] { UpdateActivity.this.updaterCallback });
                                break;
                        }
                        if (updater != null) {
                            updater.execute(UpdateActivity.this.extras);
                        }
                    }

                });
                return;
            }
        }
        // Reached when there is no intent or the intent carries no extras, so no prompt is shown.
        finish();
    }
}
