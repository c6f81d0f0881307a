/*
 * Builds the settings tab of the phone documents screen. It inflates the settings layout,
 * registers itself with ViewSwitcher under the settings id, and wraps the layout in a
 * SwitchViewPanel whose root view is what getContentView returns. Clicks on the feedback,
 * clear-history and about rows dispatch the matching EventCenter events behind a 200 ms debounce.
 * onActivate adjusts the clear-history row and its divider.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.moffice_eng.R;

public final class PhoneDocumentsSettings implements View.OnClickListener, TabView {
    final class SettingsViewHolder {
        public View clearHistoryView;
        public View clearHistorySplitView;
        public View feedbackView;
        public View aboutView;
    }

    private Context mContext;
    private View rootView;
    private SettingsViewHolder viewHolder;
    private SwitchViewPanel docPanel;

    /**
     * Starts at construction time, so clicks within the first 200 ms after the view is built are
     * also ignored.
     */
    private long lastClickTime = System.currentTimeMillis();

    public PhoneDocumentsSettings(Context mContext) {
        this.mContext = mContext;
        rootView = LayoutInflater.from(this.mContext).inflate(R.layout.phone_documents_settings_layout, null);
        ViewSwitcher.getInstance().putView(TabView.ViewId.settings, this);
        viewHolder = new SettingsViewHolder();
        viewHolder.feedbackView = rootView.findViewById(R.id.phone_documents_settings_feedback);
        // Feedback is hidden when isKnoxEntVersion is true, but it still gets the click listener
        // below.
        if (FeatureChecker.getInstance().isKnoxEntVersion()) {
            viewHolder.feedbackView.setVisibility(View.GONE);
        }
        viewHolder.clearHistoryView = rootView.findViewById(R.id.phone_documents_settings_clearhistory);
        viewHolder.clearHistorySplitView = rootView.findViewById(R.id.phone_documents_settings_clearhistory_splite);
        viewHolder.aboutView = rootView.findViewById(R.id.phone_documents_settings_about);
        this.docPanel = new SwitchViewPanel(this.mContext, this);
        this.docPanel.setContent(this.rootView);
        this.docPanel.setIsNeedMultiDoc(false);
        viewHolder.feedbackView.setOnClickListener(this);
        viewHolder.clearHistoryView.setOnClickListener(this);
        viewHolder.aboutView.setOnClickListener(this);
    }

    /**
     * The row and its divider always change together.
     */
    private void setClearHistoryVisible(boolean z) {
        viewHolder.clearHistoryView.setVisibility(z ? View.VISIBLE : View.GONE);
        viewHolder.clearHistorySplitView.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    @Override
    public final View getContentView() {
        // Returns the panel's root, not the inflated rootView, which sits inside it through
        // setContent.
        return this.docPanel.rootView;
    }

    @Override
    public final boolean showsDashPanel() {
        return false;
    }

    @Override
    public final void onActivate() {
        // Read-only mode or isKnoxEntVersion hides the row. Otherwise the row is shown only when
        // RoamingManager.isLoggedIn() is true, and when logged out its visibility is left as it
        // was.
        if (FeatureChecker.isReadOnly() || FeatureChecker.getInstance().isKnoxEntVersion()) {
            setClearHistoryVisible(false);
        } else if (RoamingManager.isLoggedIn()) {
            setClearHistoryVisible(true);
        }
    }

    @Override
    public final void refresh2() {
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final String getTitle() {
        return this.mContext.getResources().getString(R.string.documentmanager_phone_setting);
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore clicks that follow the previous one within 200 ms
        boolean z = Math.abs(currentTimeMillis - this.lastClickTime) >= 200;
        // Math.abs makes a backward clock change count by its size as well, so a time 150 ms
        // earlier is ignored and one 300 ms earlier is accepted.
        if (z) {
            this.lastClickTime = currentTimeMillis;
            // Ids not listed here do nothing, but they still reset the debounce time set just
            // above.
            switch (view.getId()) {
                case R.id.phone_documents_settings_clearhistory:
                    EventCenter.getInstance().dispatch(null, EventId.clean_history_records);
                    break;
                case R.id.phone_documents_settings_feedback:
                    EventCenter.getInstance().dispatch(null, EventId.more_faceback);
                    break;
                case R.id.phone_documents_settings_about:
                    EventCenter.getInstance().dispatch(null, EventId.more_about);
                    break;
            }
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Back handling is left entirely to the panel.
        return this.docPanel.onBackPressed();
    }

    @Override
    public final void willOrientationChanged(int i) {
    }
}
