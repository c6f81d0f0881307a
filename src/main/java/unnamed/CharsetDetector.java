package unnamed;

import org.mozilla.universalchardet.CharsetListener;
import org.mozilla.universalchardet.UniversalDetector;

/**
 * Guesses the character set of text from its bytes, fed in chunks (the juniversalchardet
 * detector does the work). done turns true once the guess is certain; detectedCharset holds the
 * guess after dataEnd, or null when there is none.
 */
public final class CharsetDetector {
    public boolean done;
    public String detectedCharset;
    private final UniversalDetector detector;

    /** listener, when given, is told the charset as soon as it is known. */
    public CharsetDetector(CharsetListener listener) {
        this.detector = new UniversalDetector(listener);
    }

    public final void handleData(byte[] data, int offset, int length) {
        detector.handleData(data, offset, length);
        done = detector.isDone();
    }

    public final void dataEnd() {
        detector.dataEnd();
        done = true;
        detectedCharset = detector.getDetectedCharset();
    }
}
