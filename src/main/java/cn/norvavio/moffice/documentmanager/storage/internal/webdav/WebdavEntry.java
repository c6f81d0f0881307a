/*
 * Wraps one WebDAV resource together with its base URL and the time it was fetched. An entry is
 * built either from an HTTP or HTTPS connection, or from a child resource that is initialized on
 * wrapping. listChildren wraps each child with the same base URL. getData opens a new resource on
 * the entry's URL to obtain a fresh stream.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.webdav;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import unnamed.HttpConnection;
import unnamed.HttpStatusException;
import unnamed.HttpsConnection;
import unnamed.WebdavResource;

public final class WebdavEntry {
    private WebdavResource resource;
    /**
     * Set to construction time unless replaced through setFetchTime.
     */
    private Date fetchTime;
    public String baseUrl;

    public WebdavEntry(HttpConnection httpManager) throws HttpStatusException, IOException {
        this.resource = new WebdavResource(httpManager);
        this.fetchTime = new Date();
        baseUrl = httpManager.getBaseUrl();
    }

    public WebdavEntry(HttpsConnection httpManager) throws HttpStatusException, IOException {
        this.resource = new WebdavResource(httpManager);
        this.fetchTime = new Date();
        baseUrl = httpManager.getBaseUrl();
    }

    public WebdavEntry(WebdavResource resource, String baseUrl) {
        this.resource = resource;
        this.fetchTime = new Date();
        this.baseUrl = baseUrl;
        // Child resources are initialized here, before any getter reads them.
        resource.initialize();
    }

    public final void setFetchTime(Date fetchTime) {
        this.fetchTime = fetchTime;
    }

    public final InputStream getData() throws HttpStatusException, IOException {
        // A new resource is built from the URL each call instead of reusing the wrapped one.
        WebdavResource tempConnecter = new WebdavResource(resource.getUrl());
        return tempConnecter.getInputStream();
    }

    public final String getName() {
        return resource.getName();
    }

    public final String getPath() {
        return resource.getPath();
    }

    public final long getSize() {
        return resource.getContentLength();
    }

    public final boolean isDirectory() {
        // The entry is a directory when its resource type is a collection (a file's is empty) or
        // the content type contains "httpd/unix-directory".
        return "collection".equals(resource.getResourceType()) || resource.getContentType().indexOf("httpd/unix-directory") != -1;
    }

    public final Date getLastModified() {
        // Converts the resource's millisecond timestamp; Webdav compares it with cache record
        // times.
        return new Date(resource.getLastModifiedMillis());
    }

    public final WebdavEntry[] listChildren() throws HttpStatusException, IOException {
        WebdavResource[] newResources = resource.getChildren();
        // The result has the same length and order as the server's child list.
        WebdavEntry[] newChildren = new WebdavEntry[newResources.length];
        for (int i = 0; i < newResources.length; i++) {
            newChildren[i] = new WebdavEntry(newResources[i], baseUrl);
        }
        return newChildren;
    }

    public final WebdavResource getResource() {
        return resource;
    }

    public final Date getFetchTime() {
        return fetchTime;
    }
}
