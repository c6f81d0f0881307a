/*
 * Reacts to the roaming open, save and close broadcasts for a local document, and keeps its cloud
 * copy in step while a user is logged in. TempFileManager maps a local path to a cloud file id
 * and, for close, to a recorded SHA-1. On close and save the file is copied to a temp file and
 * uploaded with saveToRoaming against that id. On open, checkFileExists is asked about the mapped
 * id, and if it answers true while the document is still active, UpdateActivity is started. All
 * roaming work runs on WorkerThread after a delay, and failures are reported through ToastUtil.
 */
package cn.norvavio.moffice.documentmanager.roaming.service.bc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.documentmanager.roaming.service.WPSQingService;

import cn.norvavio.util.JSONUtil;

import java.io.File;

import unnamed.CloudConfig;
import unnamed.FileIdMapping;
import unnamed.FileRecord;
import unnamed.RoamingHelper;
import unnamed.RoamingManager;
import unnamed.RoamingServiceImpl;
import unnamed.Sha1Utils;
import unnamed.StringUtils;
import unnamed.TaskCallbackAdapter;
import unnamed.TempFileManager;
import unnamed.ToastUtil;
import unnamed.UiThread;
import unnamed.WorkerThread;
import android.widget.Toast;

public class WPSQingServiceBroadcastReceiver extends BroadcastReceiver {

  static final String TAG = null;
  WPSQingService mWPSQingService;
  RoamingServiceImpl roamingService;
  /**
   * The path-to-id mapping store, fetched once in the constructor and used for lookups and
   * removals in every action.
   */
  TempFileManager recordStore;

  public WPSQingServiceBroadcastReceiver(WPSQingService wpsQingService,
      RoamingServiceImpl roamingService) {
    this.mWPSQingService = wpsQingService;
    this.roamingService = roamingService;
    this.recordStore = TempFileManager.getInstance();
  }

