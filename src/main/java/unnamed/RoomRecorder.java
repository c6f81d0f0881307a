/*
 * Persists one non-negative long offset as a single-line text file through AtomicTextFile. load
 * reads and checks the file and returns null when it cannot. setValue, advance and rewind change
 * the offset in memory, write it back, and return whether the write succeeded.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

final public class RoomRecorder extends AtomicTextFile {
    /**
     * Stays -1 until the offset is loaded or set. A recorder returned by load holds a value of 0
     * or more.
     */
    long offset = -1L;
    private final File recordFile;

    RoomRecorder(File recordFile) {
        this.recordFile = recordFile;
    }

    final boolean setValue(long value) {
        offset = value;
        // Negative inputs are stored as 0.
        if (offset < 0) {
            offset = 0;
        }
        if (writeValue()) {
            SdkLogger.debug("has updated room recorder");
            return true;
        } else {
            SdkLogger.debug("can NOT update room recorder");
            return false;
        }
    }

    // A record file that cannot be parsed is deleted; I/O failures leave it in place.
    private boolean readValue() {
        boolean result = true;
        try {
            String[] items = readLines();
            // Only a file of exactly one line holding a non-negative number is accepted. A
            // negative value falls through to deletion.
            if (items.length == 1) {
                offset = Long.parseLong(items[0]);
                if (offset >= 0L) {
                    return result;
                }
            }
        } catch (IOException ex) {
            SdkLogger.debug("catch IOException :" + ex.getLocalizedMessage());
            result = false;
        } catch (NumberFormatException ex) {
            SdkLogger.debug("can NOT parse room recorder: " + ex.getLocalizedMessage());
        }
        // result is false only after an IOException, so an unreadable file is kept while malformed
        // content is deleted.
        if (result) {
            recordFile.delete();
        }
        return false;
    }

    private boolean writeValue() {
        boolean result = true;
        try {
            boolean success = writeLines(String.valueOf(offset));
            if (success) {
                SdkLogger.debug("update room recorder success");
                return result;
            }
        } catch (IOException ex) {
            SdkLogger.debug("catch IOException :" + ex.getLocalizedMessage());
        }
        SdkLogger.debug("can NOT update room recorder");
        return false;
    }

    final boolean advance(long value) {
        // Unlike setValue and rewind, this method does not clamp the offset at 0.
        offset += value;
        boolean result = writeValue();
        if (result) {
            SdkLogger.debug("has updated room recorder");
        } else {
            SdkLogger.debug("can NOT update room recorder");
        }
        return result;
    }

    final boolean rewind(long value) {
        // Example: an offset of 100 rewound by 150 becomes -50, then 0.
        offset -= value;
        if (offset < 0) {
            offset = 0;
        }
        boolean result = writeValue();
        if (result) {
            SdkLogger.debug("has updated room recorder");
        } else {
            SdkLogger.debug("can NOT update room recorder");
        }
        return result;
    }

    static RoomRecorder load(File recordFile) {
        RoomRecorder recorder = new RoomRecorder(recordFile);
        if (!recorder.readValue()) {
            SdkLogger.debug("can NOT parse room recorder for path(%s)", recordFile);
            // Callers get null rather than a recorder whose offset is -1.
            recorder = null;
        } else {
            SdkLogger.debug("OK parse room recorder for path(%s)", recordFile);
        }
        return recorder;
    }

    @Override
    protected final File getFile() {
        return recordFile;
    }
}
