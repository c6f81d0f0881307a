/*
 * Carries document-open parameters between Intent extras and a DocumentProperties object and
 * announces saves and closes by broadcast. loadFromIntent resets openParams, fills it through
 * readParams and pushes its read-only state to FeatureChecker; writeToIntent puts the same fields
 * back under the same keys. The two broadcast methods read the properties passed to them, not
 * openParams, and fire only when their flag is true.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class DocumentIntentHelper {
  /**
   * Owned by this helper and reused: each loadFromIntent resets and refills it.
   */
  public DocumentProperties openParams;

  public DocumentIntentHelper() {
    this.openParams = new DocumentProperties();
  }


  /**
   * Missing string extras read as null and missing float and int extras as 0, so those fields are
   * always overwritten; the Boolean flags are set only when their key is present and otherwise
   * keep their earlier value. Returns with no change when either argument is null.
   */
  public static void readParams(Intent in, DocumentProperties params) {
    if (in == null || params == null) return;
    Bundle extras = in.getExtras();
    if (extras != null) {
      params.title = extras.getString("ThirdPackage");
      params.author = extras.getString("OpenFile");
      String openMode = extras.getString("OpenMode");

      params.openModeName = openMode;
      params.openMode = OpenMode.parse(openMode);

      params.password = extras.getString("SavePath");
      params.initialZoom = extras.getFloat("ViewProgress");
      params.zoom = extras.getFloat("ViewScale");
      params.pageCount = extras.getInt("ViewScrollX");
      params.currentPage = extras.getInt("ViewScrollY");
      params.filePath = extras.getString("UserName");
      // optional flags stay unset when the caller did not pass them
      if (extras.containsKey("SendCloseBroad")) {
        params.locked = extras.getBoolean("SendCloseBroad");
      }
      if (extras.containsKey("SendSaveBroad")) {
        params.printable = extras.getBoolean("SendSaveBroad");
      }
      if (extras.containsKey("ClearBuffer")) {
        params.hidden = extras.getBoolean("ClearBuffer");
      }
      if (extras.containsKey("ClearTrace")) {
        params.savable = extras.getBoolean("ClearTrace");
      }
      if (extras.containsKey("ClearFile")) {
        params.bookmarked = extras.getBoolean("ClearFile");
      }
      if (extras.containsKey("GoogleMimeType")) {
        params.shared = extras.getBoolean("GoogleMimeType");
      }
      if (extras.containsKey("AutoJump")) {
        params.encrypted = extras.getBoolean("AutoJump");
      }
      if (extras.containsKey("FLAG_ATTACHMENT")) {
        params.annotated = extras.getBoolean("FLAG_ATTACHMENT");
      }
      if (extras.containsKey("IgnoreImportRoaming")) {
        params.readable = extras.getBoolean("IgnoreImportRoaming");
      }
    }
    String filePath = null;
    Uri uri = in.getData();

    if (uri != null) {
      filePath = uri.getPath();
      params.author = filePath;
    }
  }

  /**
   * Leaves the key out for a null flag, so readParams later sees it as absent rather than false.
   */
  private static void putBooleanIfSet(Bundle b, String key, Boolean value) {
    if (value != null) {
      b.putBoolean(key, value);
    }
  }

  public static void sendSaveBroadcast(Activity context, DocumentProperties params, String latestFilePath) {
    // Null and false both mean no broadcast; SavePath carries the path just saved rather than the
    // stored password field.
    if (params.printable != null && params.printable == true)
    {
      Intent fileSaveIntent = new Intent("cn.norvavio.moffice.file.save");
      Bundle b = new Bundle();
      b.putString("ThirdPackage", params.title);
      b.putString("OpenFile", params.author);
      b.putString("SavePath", latestFilePath);
      fileSaveIntent.putExtras(b);
      context.sendBroadcast(fileSaveIntent);
    }
  }

  public static void sendCloseBroadcast(Activity activity, DocumentProperties params) {
    // Sends the stored view position so the receiver can restore it; the file goes under
    // CloseFile, a key readParams never reads.
    if (params.locked != null && params.locked == true)
    {
      Intent fileCloseIntent = new Intent("cn.norvavio.moffice.file.close");
      Bundle b = new Bundle();
      b.putString("ThirdPackage", params.title);
      b.putString("CloseFile", params.author);
      b.putFloat("ViewProgress", params.initialZoom);
      b.putFloat("ViewScale", params.zoom);
      b.putInt("ViewScrollX", params.pageCount);
      b.putInt("ViewScrollY", params.currentPage);
      fileCloseIntent.putExtras(b);
      activity.sendBroadcast(fileCloseIntent);
    }
  }

  public final void loadFromIntent(Intent intent) {

    // Without the reset, a flag set by an earlier intent would survive when this intent omits its
    // key.
    openParams.reset();
    readParams(intent, openParams);
    FeatureChecker.setReadOnly(openParams.isReadOnly());

  }

  public final void writeToIntent(Intent intent) {

    DocumentProperties params = openParams;
    if (intent == null) return ;
    if (params == null) return ;
    // getExtras gives null when the intent has no extras; keys not written below are kept, and
    // putExtras merges the result back into the intent.
    Bundle extras = intent.getExtras();

    if (extras == null) {
      extras = new Bundle();
    }

    extras.putString("ThirdPackage", params.title);
    extras.putString("OpenFile", params.author);
    extras.putString("OpenMode", params.openModeName);
    extras.putString("SavePath", params.password);
    extras.putFloat("ViewProgress", params.initialZoom);
    extras.putFloat("ViewScale", params.zoom);
    extras.putInt("ViewScrollX", params.pageCount);
    extras.putInt("ViewScrollY", params.currentPage);
    extras.putString("UserName", params.filePath);

    putBooleanIfSet(extras, "SendCloseBroad", params.locked);
    putBooleanIfSet(extras, "SendSaveBroad", params.printable);
    putBooleanIfSet(extras, "ClearBuffer", params.hidden);
    putBooleanIfSet(extras, "ClearTrace", params.savable);
    putBooleanIfSet(extras, "ClearFile", params.bookmarked);
    putBooleanIfSet(extras, "GoogleMimeType", params.shared);
    putBooleanIfSet(extras, "AutoJump", params.encrypted);
    putBooleanIfSet(extras, "FLAG_ATTACHMENT", params.annotated);
    putBooleanIfSet(extras, "IgnoreImportRoaming", params.readable);

    intent.putExtras(extras);

  }
}
