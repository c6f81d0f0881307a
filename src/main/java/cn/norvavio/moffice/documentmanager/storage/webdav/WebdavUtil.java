package cn.norvavio.moffice.documentmanager.storage.webdav;

import cn.norvavio.moffice.documentmanager.storage.internal.webdav.WebdavEntry;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import unnamed.WebdavResource;

/**
 * The local copies being uploaded to a WebDAV account (they are newer than the server's), and a
 * fresh look at one file on the server.
 */
public final class WebdavUtil {
    private static final Set<String> uploading = Collections.synchronizedSet(new HashSet<String>());

    private WebdavUtil() {
    }

    public static void markUploading(String localPath) {
        uploading.add(localPath);
    }

    public static void unmarkUploading(String localPath) {
        uploading.remove(localPath);
    }

    public static boolean isUploading(String localPath) {
        return uploading.contains(localPath);
    }

    /** The file as the server has it now; null when it is gone. */
    public static WebdavEntry resolve(WebdavEntry file, Webdav webdav) throws IOException {
        WebdavResource resource = new WebdavResource(file.getResource().getUrl());
        return resource.exists() ? new WebdavEntry(resource, file.baseUrl) : null;
    }
}
