/*
 * Holds the fields of one cloud item read from a JSON object; fromJson is the only way shown to
 * fill them, and every field is boxed so it can be null before that call.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class CloudItemInfo
{
  public Long commentsCount;

  public Boolean commentsEnabled;

  public String createdTime;

  public String description;

  public Boolean embeddable;

  public String id;

  public Long itemCount;

  public String link;

  public String name;

  public String parentId;

  public Long size;

  public String source;

  public String type;

  public String updatedTime;

  public String uploadLocation;

  public CloudItemInfo()
  {
  }

  /**
   * Only "id" is required: getString throws JSONException when it is missing, while the opt
   * getters fill absent keys with org.json defaults ("" for strings, 0 for longs, false for
   * booleans), so every field is non-null afterwards.
   */
  public static CloudItemInfo fromJson(final JSONObject json) throws JSONException
  {
    final CloudItemInfo item = new CloudItemInfo();
    item.id = json.getString("id");
    item.name = json.optString("name");
    item.description = json.optString("description");
    item.parentId = json.optString("parent_id");
    item.size = json.optLong("size");
    item.uploadLocation = json.optString("upload_location");
    item.commentsCount = json.optLong("comments_count");
    item.commentsEnabled = json.optBoolean("comments_enabled");
    item.embeddable = json.optBoolean("is_embeddable");
    item.itemCount = json.optLong("count");
    item.source = json.optString("source");
    item.link = json.optString("link");
    item.type = json.optString("type");
    item.createdTime = json.optString("created_time");
    item.updatedTime = json.optString("updated_time");
    return item;
  }
}
