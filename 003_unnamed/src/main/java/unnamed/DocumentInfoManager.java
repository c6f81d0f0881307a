package unnamed;

import android.content.Context;

public final class DocumentInfoManager {
    private Context mContext = null;

    public DocumentInfoManager(Context context) {
        this.mContext = context;

        // Created for its side effects; the instance is not kept.
        new ShowDocumentInfoAction();
    }

    /**
     * Handles show_document_Infos by passing the event parameters on to ViewSwitcher, which opens
     * the info tab.
     */
    public final class ShowDocumentInfoAction extends AbstractEventListener {
        public ShowDocumentInfoAction() {
        }

        @Override
        public final void onEvent(Object[] outputs, Object[] params) {
            ViewSwitcher.getInstance().showView(TabView.ViewId.doucument_infos, params);
        }

        @Override
        public final EventId getEventId() {
            return EventId.show_document_Infos;
        }
    }
}
