/*
 * Stores attachment files: it resolves an attachment to a local File, writes stream content under
 * a url or a key, and deletes an attachment's file.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;

public interface AttachmentStore {
    public File getFile(Attachment attachment) throws ResourceException;

    public void saveFile(String url, String filename, InputStream content) throws InvalidRecordException;

    public void deleteFile(Attachment attachment);

    public String saveNewFile(String key, InputStream inputStream) throws ResourceException;

}
