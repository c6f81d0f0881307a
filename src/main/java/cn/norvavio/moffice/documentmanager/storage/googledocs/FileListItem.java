/*
 * Adapts a GoogleDocsFile to the list view's file item by forwarding name, folder flag and
 * modified date; it does not override size or path.
 */
package cn.norvavio.moffice.documentmanager.storage.googledocs;

import cn.norvavio.moffice.common.beans.CustomFileListView;

import java.util.Date;

/** List row for one Google Docs entry; a folder's row made with its listing gives it as children. */
public final class FileListItem extends CustomFileListView.BaseFileItem {
    public final GoogleDocsFile file;
    private final GoogleDocsFile[] children;

    public FileListItem(GoogleDocsFile file) {
        this(null, file);
    }

    public FileListItem(GoogleDocsFile[] children, GoogleDocsFile folder) {
        this.file = folder;
        this.children = children;
    }

    public String getName() {
        return file.getName();
    }

    public boolean isDirectory() {
        return file.isFolder();
    }

    public Date getLastModified() {
        return file.getModifiedDate();
    }

    /**
     * Null means no listing was given; otherwise each call wraps every child in a new row whose
     * own children are null.
     */
    public CustomFileListView.FileItem[] getChildren() {
        if (children == null) {
            return null;
        }
        CustomFileListView.FileItem[] items = new CustomFileListView.FileItem[children.length];
        for (int i = 0; i < children.length; i++) {
            items[i] = new FileListItem(children[i]);
        }
        return items;
    }
}
