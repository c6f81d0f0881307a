/*
 * Reuses DocumentManager as a file selector. onCreate records whether the device is a tablet, then
 * sets start mode 1 and the large-screen override. After the base setup it registers for
 * orientation changes and sizes the root view. willOrientationChanged resizes the root view for
 * the new orientation, and onDestroy restores start mode 0 and clears the override.
 */
package cn.norvavio.moffice.documentmanager;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.ActivityController;

import unnamed.WindowUtils;

/**
 * A Activity that can start to choose files.
 */
public class FileSelectorActivity extends DocumentManager
        implements ActivityController.OrientationChangeListener {
    /**
     * Decided once in onCreate; while it is false, applyWindowSize leaves the layout untouched.
     */
    private boolean isPadLayout = false;

    /**
     * Intentionally empty; resizing happens in willOrientationChanged.
     */
    @Override
    public void didOrientationChanged(int newConfig) {
    }

    /**
     * 文件选择器窗口大小的控制
     *
     * @param orientation
     */
    private void applyWindowSize(int orientation) {
        // -1 equals MATCH_PARENT. For example, a tablet in landscape gets the landscape width
        // dimension and full height.
        int width = -1;
        int height = -1;
        if (isPadLayout) {
            final Resources res = getResources();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = res.getDimensionPixelSize(R.dimen.documents_file_selector_lan_width);
                height = -1;
            } else {
                width = res.getDimensionPixelSize(R.dimen.documents_file_selector_ver_width);
                height = res.getDimensionPixelSize(R.dimen.documents_file_selector_ver_height);
            }

            // The document_root view must already be in the content for findViewById to find it.
            final ViewGroup.LayoutParams lp = findViewById(R.id.document_root).getLayoutParams();
            lp.height = height;
            lp.width = width;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        isPadLayout = WindowUtils.isTablet(this);
        // Set before super.onCreate so it is already in effect while the base class initialises;
        // onDestroy reverts it.
        OfficeApp.getInstance().setStartMode(1);

        // 设置为大屏幕
        WindowUtils.setLargeScreenOverride(true);

        super.onCreate(bundle);
        addOrientationListener(this);
        // Sizes the window for the current orientation; later changes arrive through
        // willOrientationChanged.
        applyWindowSize(getResources().getConfiguration().orientation);
    }

    @Override
    protected void onDestroy() {
        OfficeApp.getInstance().setStartMode(0);

        WindowUtils.setLargeScreenOverride(false);

        super.onDestroy();
    }

    @Override
    public void willOrientationChanged(int newConfig) {
        applyWindowSize(newConfig);
    }
}
