package unnamed;

import jp.velberia.officekdrive.presentation.DocumentEngine;

/**
 * Writes the presentation the engine has open to a pptx file, through the program's presentation
 * session, which keeps the working files of the save in its temp folder.
 */
public final class PptxWriter {
    private final DocumentEngine engine;

    public PptxWriter(DocumentEngine engine) {
        this.engine = engine;
    }

    /** False when the save fails or one is still running. */
    public boolean write(String path) {
        PresentationSession session = SlideManager.getPresentation();
        if (session == null || session.isSaveInProgress()) {
            return false;
        }
        boolean saved = session.saveTo(path);
        if (saved) {
            engine.getDocument().setFilePath(path);
        }
        return saved;
    }

    /** Empties the temp folder the saves worked in. */
    public static void cleanup() {
        PresentationStorage.getInstance().clearTempDir();
    }
}
