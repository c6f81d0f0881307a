package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.ScrollView;

import android.widget.Toast;
import cn.norvavio.moffice_eng.R;

public final class DocumentInfoManager {
    private Context mContext = null;

    public DocumentInfoManager(Context context) {
        this.mContext = context;

        // Created for its side effects; the instance is not kept.
        new ShowDocumentInfoAction();
        new IsStarAction();
        new AddStarAction();
        new RemoveStarAction();
        new ShowShortcutAction();
        new DeleteRecordAction();
        new OpenFileAction();
        new PlayFileAction();
        new DeleteFileAction();
        new CopyFileAction();
    }

    /**
     * show_shotcut: a long press on a list's document (params: its ShortcutId, then the history
     * path and date, or the RoamingRecord) opens the document dialog: its details, with the
     * buttons that DocumentOptionsMenu or the roaming record listeners set.
     */
    public final class ShowShortcutAction extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] outputs, Object[] params) {
            DocumentOptionsMenu menu = new DocumentOptionsMenu(mContext);
            menu.documentType = (ShortcutId) params[0];
            menu.handler = new Handler();
            menu.detailInfo = new DocumentDetailInfo(mContext);
            menu.scrollView = new ScrollView(mContext);
            menu.scrollView.addView(menu.detailInfo.infoView);
            menu.dialog = new CustomDialog(mContext, CustomDialog.IconType.none);
            menu.dialog.setContent(menu.scrollView);
            if (params[1] instanceof RoamingRecord) {
                RoamingRecord record = (RoamingRecord) params[1];
                menu.detailInfo.showDocumentItem(record);
                menu.dialog.setTitle(record.name);
                menu.dialog.setPositiveButton(record.isStarred() ? R.string.documentmanager_phone_removestar
                        : R.string.documentmanager_phone_addstar, new RoamingStarToggleListener(menu, record));
                menu.dialog.setNeutralButton(R.string.documentmanager_deleteRecord, new RoamingDeleteRecordListener(menu, record));
                menu.dialog.setNegativeButton(R.string.public_share, new ShareRecordListener(menu, record));
            } else {
                menu.filePath = (String) params[1];
                menu.detailInfo.showFileInfo(menu.filePath, (Long) params[2]);
                menu.dialog.setTitle(StringUtils.getFileName(HistoryPathCodec.decode(menu.filePath)));
                menu.fillMenu(menu.dialog);
            }
            menu.dialog.show();
        }

        @Override
        public final EventId getEventId() {
            return EventId.show_shotcut;
        }
    }

    /** The file path of params[0], a record's stored path (the recent list's) or a file path. */
    static String toFilePath(Object[] params) {
        String path = HistoryPathCodec.toRealPath((String) params[0]);
        return path != null ? path : (String) params[0];
    }

    /** The stored path of the record of params[0]'s file (an info panel names the file by its path). */
    static String toRecordPath(Object[] params) {
        return HistoryPathCodec.encode(toFilePath(params));
    }

    /** open_file: a tap on a listed document opens it in its editor. */
    public final class OpenFileAction extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] outputs, Object[] params) {
            DocumentOpener.openFile(mContext, toFilePath(params), false, null, false);
        }

        @Override
        public final EventId getEventId() {
            return EventId.open_file;
        }
    }

    /** ppt_play: a presentation's info panel "Play" opens it in the presentation, which starts its slide show. */
    public final class PlayFileAction extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] outputs, Object[] params) {
            Intent intent = DocumentOpener.createOpenIntent(mContext, toFilePath(params), null, false, null, false, true);
            if (intent == null) {
                // (the deck is gone since its page showed: said as Open says it)
                ToastUtil.showText(mContext.getString(R.string.documentmanager_fileNotExist), Toast.LENGTH_SHORT);
                return;
            }
            intent.putExtra("ppt_play", true);
            mContext.startActivity(intent);
        }

        @Override
        public final EventId getEventId() {
            return EventId.ppt_play;
        }
    }

    /**
     * delete_record: drops the history record of the file at params[0], a file path or a record's
     * stored path (the document dialog's); the file stays, and the recent list shows the change.
     */
    public final class DeleteRecordAction extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] outputs, Object[] params) {
            HistoryRemover.removeFromHistory(toFilePath(params));
            EventCenter.getInstance().dispatch(null, EventId.documentManager_homepage_tab_refresh);
        }

        @Override
        public final EventId getEventId() {
            return EventId.delete_record;
        }
    }

    /**
     * delete_file: the document dialog's and info panel's "Delete document" (params: the file's
     * path or a record's stored path, the ShortcutId of the list it came from). Once confirmed, the
     * file and its record go, the list it came from shows the change, and a popup offers to undo it.
     */
    public final class DeleteFileAction extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] outputs, final Object[] params) {
            final String path = toFilePath(params);
            DocumentDialogs.createConfirmDialog(mContext, mContext.getString(R.string.documentmanager_deleteDocument),
                    mContext.getString(R.string.documentmanager_confirm_delete_file), new DocumentDialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(boolean isOk) {
                            if (!isOk) {
                                return;
                            }
                            DocumentOpener2 opener = new DocumentOpener2(mContext);
                            opener.shortId = (ShortcutId) params[1];
                            // (the undo popup stands over the screen; the dialog that sent the event is gone)
                            opener.infoView = ((Activity) mContext).getWindow().getDecorView();
                            opener.infoPanel = new DeleteUndoPanel(mContext, new DocumentOpener2.UndoPanelCallback(opener));
                            opener.deleteDocument(path);
                            if (FileUtils.exists(path)) {
                                ToastUtil.show(R.string.documentmanager_cannot_delete_file, Toast.LENGTH_SHORT);
                                return;
                            }
                            HistoryRemover.removeFromHistory(path);
                            FileCopier copier = new FileCopier(mContext);
                            copier.locationType = (ShortcutId) params[1];
                            copier.refreshFolder(path);
                            EventCenter.getInstance().dispatch(null, EventId.documentManager_homepage_tab_refresh);
                        }
                    }).show();
        }

        @Override
        public final EventId getEventId() {
            return EventId.delete_file;
        }
    }

    /**
     * copy_file: the info panel's "Copy document" (params: the file's path or a record's stored
     * path, the ShortcutId of the list it came from); FileCopier copies it beside itself under a
     * free name.
     */
    public final class CopyFileAction extends AbstractEventListener {
        private final FileCopier copier = new FileCopier(mContext);

        @Override
        public final void onEvent(Object[] outputs, Object[] params) {
            copier.locationType = (ShortcutId) params[1];
            copier.copyFile(toFilePath(params));
        }

        @Override
        public final EventId getEventId() {
            return EventId.copy_file;
        }
    }

    /**
     * params[1] of add_star and remove_star: true from a list's document dialog, whose list then
     * shows the change; false from an info panel, which updates its own star.
     */
    static void refreshList(Object[] params) {
        if (params.length > 1 && Boolean.TRUE.equals(params[1])) {
            EventCenter.getInstance().dispatch(null, EventId.documentManager_homepage_tab_refresh);
        }
    }

    /** is_star: slot 0 of the results says whether the record of the file at params[0] is starred. */
    public final class IsStarAction extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] outputs, Object[] params) {
            outputs[0] = HistoryManager.getInstance(mContext).isFavoriteByPath(toRecordPath(params));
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
            String path = toRecordPath(params);
            try {
                HistoryManager.getInstance(mContext).setStarred(path, true);
            } catch (StarLimitException e) {
            }
            if (outputs != null) {
                outputs[0] = HistoryManager.getInstance(mContext).isFavoriteByPath(path);
            }
            refreshList(params);
        }

        @Override
        public final EventId getEventId() {
            return EventId.add_star;
        }
    }

    public final class RemoveStarAction extends AbstractEventListener {
        @Override
        public final void onEvent(Object[] outputs, Object[] params) {
            HistoryManager.getInstance(mContext).setStarred(toRecordPath(params), false);
            refreshList(params);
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
