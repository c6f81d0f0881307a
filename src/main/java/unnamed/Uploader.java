/*
 * Sends a file with parameters and reports through a Listener; getUploadStatus returns an
 * UploadResponse with the progress for an upload id.
 */
package unnamed;

import java.io.File;
import java.util.Map;

public interface Uploader {

    void upload(File srcFile, Map<String, Object> parameters, final Listener listener);
    public UploadResponse getUploadStatus(String id);
}
