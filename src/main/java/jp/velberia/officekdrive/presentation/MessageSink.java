package jp.velberia.officekdrive.presentation;

import android.os.Message;

/**
 * Acts on the presentation's messages: slides loaded or missing, a slide ready after a jump, a
 * picture drawn at the new zoom, the list's hide timer, and the ends of save and save as.
 */
public final class MessageSink {
    static final int MSG_SLIDE_READY = 24;
    static final int MSG_SAVED = 28;
    static final int MSG_PREVIEW_READY = 80;
    static final int MSG_LIST_HIDE_TIMER = 81;
    static final int MSG_SAVED_AS = 82;

    private final Presentation presentation;

    public MessageSink(Presentation presentation) {
        this.presentation = presentation;
    }

    void onMessage(Message msg) {
        switch (msg.what) {
        case DocumentEngine.MSG_SLIDE_LOADED:
            presentation.onSlideLoaded(msg);
            break;
        case DocumentEngine.MSG_NO_SLIDE:
            presentation.showNoSlideDialog();
            break;
        case DocumentEngine.MSG_NOT_SUPPORTED:
            presentation.showNoSupportDialog();
            break;
        case MSG_SLIDE_READY:
            presentation.onSlideReady((Integer) msg.obj);
            break;
        case MSG_SAVED:
            presentation.onSaveFinished((Boolean) msg.obj);
            break;
        case MSG_PREVIEW_READY:
            presentation.onPreviewReady(msg);
            break;
        case MSG_LIST_HIDE_TIMER:
            presentation.onListHideTimer();
            break;
        case MSG_SAVED_AS:
            presentation.onSaveAsFinished();
            break;
        default:
            break;
        }
    }
}
