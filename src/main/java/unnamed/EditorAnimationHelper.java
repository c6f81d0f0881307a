/*
 * Sets up an entry animator for the editor only when the device is not low-end and the launch
 * options carry FLAG_ANIM. In any other case animator stays null and both query methods return
 * false. When the animator is enabled, the editor is made visible, and the animator is built on
 * the document container and a node found inside it, then prepared at construction time.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.view.View;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * Helper class for performing entry animation.
 */
public final class EditorAnimationHelper {
    TextEditor textEditor;

    ViewFinder viewFinder;
    View rootView;
    Writer writer;
    EditorEntryAnimator animator;

    public EditorAnimationHelper(Writer writer, TextEditor editor, ViewFinder finder) {
        this.writer = writer;
        textEditor = editor;
        viewFinder = finder;
        if (!DeviceUtil.isLowEndDevice() && this.writer.getLaunchOptions()
                .hasFlag("FLAG_ANIM")) {
            textEditor.setVisibility(View.VISIBLE);
            View root = viewFinder.getView(R.id.doc_container);
            // findViewById returns null when the container lacks this id, and the animator then
            // receives null.
            View node = root.findViewById(R.id.home_ppt_root_view);
            animator = new EditorEntryAnimator(this.writer, root, node);
            animator.prepare(true);
        }
    }

    public final boolean isAnimating() {
        // The null check covers runs where no animator was created.
        return animator != null && animator.isAnimating();
    }

    public final boolean isRunning() {
        return animator != null && animator.isRunning();
    }
}
