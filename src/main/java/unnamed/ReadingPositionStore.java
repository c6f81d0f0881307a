package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Where the reader of a document last was: the page and a short summary of the text there,
 * kept in a small record file per document so that reopening it can offer to go back.
 */
public final class ReadingPositionStore {

    /** What the writer's view gives as its current reading position. */
    public interface Source {
        int getPageIndex();

        String getSummary();
    }

    private static ReadingPositionStore instance;

    private Source source;
    private int pageIndex;
    private String summary;

    private ReadingPositionStore() {
    }

    public static synchronized ReadingPositionStore getInstance() {
        if (instance == null) {
            instance = new ReadingPositionStore();
        }
        return instance;
    }

    public static synchronized void dispose() {
        instance = null;
    }

    public final void setSource(Source source) {
        this.source = source;
    }

    /** Reads the record at path; false when there is none or it can't be read. */
    public final boolean load(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        Properties record = new Properties();
        try {
            FileInputStream in = new FileInputStream(path);
            try {
                record.load(in);
            } finally {
                in.close();
            }
            pageIndex = Integer.parseInt(record.getProperty("page", "0"));
        } catch (IOException e) {
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
        summary = record.getProperty("summary");
        return true;
    }

    /** Writes the source's current position to the record at path. */
    public final void save(String path) {
        if (path == null || source == null) {
            return;
        }
        Properties record = new Properties();
        record.setProperty("page", String.valueOf(source.getPageIndex()));
        String text = source.getSummary();
        if (text != null) {
            record.setProperty("summary", text);
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                record.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // The position is a convenience: a record that can't be written is skipped.
        }
    }

    /** The summary loaded last; null when the record had none. */
    public final String getSummary() {
        return summary;
    }

    public final int getPageIndex() {
        return pageIndex;
    }
}
