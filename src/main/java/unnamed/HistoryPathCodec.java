/*
 * Converts between file paths and history record ids of the form TYPE:ID:PATH. toRecordId tags
 * LIVESPACE and DROPBOX paths with their type and first folder, maps paths under the cloud folder
 * from their first two folders, and tags any other path with ANDROID and this device's id.
 * toFilePath reverses this, sending PC and ANDROID records of another device into the cloud
 * folder. The device id is kept in a JSON store that getDeviceId opens lazily, moving the id from
 * an older location first.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

public class HistoryPathCodec
  extends AbstractRecordSource
{
  /**
   * Current device-id store, in the history record folder; these static paths call
   * OfficeApp.getInstance() when the class loads, so the app object must exist by then.
   */
  private static String dataSourcePath = OfficeApp.getInstance().getHistoryRecordDir() + "HistoryRecordDataSource";
  
  static final String TAG = HistoryPathCodec.class.getSimpleName();
  /**
   * Older location of the same store, under the app root, read only to migrate the id.
   */
  private static String deviceIdStorePath = OfficeApp.getInstance().appRootDir + "HistoryRecordDataSource";
  private static JsonKeyValueStore settings;
  
  private static String getDeviceId()
  {
    String str1;
    // carry the device id over from the old store location
    if ((!FileUtils.exists(dataSourcePath)) && (FileUtils.exists(deviceIdStorePath)))
    {
      str1 = new JsonKeyValueStore(deviceIdStorePath).get("KEY_DEVICE_ID");
      if (str1 != null) {
        new JsonKeyValueStore(dataSourcePath).set("KEY_DEVICE_ID", str1);
      }
    }
    // The copy above runs before the cached store is opened, and the check repeats on every call
    // while the new store file does not exist.
    if (settings == null) {
      settings = new JsonKeyValueStore(dataSourcePath);
    }
    String str2 = settings.get("KEY_DEVICE_ID");
    // With no stored id, a new UUID is made and saved, so later calls return the same value.
    if (str2 == null)
    {
      str2 = UuidUtils.generateUuid();
      settings.set("KEY_DEVICE_ID", str2);
    }
    return str2;
  }
  
  public static String toRecordId(String paramString)
  {
    String str1 = null;
    if ((!OfficeApp.getInstance().isLivespacePath(paramString)) && (!OfficeApp.getInstance().isDropboxPath(paramString)))
    {
      if (paramString != null)
      {
        String cloudRoot = OfficeApp.getInstance().cloudDir;
        // Paths under the cloud folder already carry type and device as their first two folders,
        // e.g. cloudDir + "PC/dev1/docs/a.doc" gives "PC:dev1:/docs/a.doc"; the path part keeps
        // its leading slash.
        if (paramString.startsWith(cloudRoot))
        {
          String str2 = paramString.substring(cloudRoot.length());
          if (str2 != null)
          {
            String str3 = str2.replace('\\', '/');
            int i = str3.indexOf('/');
            int j = str3.indexOf('/', i + 1);
            // A cloud path with fewer than two slashes after the root gives null.
            if ((i >= 0) && (j >= 0))
            {
              Object[] arrayOfObject = new Object[3];
              arrayOfObject[0] = str3.substring(0, i);
              i++;
              arrayOfObject[1] = str3.substring(i, j);
              arrayOfObject[2] = str3.substring(j);
              str1 = String.format("%s:%s:%s", arrayOfObject);
            }
          }
        }
        else if (paramString != null)
        {
          // Any other path is taken as local, e.g. "/sdcard/a.doc" becomes "ANDROID:<device
          // id>:/sdcard/a.doc".
          str1 = String.format("%s:%s:%s", "ANDROID", getDeviceId(), paramString);
        }
      }
    }
    else
    {
      String str2 = "";
      String str3;
      if (OfficeApp.getInstance().isLivespacePath(paramString))
      {
        str3 = "LIVESPACE";
        str2 = OfficeApp.getInstance().liveSpaceDir;
      }
      else if (OfficeApp.getInstance().isDropboxPath(paramString))
      {
        str3 = "DROPBOX";
        str2 = OfficeApp.getInstance().dropboxDir;
      }
      else
      {
        str3 = "";
      }
      // The first segment after the storage root becomes the ID field and the rest the path: with
      // liveSpaceDir "/r/live/" and path "/r/live/acct/f.doc", the result is
      // "LIVESPACE:acct:/f.doc".
      String str4 = StringUtil.split(paramString.substring(str2.length()), File.separator)[0];
      str1 = String.format("%s:%s:%s", str3, str4, paramString.substring(paramString.indexOf(str4, str2.length()) + str4.length()));
    }
    return str1;
  }
  
  public static String toFilePath(String paramString)
  {
    String str1 = null;
    if ((paramString != null) && (paramString.length() != 0))
    {
      // Null or empty input, or fewer than three colon fields, gives null.
      String[] arrayOfString1 = paramString.split(":");
      if ((arrayOfString1 != null) && (arrayOfString1.length >= 3))
      {
        String str2 = arrayOfString1[0];
        String str3 = arrayOfString1[1];
        // The starting value comes from stripPrefix; for APP_DATA records and for PC or ANDROID
        // records of this device it is returned unchanged.
        str1 = stripPrefix(paramString, arrayOfString1);
        if ((!"PC".equals(str2)) && (!"ANDROID".equals(str2)))
        {
          if ((!"LIVESPACE".equals(str2)) && (!"DROPBOX".equals(str2)))
          {
            if (!"APP_DATA".equals(str2))
            {
              if ("SDCard".equals(str2))
              {
                // SDCard paths are made relative and joined to sdcardRoot; without a known root
                // the result is null.
                if (str1.startsWith(File.separator)) {
                  str1 = str1.substring(1);
                }
                if (OfficeApp.getInstance().sdcardRoot != null) {
                  str1 = OfficeApp.getInstance().sdcardRoot + str1;
                } else {
                  str1 = null;
                }
              }
              else
              {
                str1 = null;
              }
            }
          }
          else
          {
            String root;
            if ("LIVESPACE".equals(str2)) {
              root = OfficeApp.getInstance().liveSpaceDir;
            } else {
              root = OfficeApp.getInstance().dropboxDir;
            }
            // Root, a separator and the ID field form the base, so a "DROPBOX:acct:..." record
            // lands under dropboxDir/acct.
            String str4 = (!root.endsWith(File.separator) ? root + File.separator : root) + str3;
            // A separator is added only when the path part lacks a leading one, so none is
            // doubled.
            if (str1.startsWith(File.separator)) {
              str1 = str4 + str1;
            } else {
              str1 = str4 + File.separator + str1;
            }
          }
        }
        else if (!getDeviceId().equals(str3))
        {
          // record from another device: map it into the cloud folder
          if (paramString == null)
          {
            str1 = null;
          }
          else
          {
            // A limit of 3 keeps any further colons inside the path part.
            String[] arrayOfString2 = paramString.split(":", 3);
            if ((arrayOfString2 != null) && (arrayOfString2.length >= 3))
            {
              // The result is cloudDir + TYPE/ID + path, e.g. "ANDROID:dev9:/sdcard/a.doc" becomes
              // cloudDir + "ANDROID/dev9/sdcard/a.doc".
              String str4 = OfficeApp.getInstance().cloudDir + arrayOfString2[0];
              String str5 = str4 + "/" + arrayOfString2[1];
              // For PC records the first colon of the path part is dropped before backslashes turn
              // into slashes.
              if (paramString.startsWith("PC")) {
                str1 = str5 + arrayOfString2[2].replaceFirst(":", "").replace('\\', '/');
              } else {
                str1 = str5 + arrayOfString2[2].replace('\\', '/');
              }
            }
            else
            {
              str1 = null;
            }
          }
        }
      }
    }
    return str1;
  }

  /*
   * The callers name the two conversions in several ways: encode, toRecordKey, normalizePath and
   * fromLocalPath give a path's record id; decode, toLocalPath, toRealPath, getLocalPath, uriToPath
   * and toHistoryPath give a record id's path.
   */
  public static String encode(String path) { return toRecordId(path); }
  public static String toRecordKey(String path) { return toRecordId(path); }
  public static String normalizePath(String path) { return toRecordId(path); }
  public static String fromLocalPath(String path) { return toRecordId(path); }
  public static String decode(String recordId) { return toFilePath(recordId); }
  public static String toLocalPath(String recordId) { return toFilePath(recordId); }
  public static String toRealPath(String recordId) { return toFilePath(recordId); }
  public static String getLocalPath(String recordId) { return toFilePath(recordId); }
  public static String uriToPath(String recordId) { return toFilePath(recordId); }
  public static String toHistoryPath(String recordId) { return toFilePath(recordId); }

  /**
   * Whether the record's file lives in a cloud storage: a LIVESPACE or DROPBOX record, or a PC or
   * ANDROID record of another device.
   */
  public static boolean isCloudPath(String recordId)
  {
    if (recordId == null) {
      return false;
    }
    String[] fields = recordId.split(":");
    if (fields.length < 3) {
      return false;
    }
    if ("LIVESPACE".equals(fields[0]) || "DROPBOX".equals(fields[0])) {
      return true;
    }
    return ("PC".equals(fields[0]) || "ANDROID".equals(fields[0])) && !getDeviceId().equals(fields[1]);
  }
}