  public void onReceive(Context context, Intent intent) {
    // Without a login the broadcast is dropped, not queued for later.
    if (!roamingService.isLoggedIn()) {
      return;
    }
    String action = intent.getAction();
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }
    final String filePath = extras.getString("FILEPATH");
    // Applies to all three actions: empty paths, paths in the app's own directories and empty
    // files are ignored.
    if ((!TextUtils.isEmpty(filePath)) && (!RoamingHelper.isInAppDirs(filePath))
        && (!RoamingHelper.isEmptyFile(filePath))) {
      if ("cn.norvavio.moffice.qing.roamingdoc.file.close".equals(action)) {
        // Only files under the temp root get this size check; an oversized file there gets a toast
        // and no upload.
        if ((RoamingHelper.isInTempRoot(filePath)) && (RoamingHelper
            .isOverSizeLimit(new File(filePath).length()))) {
          UiThread.runOnMainThread(new Runnable() {
            public final void run() {
              // The formatted CloudConfig.trafficLimit fills the placeholder in the size-limit
              // message.
              ToastUtil.showText(String
                      .format(mWPSQingService.getString(R.string.documentmanager_qing_upload_file_size_limit), new Object[]{StringUtils.formatSize(CloudConfig.trafficLimit)}),
                  Toast.LENGTH_SHORT);
            }
          }, false);
          return;
        }
        // Runs the upload check on the worker thread after a 10 ms delay.
        WorkerThread.postDelayed(new Runnable() {
          public final void run() {
            final FileIdMapping entry = recordStore
                .findByKey(filePath);
            String s2 = Sha1Utils.getFileSha1(filePath);
            // No mapping means the file is not roaming, and an unchanged SHA-1 means the content
            // matches the recorded upload, so either case ends here.
            if ((entry == null) || (entry.sha1.equals(s2))) {
              return;
            }
            String id = entry.id;
            String s1 = StringUtils.getFileName(filePath);
             // The temp copy's path, not the original path, is what gets uploaded.
             s2 = RoamingManager.copyToTempFile(filePath, null);
            roamingService
                .saveToRoaming(id, s2, s1, true, new TaskCallbackAdapter() {
                  public final void onResult(Bundle bundle) {
                    if (bundle == null) {
                      return;
                    }

                    // -1 remains when key_result is missing or not an integer, because parseInt
                    // throws NumberFormatException for both, and then no toast is shown. Only -17,
                    // -18 and -19 show the failure toast; for example, key_result "-18" gives m =
                    // -18 and the toast.
                    int m = -1;
                    String result = bundle
                        .getString("key_result");

                    try {
                      m = Integer.parseInt(result);
                    } catch (NumberFormatException ignored) {
                    }

                    switch (m) {
                      case -17:
                      case -18:
                      case -19:
                        ToastUtil.showResource(R.string.documentmanager_qing_roamingdoc_upload_failed, Toast.LENGTH_LONG);
                        break;
                    }
                  }

                  public final void onPause(int i) throws RemoteException {
                    // Only pause reason 4 is handled. If the closed file has since become the
                    // active record again, its mapping is kept. Otherwise a FileIdMapping carrying
                    // only this id is passed to removeEntry.
                    if (4 != i) {
                      return;
                    }
                    FileRecord currentFile = OfficeApp.getInstance().getActiveRecord();
                    if ((currentFile != null)
                        && (currentFile.filePath.equals(filePath))) {
                      return;
                    }
                    FileIdMapping removed = new FileIdMapping();
                    removed.id = id;
                    recordStore.removeEntry(removed);
                  }
                });
          }
        }, 10L);
        return;
      }
      if ("cn.norvavio.moffice.qing.roamingdoc.file.save".equals(action)) {
        if ((RoamingHelper.isInTempRoot(filePath)) && (RoamingHelper
            .isOverSizeLimit(new File(filePath).length()))) {
          UiThread.runOnMainThread(new Runnable() {
            public final void run() {
              ToastUtil.showText(String
                      .format(mWPSQingService.getString(R.string.documentmanager_qing_upload_file_size_limit), new Object[]{StringUtils.formatSize(CloudConfig.trafficLimit)}),
                  Toast.LENGTH_SHORT);
            }
          }, false);
          return;
        }
        // Unlike close, save waits 3000 ms, uploads whenever a mapping exists without comparing
        // SHA-1, and has no onPause handling.
        WorkerThread.postDelayed(new Runnable() {
          public final void run() {
            FileIdMapping entry = recordStore
                .findByKey(filePath);
            if (entry != null) {
              final String fileId = entry.id;
              final String fileName = StringUtils.getFileName(filePath);
              final String to = RoamingManager.copyToTempFile(filePath, null);
              roamingService
                  .saveToRoaming(fileId, to, fileName, true, new TaskCallbackAdapter() {
                    public final void onResult(Bundle bundle) {
                      if (bundle == null) {
                        return;
                      }

                      int m = -1;
                      String result = bundle
                          .getString("key_result");

                      try {
                        m = Integer.parseInt(result);
                      } catch (NumberFormatException ignored) {
                      }

                      switch (m) {
                        case -17:
                        case -18:
                        case -19:
                          ToastUtil.showResource(R.string.documentmanager_qing_roamingdoc_upload_failed, Toast.LENGTH_LONG);
                          break;
                      }
                    }
                  });
            }
          }
        }, 3000L);
        return;
      }
      // Open has no temp-root condition: any file over the size limit is skipped silently, with no
      // toast.
      if (("cn.norvavio.moffice.qing.roamingdoc.file.open".equals(action)) && (!RoamingHelper
          .isOverSizeLimit(new File(filePath).length()))) {
        WorkerThread.postDelayed(new Runnable() {
          public final void run() {
            try {
              // Paths matching one of RoamingHelper's prefixes go to requestFile, whose result is
              // ignored, and the id lookup is skipped.
              if (RoamingHelper
                  .hasAnyPrefix(filePath)) {
                RoamingManager.requestFile(mWPSQingService,
                    filePath, new RoamingManager.Callback() {
                      public final void onResult(Object res) {
                      }
                    });
                return;
              }

              // The mapped cloud id; if it is empty or null the file is not roaming and nothing
              // more happens.
              String tempPath = recordStore
                  .findIdByKey(filePath);
              if (!TextUtils.isEmpty(tempPath)) {
                final String cloudPath = tempPath;
                // When the cloud is ready, hasRemoteCopy has to let the check through before
                // checkFileExists runs; otherwise checkFileExists runs directly.
                if (RoamingServiceImpl.isCloudReady()) {
                  roamingService.hasRemoteCopy(cloudPath, new TaskCallbackAdapter() {
                    // Starts true, so if no onDetail arrives with key_status_ok, onSuccess still
                    // goes on to checkFileExists.
                    private boolean mLocalExists = true;

                    public final void onDetail(Bundle bundle) throws RemoteException {
                      String statusCode = bundle.getString("key_status_code");
                      if ("key_status_ok".equals(statusCode)) {
                        String s1 = bundle.getString("key_result");
                        mLocalExists = JSONUtil.getGson().fromJson(s1, Boolean.class).booleanValue();
                      }
                    }

                    public final void onResult(Bundle bundle) throws RemoteException {
                    }

                    public final void onSuccess() throws RemoteException {
                      if (this.mLocalExists) {
                        roamingService.checkFileExists(cloudPath, new TaskCallbackAdapter() {
                          public final void onDetail(Bundle bundle) throws RemoteException {
                            String statusCode = bundle.getString("key_status_code");
                            if ("key_status_ok".equals(statusCode)) {
                              String result = bundle.getString("key_result");
                              Boolean exists = JSONUtil.getGson().fromJson(result, Boolean.class);
                              if ((exists != null) && (exists.booleanValue())) {
                                FileRecord currentFile = OfficeApp.getInstance().getActiveRecord();
                                // The update prompt appears only if this same file is still the
                                // active document when the answer arrives.
                                if ((currentFile == null) || (!currentFile.filePath.equals(filePath))) {
                                  return;
                                }
                                final Context appContext = mWPSQingService.getApplicationContext();
                                final String path = filePath;
                                final String fileId = cloudPath;
                                Intent updateIntent = new Intent();
                                updateIntent.setClassName(appContext.getApplicationContext(),
                                    "cn.norvavio.moffice.common.qing.update.UpdateActivity");
                                // FLAG_ACTIVITY_NEW_TASK is required because the activity is
                                // started from an application context rather than an Activity.
                                updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Extras pass flag 1, the local path under FILEPATH and the cloud
                                // id under the roaming fileId key.
                                updateIntent.putExtra("flag", 1);
                                updateIntent
                                    .putExtra("FILEPATH", path);
                                updateIntent
                                    .putExtra("cn.norvavio.moffice.qing.roamingdoc.key.fileId",
                                        fileId);
                                appContext.startActivity(updateIntent);
                              }
                            }
                          }
                        });
                      }
                    }
                  });
                  return;
                }
                roamingService.checkFileExists(cloudPath, new TaskCallbackAdapter() {
                  public final void onDetail(Bundle bundle) throws RemoteException {
                    String statusCode = bundle.getString("key_status_code");
                    if ("key_status_ok".equals(statusCode)) {
                      String result = bundle.getString("key_result");
                      Boolean exists = JSONUtil.getGson()
                          .fromJson(result, Boolean.class);
                      if ((exists != null) && (exists.booleanValue())) {
                        FileRecord currentFile = OfficeApp.getInstance().getActiveRecord();
                        if ((currentFile == null) || (!currentFile.filePath.equals(filePath))) {
                          return;
                        }
                        final Context appContext = mWPSQingService.getApplicationContext();
                        final String path = filePath;
                        final String fileId = cloudPath;
                        Intent updateIntent = new Intent();
                        updateIntent.setClassName(appContext.getApplicationContext(),
                            "cn.norvavio.moffice.common.qing.update.UpdateActivity");
                        updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        updateIntent.putExtra("flag", 1);
                        updateIntent
                            .putExtra("FILEPATH", path);
                        updateIntent
                            .putExtra("cn.norvavio.moffice.qing.roamingdoc.key.fileId", fileId);
                        appContext.startActivity(updateIntent);
                      }
                    }
                  }
                });
                return;
              }
            } catch (Exception e) {
              String tag = TAG;
              return;
            }
          }
        }, 1000L);
      }
    }
  }
}
