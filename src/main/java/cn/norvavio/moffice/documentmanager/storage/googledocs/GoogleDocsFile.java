package cn.norvavio.moffice.documentmanager.storage.googledocs;

import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocEntry;

import java.util.Date;

/** One entry of a Google Docs account's folder feed; the top folder's id is "root". */
public final class GoogleDocsFile {
    /** file: a file kept as uploaded; the others are the account's own documents, exported to fetch. */
    public enum FileKind {
        folder, document, spreadsheet, presentation, pdf, file
    }

    private final GDocEntry entry;

    public GoogleDocsFile(GDocEntry entry) {
        this.entry = entry;
    }

    public GDocEntry getEntry() {
        return entry;
    }

    public String getId() {
        return entry.getDocId();
    }

    public String getName() {
        return entry.getName();
    }

    public boolean isFolder() {
        return entry.isFolder();
    }

    public Date getModifiedDate() {
        Date updated = entry.getUpdatedDate();
        return updated != null ? updated : new Date(0);
    }

    public FileKind getKind() {
        switch (entry.getType()) {
            case folder:
                return FileKind.folder;
            case doc:
                return FileKind.document;
            case xls:
                return FileKind.spreadsheet;
            case ppt:
                return FileKind.presentation;
            case pdf:
                return FileKind.pdf;
            default:
                return FileKind.file;
        }
    }
}
