/*
 * Base for the storage page views. Subclasses must build, restore and expose the content and
 * accept a content view. The icon, title, storage list and button setters do nothing unless
 * overridden, and getPathGallery returns null.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.phone.pathgallery.PathGallery;

import java.util.List;

public abstract class PageView {
    public abstract void initView();

    public abstract void setContentView(View view);

    public abstract void restore();

    public void setIconResource(int resId) {
    }

    public void setTitleText(String title) {
    }

    public abstract LinearLayout getContentView();

    public PathGallery getPathGallery() {
        return null;
    }

    public void setStorageItems(List<StorageListItem> items) {
    }

    public void setBackButtonVisible(boolean visible) {
    }

    public void setHomeButtonVisible(boolean visible) {
    }
}
