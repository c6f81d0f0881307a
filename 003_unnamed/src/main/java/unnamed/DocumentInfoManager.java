package unnamed;

import android.content.Context;

public final class DocumentInfoManager {
    private Context mContext = null;

    public DocumentInfoManager(Context context) {
        this.mContext = context;

        // Created for its side effects; the instance is not kept.
        new ShowDocumentInfoAction();
        new IsStarAction();
        new AddStarAction();
        new RemoveStarAction();
    }

    /** is_star: slot 0 of the results says whether the record of the file at params[0] is starred. */
    public final class IsStarAction extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] outputs, Object[] params) {
            outputs[0] = HistoryManager.getInstance(mContext).isFavoriteByPath((String) params[0]);
        }

        @Override
        public final EventId getEventId() {
            return EventId.is_star;
        }
    }

    /**
     * add_star: stars the record of the file at params[0]; slot 0 of the results, when given, says
     * whether it is starred now (not for a file without a record, nor past the star limit).
     */
    public final class AddStarAction extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] outputs, Object[] params) {
            String path = (String) params[0];
            try {
                HistoryManager.getInstance(mContext).setStarred(path, true);
            } catch (StarLimitException e) {
            }
            if (outputs != null) {
                outputs[0] = HistoryManager.getInstance(mContext).isFavoriteByPath(path);
            }
        }

        @Override
        public final EventId getEventId() {
            return EventId.add_star;
        }
    }

    public final class RemoveStarAction extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] outputs, Object[] params) {
            HistoryManager.getInstance(mContext).setStarred((String) params[0], false);
        }

        @Override
        public final EventId getEventId() {
            return EventId.remove_star;
        }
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
