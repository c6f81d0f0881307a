/*
 * Holds one history entry whose exposed fields map to JSON keys, with Gson annotations naming each
 * key. Setters that change synced data call setDirty(true), and HistoryStore reads isDirty to
 * choose which records to write to disk. The dirty flag changes only while trackingChanges is
 * true. The star and deleted setters also stamp date with the current time when the value actually
 * changes. The class also serves as a FileSummary: getField maps "history.*" keys to values, and
 * equality depends on the id alone.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryRecord implements FileSummary {
  @Expose
  @SerializedName("summary")
  String summary;

  @Expose
  @SerializedName("uri")
  String uri;

  @Expose
  @SerializedName("resources")
  List<Resource> resources;

  @Expose
  @SerializedName("encrypted")
  boolean encrypted;

  @Expose
  @SerializedName("revision")
  int revision;

  @Expose
  @SerializedName("date")
  long date;

  @Expose
  @SerializedName("id")
  String id;

  @Expose
  @SerializedName("name")
  String name;

  @Expose
  @SerializedName("visitTime")
  long visitTime;

  @Expose
  @SerializedName("star")
  boolean star;

  @Expose
  @SerializedName("deleted")
  boolean deleted;

  /**
   * Raised by the tracked setters and cleared by HistoryStore.flush after the record is written.
   * HistoryStore.getRecord expects a record it has just read from a file to have this flag false.
   */
  private boolean dirty;

  /** Kept in memory only: the list position, size and upload state a record list gives it. */
  private int order;
  private long sizeBytes;
  private boolean uploaded;

  /**
   * While false, setDirty leaves dirty unchanged, so setters stop marking the record and
   * setDirty(false) cannot clear the flag either.
   */
  private boolean trackingChanges = true;

  private static final String TAG = null;

  public HistoryRecord() {
    this.dirty = false;
  }

  /**
   * Builds a fresh entry dated now, with star false, revision 0, not deleted and not encrypted. It
   * becomes dirty only once the store puts it.
   */
  public HistoryRecord(String id, String name, String uri, String summary, long visitTime,
      List<Resource> resources) {
    this.id = id;
    this.name = name;
    this.date = new Date().getTime();
    this.visitTime = visitTime;
    this.star = false;
    this.summary = summary;
    this.resources = resources;
    this.uri = uri;
    this.dirty = false;
  }

  /**
   * Rebuilds an entry with every synced field supplied. The Boolean encrypted is unboxed on
   * assignment, so it must not be null.
   */
  public HistoryRecord(String id, String name, String uri, String summary, long visitTime, long date,
      int revision, boolean star, boolean deleted, Boolean encrypted, List<Resource> resources) {
    this.id = id;
    this.name = name;
    this.date = date;
    this.visitTime = visitTime;
    this.star = star;
    this.summary = summary;
    this.resources = resources;
    this.revision = revision;
    this.deleted = deleted;
    this.encrypted = encrypted;
    this.uri = uri;
    this.dirty = false;
  }

  @Override
  public final void setRevision(int revision2) {
    this.revision = revision2;
    setDirty(true);
  }

  @Override
  public final void setVisitTime(long visitTime2) {
    this.visitTime = visitTime2;
    setDirty(true);
  }

  /**
   * Copies the list into a new list and casts each element to Resource, so any other Attachment
   * type throws ClassCastException.
   */
  @Override
  public final void setResources(List<Attachment> resources2) {
    List<Resource> resources3 = new ArrayList<>();
    for (Attachment attachment : resources2) {
      resources3.add((Resource) attachment);
    }
    this.resources = resources3;
    setDirty(true);
  }

  @Override
  public final List<Attachment> getResources() {
    List<Attachment> results = new ArrayList<>();
    if (this.resources != null) {
      for (Resource resource : this.resources) {
        if (resource != null) {
          results.add(resource);
        }
      }
    }
    return results;
  }

  @Override
  public final long getVisitTime() {
    // A visit time of zero or below is replaced by now and kept, so the first read fixes the
    // value; for example, 0 becomes the current time. The record is not marked dirty.
    if (this.visitTime <= 0) {
      this.visitTime = new Date().getTime();
      String str = TAG;
    }
    return this.visitTime;
  }

  @Override
  public final int getRevision() {
    return this.revision;
  }

  @Override
  public final boolean isStar() {
    return this.star;
  }

  @Override
  public final boolean isDeleted() {
    return this.deleted;
  }

  public final boolean isTrackingChanges() {
    return this.trackingChanges;
  }

  public final void setDirty(boolean dirty2) {
    if (this.trackingChanges && this.dirty != dirty2) {
      this.dirty = dirty2;
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof FileSummary)) {
      return false;
    }
    return this.id.equals(((FileSummary) obj).getId());
  }

  @Override
  public int hashCode() {
    return this.id == null ? 0 : this.id.hashCode();
  }

  @Override
  public final boolean isEncrypted() {
    return this.encrypted;
  }

  @Override
  public final void setDeleted(boolean deleted2) {
    // Only a real change stamps date with now and marks the record dirty; setting the same value
    // again leaves date untouched.
    if (this.deleted != deleted2) {
      this.deleted = deleted2;
      this.date = new Date().getTime();
      setDirty(true);
    }
  }

  @Override
  public final long getDate() {
    // Only a negative date is replaced by now, so a date of 0 is returned as it is, unlike in
    // getVisitTime.
    if (this.date < 0) {
      this.date = new Date().getTime();
      String str = TAG;
    }
    return this.date;
  }

  @Override
  public final String getId() {
    return this.id;
  }

  @Override
  public final String getName() {
    return this.name;
  }

  @Override
  public final String getSummary() {
    return this.summary;
  }

  @Override
  public final String getUri() {
    return this.uri;
  }

  public final boolean isDirty() {
    return this.dirty;
  }

  @Override
  public final void setDate(long date2) {
    this.date = date2;
    setDirty(true);
  }

  /**
   * Does not mark the record dirty; HistoryStore.getRecord calls this to set the id from the file
   * name after reading a record.
   */
  public final void setId(String id2) {
    this.id = id2;
  }

  @Override
  public final void setName(String name2) {
    // Rejects a null or empty name before assigning, so a failed call leaves both name and dirty
    // unchanged.
    if (name2 == null || name2.length() == 0) {
      throw new IllegalArgumentException("Invalid history record name " + name2);
    }
    this.name = name2;
    setDirty(true);
  }

  @Override
  public final void setSummary(String summary2) {
    this.summary = summary2;
    setDirty(true);
  }

  @Override
  public final void setUri(String uri2) {
    this.uri = uri2;
  }

  public final void markDirty() {
    setDirty(true);
  }

  @Override
  public String toString() {
    return "id:" + this.id + ", name:" + this.name + ", uri:" + this.uri + ", visit:"
        + new Date(this.visitTime) + ", summary:" + this.summary + ", date:" + new Date(this.date)
        + ", deleted:" + this.deleted + ", resivion:" + this.revision + ", star:" + this.star
        + ", encrypted:" + this.encrypted;
  }

  @Override
  public final void setStar(boolean star2) {
    if (this.star != star2) {
      this.star = star2;
      this.date = new Date().getTime();
      setDirty(true);
    }
  }

  @Override
  public final void setEncrypted(boolean encrypted2) {
    this.encrypted = encrypted2;
  }

  public final void setTrackingChanges(boolean trackingChanges2) {
    this.trackingChanges = trackingChanges2;
  }

  @Override
  public final Object getField(String name2) {
    if (name2 == null) {
      throw new IllegalArgumentException("Invalid field name: " + name2);
    } else if (name2.equals("history.id")) {
      return this.id;
    } else {
      if (name2.equals("history.name")) {
        return this.name;
      }
      if (name2.equals("history.date")) {
        return Long.valueOf(getDate());
      }
      if (name2.equals("history.visitTime")) {
        return Long.valueOf(getVisitTime());
      }
      if (name2.equals("history.star")) {
        return Boolean.valueOf(this.star);
      }
      if (name2.equals("history.deleted")) {
        return Boolean.valueOf(this.deleted);
      }
      if (name2.equals("history.summary")) {
        return this.summary;
      }
      throw new IllegalArgumentException("Invalid field name: " + name2);
    }
  }

  /*
   * The FileSummary view of a history record: star, files and modification time are the record's
   * star, resources and date. A history record is of the one kind, 0.
   */
  @Override
  public final boolean isStarred() {
    return this.star;
  }

  @Override
  public final void setStarred(boolean starred) {
    setStar(starred);
  }

  @Override
  public final List<Attachment> getFiles() {
    return getResources();
  }

  @Override
  public final void setFiles(List<Attachment> attachments) {
    setResources(attachments);
  }

  @Override
  public final long getModified() {
    return this.date;
  }

  @Override
  public final int getType() {
    return 0;
  }

  @Override
  public final void setOrder(int order) {
    this.order = order;
  }

  @Override
  public final void setSizeBytes(long sizeBytes) {
    this.sizeBytes = sizeBytes;
  }

  @Override
  public final boolean isUploaded() {
    return this.uploaded;
  }

  @Override
  public final void setUploaded(boolean uploaded) {
    this.uploaded = uploaded;
  }
}
