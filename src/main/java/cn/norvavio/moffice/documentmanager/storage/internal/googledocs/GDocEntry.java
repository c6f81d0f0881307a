/*
 * Holds the metadata of one Google Docs feed entry: its id and type, name, etag, download URL,
 * server update time and a local sync time. parseDocId splits a prefixed id into its type and its
 * id. parseUpdatedDate reads the server's UTC timestamp through the shared dateFormat.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.googledocs;

import cn.norvavio.moffice.OfficeApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class GDocEntry {
    private String docId;
    private String parentId;
    private String name;
    private String etag;
    private String downloadUrl;
    private Date updatedDate;
    private DocType type;
    private Date syncDate;

    public GDocEntry() {
        this.syncDate = new Date();
    }

    /**
     * docId must contain "%3A"; parseDocId explains why.
     */
    public GDocEntry(String docId, String name) {
        parseDocId(docId);
        this.name = name;
        this.syncDate = new Date();
    }

    /**
     * The extension is appended to the stored field, not only to the returned value, so later
     * calls see the longer name. A pdf named "a" becomes "a.pdf", and a second call keeps it that
     * way. Names of the other types come back unchanged.
     */
    public final String getName() {
        if (this.type == DocType.doc) {
            if (!OfficeApp.getInstance().isWriter(name)) {
                this.name += ".doc";
            }
        } else if (this.type == DocType.xls) {
            if (!OfficeApp.getInstance().isSheet(name)) {
                this.name += ".xls";
            }
        } else if (this.type == DocType.ppt) {
            if (!OfficeApp.getInstance().isSlide(name)) {
                this.name += ".ppt";
            }
        } else if (type == DocType.pdf) {
            if (!name.endsWith(".pdf")) {
                this.name += ".pdf";
            }
        }
        return this.name;
    }

    public final boolean isFolder() {
        return type == DocType.folder;
    }

    public final void setName(String newName) {
        this.name = newName;
    }

    public final Date getUpdatedDate() {
        return updatedDate;
    }

    public final DocType getType() {
        return type;
    }

    public final String getDocId() {
        return docId;
    }

    public final String getEtag() {
        return etag;
    }

    public final void setEtag(String etag) {
        this.etag = etag;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final Date getSyncDate() {
        return syncDate;
    }

    public final void setSyncDate(Date syncDate) {
        this.syncDate = syncDate;
    }

    public final void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public final void parseDocId(String docId) {

        // For "spreadsheet%3Akey1", docId becomes "key1" and the prefix "spreadsheet" maps to xls.
        // Without "%3A", indexOf returns -1, and substring(0, -1) on the next line throws
        // StringIndexOutOfBoundsException.
        this.docId = docId.substring(docId.indexOf("%3A") + 3, docId.length());
        String docTypeStr = docId.substring(0, docId.indexOf("%3A"));
        if (docTypeStr.equals("folder")) {
            type = DocType.folder;
        } else if (docTypeStr.equals("document")) {
            type = DocType.doc;
        } else if (docTypeStr.equals("spreadsheet")) {
            type = DocType.xls;
        } else if (docTypeStr.equals("presentation")) {
            type = DocType.ppt;
        } else if (docTypeStr.equals("pdf")) {
            type = DocType.pdf;
        } else if (docTypeStr.equals("file")) {
            type = DocType.file;
        } else {
            // Unknown prefixes become other; parseDocId never assigns txt.
            type = DocType.other;
        }
    }

    public final void parseUpdatedDate(String updatedString) {
        try {
            // Only the first 24 characters are parsed, which is the exact length the pattern
            // renders to (4+1+2+1+2+1+2+1+2+1+2+1+3+1). A shorter string makes substring throw,
            // and that is not caught here; a ParseException leaves updatedDate null.
            updatedDate = dateFormat.parse(updatedString.substring(0, 24));
        } catch (ParseException e) {
            updatedDate = null;
        }
    }

    public static enum DocType {
        folder, doc, xls, ppt, pdf, other, file, txt
    }

   /**
    * 'Z' is a literal, so the formatter is set to UTC. A shared SimpleDateFormat must not be
    * used from several threads at once.
    */
   public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

   static {
       dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
   }
}
