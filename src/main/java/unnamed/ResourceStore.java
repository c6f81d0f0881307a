/*
 * Stores attachment bytes on disk and finds them again. saveNewFile picks a fresh UUID and writes
 * the stream into that id's directory, while saveFile writes under an id the caller already has.
 * getFile first tries the local path the resolver gives for the attachment's uri and otherwise
 * takes the first file in the id directory, and deleteFile removes whatever getFile returns. Both
 * save methods stream through the private copy helper.
 */
package unnamed;

import cn.norvavio.saas.history.FileStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps attachment files in one directory per resource id, as given by ResourcePaths.
 */
final class ResourceStore implements AttachmentStore {
    Config syncContext;
    Map<String, FileStatus> statuses;
    DocumentManager2 pathResolver;

    public ResourceStore(DocumentManager2 pathResolver) {
        this.statuses = new HashMap();
        this.pathResolver = pathResolver;
    }

    /**
     * A read returning 0 or -1 ends the copy. Neither stream is closed here.
     */
    private static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        while (true) {
            int n = input.read(buffer);
            if (n > 0) {
                output.write(buffer, 0, n);
            } else {
                return;
            }
        }
    }

    @Override
    public final File getFile(Attachment resource) {
        if (resource != null) {
            String path = this.pathResolver.resolveUrl(resource.getUri());
            if (path != null && FileUtil.exists(path)) {
                return new File(path);
            }
            // Reached when the uri resolves to null or to a missing path. With several files in
            // the directory, the one returned follows listFiles order, which File does not
            // guarantee.
            File[] files = new File(ResourcePaths.getFileDir(resource.getId())).listFiles();
            if (files != null && files.length > 0) {
                if (files[0].exists()) {
                    return files[0];
                }
                // A listed entry that has vanished raises ResourceException instead of falling
                // through to null.
                throw new ResourceException("The file is not ready");
            }
        }
        // A null resource, or an id directory that is missing or empty, ends here.
        return null;
    }

    @Override
    public final void saveFile(String id, String name, InputStream content) throws InvalidRecordException {
        // The id directory must already exist, or createNewFile throws IOException. An existing
        // file is overwritten. IOException is rethrown as ResourceException.
        File externalFile = new File(ResourcePaths.getFileDir(id), name);
        try {
            if (!externalFile.exists()) {
                externalFile.createNewFile();
            }
            OutputStream output = new FileOutputStream(externalFile);
            try {
                copy(content, output);
            } finally {
                // Closing in finally frees the file handle even when copy throws, and the input
                // stream is left open.
                output.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new ResourceException(ex.getMessage());
        }
    }

    @Override
    public final void deleteFile(Attachment resource) {
        // This may delete the file at the resolved uri, not only the copy in the resource
        // directory.
        File file = getFile(resource);
        if (file != null && file.exists()) {
            FileUtil.deleteFile(file.getPath());
        }
    }

    @Override
    public final String saveNewFile(String name, InputStream content) throws ResourceException {
        // Null content returns null with nothing written and no id generated.
        String id = null;
        if (content != null) {
            id = UuidUtils.generateUuid();
            // If the id directory is absent, createNewFile fails and the IOException surfaces as
            // ResourceException, so no id is returned.
            File externalFile = new File(ResourcePaths.getFileDir(id), name);
            try {
                if (!externalFile.exists()) {
                    externalFile.createNewFile();
                }
                OutputStream output = new FileOutputStream(externalFile);
                try {
                    copy(content, output);
                } finally {
                    output.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw new ResourceException(ex.getMessage());
            }
        }
        return id;
    }
}
