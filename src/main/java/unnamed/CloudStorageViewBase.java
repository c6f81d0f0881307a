/*
 * Abstract base for cloud storage page views. Subclasses must implement refresh, content and item
 * setting, restore and the root layout. The header, up-dir and path gallery hooks default to
 * returning null or doing nothing.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.phone.pathgallery.PathGallery;

import java.util.List;

public abstract class CloudStorageViewBase {

	public abstract void refresh();
	
	public  TextView getHeaderView() {
		return null;
	}
	
	public void setHeaderVisible(boolean bool) {
		
	}

	public abstract void setContent(View view);

	public abstract void setItems(List<StorageListItem> items);
	
	public abstract void restore();

	public abstract LinearLayout getRootLayout();

	/** Pages without an up button ignore this. */
	public void setUpDirVisible(boolean visible) {
	}
	
	public PathGallery getPathGallery() {
		return null;
	}
}
