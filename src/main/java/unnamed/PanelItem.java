package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.spreadsheet.phone.panel.SSPanelWithBackTitleBar;

/**
 * A second-level page of the tool panel, opened over the page tabs by one of their items: a back
 * title bar over its own content, built on first use. Its choices go to the hub as ActionEvents.
 */
public abstract class PanelItem extends PageContent {
    protected final Context context;
    protected final PanelEnvironment host;
    private SSPanelWithBackTitleBar rootView;

    protected PanelItem(Context context, PanelEnvironment host) {
        this.context = context;
        this.host = host;
    }

    protected abstract int getTitleId();

    protected abstract View createContent();

    @Override
    public final View getRootView() {
        if (rootView == null) {
            rootView = new SSPanelWithBackTitleBar(context);
            rootView.setTitleText(getTitleId());
            rootView.setContent(createContent());
        }
        return rootView;
    }

    @Override
    public final View getContent() {
        getRootView();
        return rootView.getContentScroll();
    }

    @Override
    public final View getHeaderView() {
        getRootView();
        return rootView.getTitleBar();
    }

    @Override
    public final View getIndicatorView() {
        return getHeaderView();
    }

    /** The back button, which takes the page away again. */
    public final View getView() {
        getRootView();
        return rootView.getTitleBar().getBackButton();
    }

    protected final void send(int id, int kind, Object value) {
        host.dispatchEvent(new ActionEvent(id, kind, value));
    }
}
