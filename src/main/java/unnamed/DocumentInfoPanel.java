/*
 * A document-information tab that registers itself with ViewSwitcher under doucument_infos, which
 * is the id ShowDocumentInfoAction asks ViewSwitcher to show. Its content is a SwitchViewPanel
 * with multi-document mode off. A DocumentInfoView holds the shown record: each activation rebinds
 * it, refreshes the title bar's document count and records a ".docinfos" page view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.phone.history.SwitchViewTitleBar;

public final class DocumentInfoPanel implements TabView,
        SwitchViewTitleBar.TitleBarCallback {
    public DocumentInfoView recentDocsView;
    public SwitchViewPanel docListView;
    public FileInfoPanel docInfoHelper;
    public Context mContext;

    public DocumentInfoPanel(Context context) {
        this.recentDocsView = null;
        this.mContext = null;
        this.docListView = null;
        this.docInfoHelper = null;
        this.mContext = context;
        // Registration happens in the constructor, so the tab can be switched to as soon as it is
        // built.
        ViewSwitcher.getInstance().putView(TabView.ViewId.doucument_infos, this);

        this.docListView = new SwitchViewPanel(this.mContext, this);
        this.docListView.setIsNeedMultiDoc(false);
        this.recentDocsView = new DocumentInfoView(this.mContext);
    }

    @Override
    public final void onCallback() {
        // Title-bar callback: clears the record the info view holds.
        this.recentDocsView.clearRecord();
    }

    @Override
    public final View getContentView() {
        return this.docListView.rootView;
    }

    @Override
    public final boolean showsDashPanel() {
        // The dash panel is shown in every start mode except mode one.
        return !OfficeApp.getInstance().isStartModeOne();
    }

    @Override
    public final void onActivate() {
        this.recentDocsView.bindData();
        this.docListView.titleBar.refreshMultiDocCount();
        // The page view is tracked only when the context is an Activity.
        if ((this.mContext != null) && ((this.mContext instanceof Activity))) {
            OfficeApp.getInstance().trackPageView((Activity) this.mContext, ".docinfos");
        }
    }

    @Override
    public final void refresh2() {
        this.docListView.titleBar.refreshMultiDocCount();
    }

    @Override
    public final void dispose() {
        // Disposes through a static call on DocumentInfoView, not through this instance's field.
        DocumentInfoView.dispose();
    }

    @Override
    public final String getTitle() {
        return this.mContext.getString(R.string.public_doc_info);
    }

    @Override
    public final boolean onBackPressed() {
        return this.docListView.onBackPressed();
    }
    
    @Override
    public final void willOrientationChanged(int newOrientation) {
    	// An orientation change redraws the info view.
    	this.recentDocsView.refreshView();
    }
}
