package unnamed;

import java.io.FileDescriptor;

/**
 * The clipboard as the editors see it: its text, the file paths it holds, and the file that
 * carries a rich copy (AppEnvironment.getLoaderV).
 */
public interface EditorClipboard {
    FileDescriptor getFileDescriptor();

    CharSequence getText();

    boolean hasText();

    String[] getPaths();

    void setText(CharSequence text);

    void addEntry(String key, String value);
}
