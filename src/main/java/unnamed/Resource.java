/*
 * Represents one attachment of a history record, mapped by Gson with its content bytes, revision,
 * uri, id, name, sha1 and mime type. HistoryRecord and HistoryStore cast every Attachment they
 * store to this type, so they accept no other kind.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Resource implements Attachment {
  @Expose
  @SerializedName("content")
  private byte[] content;

  @Expose
  @SerializedName("revision")
  private int revision;

  @Expose
  @SerializedName("uri")
  String uri;

  @Expose
  @SerializedName("id")
  private String id;

  @Expose
  @SerializedName("name")
  private String name;

  @Expose
  @SerializedName("sha1")
  String sha1;

  @Expose
  @SerializedName("mime")
  private String mime;

  public Resource() {}

  /**
   * Builds a metadata-only resource, with revision 0 and uri, sha1 and content left null.
   */
  public Resource(String id2, String name2, String mime2) {
    this.id = id2;
    this.name = name2;
    this.mime = mime2;
  }

  /**
   * Keeps the content array as given, with no copy, so later writes to that array show through
   * this resource.
   */
  public Resource(String id2, String name2, String mime2, String uri2, int revision2, String sha12,
      byte[] content2) {
    this.id = id2;
    this.name = name2;
    this.mime = mime2;
    this.revision = revision2;
    this.sha1 = sha12;
    this.uri = uri2;
    this.content = content2;
  }

  @Override
  public final void setRevision(int revision2) {
    this.revision = revision2;
  }

  @Override
  public final void setContent(byte[] content2) {
    this.content = content2;
  }

  @Override
  public final String getMime() {
    return this.mime;
  }

  @Override
  public final String getSha1() {
    return this.sha1;
  }

  @Override
  public final int getRevision() {
    return this.revision;
  }

  @Override
  public final String getId() {
    return this.id;
  }

  @Override
  public final String getUri() {
    return this.uri;
  }

  @Override
  public final void setUri(String uri2) {
    this.uri = uri2;
  }
}
