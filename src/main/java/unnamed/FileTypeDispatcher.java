/*
 * Picks a header probe from the path's extension, XmlFileProbe for XML and HtmlFileProbe for HTML
 * or HTM, and returns the DocKind it reports. Any other extension leaves no probe and yields WORD.
 */
package unnamed;

import java.io.IOException;

public final class FileTypeDispatcher {
    private static final String TAG = null;

    private static DocKind readKind(DocKindDetector detector) {
        DocKind kind = DocKind.WORD;
        if (detector != null) {
            try {
                kind = detector.probe();
            } catch (IOException e) {
                kind = DocKind.WORD;
                e.printStackTrace();
            }
            String tag = TAG;
            kind.toString();
        }
        return kind;
    }

    public final DocKind detect(String path) {
        String extension = FileTypeUtil.getFileExtension(path);
        DocKindDetector detector = null;
        switch (DocumentFormat.fromExtension(extension)) {
            case XML:
                detector = new XmlFileProbe(path);
                break;
            case HTML:
            case HTM:
                detector = new HtmlFileProbe(path);
                break;
        }

        return readKind(detector);
    }
}
