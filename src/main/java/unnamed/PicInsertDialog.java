/*
 * Shows a menu of picture sources (local files, gallery, camera, cloud storage) and routes the
 * choice to a file browser, a system picker or the camera. The outcome, a picked path or a cancel,
 * is reported through PicInsertCallback. Gallery and camera results are delivered to the
 * controller's onActivityResult under request codes that depend on the insert target, while
 * browser picks reach the callback directly. The menu dialog, the showing flag, picDir and
 * pendingFile are static, so all instances share one menu and one pending file. copyToPicDir and
 * takePhoto both set pendingFile, which dispose deletes and onDestroy forgets.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.widget.Toast;

public final class PicInsertDialog {

    /**
     * The last copied file or camera target, written by copyToPicDir and takePhoto.
     */
    private static File pendingFile;
    /**
     * Starts at documentsDir when the class loads; ensurePicDir re-points it whenever that
     * directory changes.
     */
    public static File picDir;
    /**
     * Extensions offered by both the local and the cloud browser.
     */
    private static final String[] filter =
        {
            "jpg", "jpeg", "jpe", "png", "bmp", "emf", "wmf", "gif"
        };

    /**
     * Shared by all instances; showInsertMenu replaces it on each call.
     */
    private static CustomDialog dialog;
    /**
     * True while the menu is up; cleared on cancel, on back, or when a picker takes its place.
     */
    public static boolean showing = false;

    private ActivityController controller;
    private BrowserDialogLauncher localBrowser;
    private PicInsertCallback callback;
    private View dialogView;
    private CloudStorageDialog cloudBrowser;

    static
    {
        picDir = new File(OfficeApp.getInstance().documentsDir);
    }

    public PicInsertDialog(ActivityController controller, PicInsertCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    public static CustomDialog getDialog() {
        return dialog;
    }

    /**
     * Both getters return the same absolute path, or null before any file is set.
     */
    public static String getPendingFilePath() {
        return pendingFile == null ? null : pendingFile.getAbsolutePath();
    }

    public static String getPendingFileAbsolutePath() {
        if (pendingFile == null) {
            return null;
        }
        return pendingFile.getAbsolutePath();
    }

    /**
     * Copies a file: or content: source into picDir and returns the copy's path. Returns null for
     * any other scheme, a missing cursor, or an empty source path. For content, the data column of
     * the first row is read as the path; no rows or no such column gives null.
     */
    public static String copyToPicDir(Uri uri, Context context) {
        ensurePicDir();
        String scheme = uri.getScheme();
        String srcFile;
        if(scheme.equalsIgnoreCase("file")) {
            srcFile = uri.getPath();
        } else if(scheme.equalsIgnoreCase("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if(cursor != null) {
                try {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    srcFile = (column >= 0 && cursor.moveToFirst()) ? cursor.getString(column) : null;
                } finally {
                    cursor.close();
                }
            } else {
                srcFile = null;
            }
        } else {
            srcFile = null;
        }

        if(TextUtils.isEmpty(srcFile)) {
            return null;
        } else {
           // The copy is named from the current time in milliseconds plus
           // StringUtils.getExtension(srcFile), and it becomes pendingFile, so a later dispose
           // deletes it.
           pendingFile = new File(picDir, System.currentTimeMillis() + StringUtils.getExtension(srcFile));
            FileUtil.ensureDir(picDir.getAbsolutePath());
            FileUtil.copyFile(srcFile, pendingFile.getPath());

            return pendingFile.getPath();
        }
    }

    /**
     * Deletes the file but keeps the reference, so the getters still return its path afterwards.
     */
    public static void dispose() {
        if (pendingFile != null && pendingFile.exists())
            pendingFile.delete();
    }

    public static boolean isShowing() {
        return showing;
    }

    private static void ensurePicDir()
    {
        // Compared by absolute path, so a changed documentsDir replaces picDir before the
        // directory is created.
        if(!picDir.getAbsolutePath().equals(OfficeApp.getInstance().documentsDir)) {
            picDir = new File(OfficeApp.getInstance().documentsDir);
        }

        if(!picDir.exists()) {
            picDir.mkdirs();
        }
    }


    /**
     * The view tag holds the drawable id set in showInsertMenu, which doubles as the action key.
     * The menu is dismissed after any action. The cloud browser shows it again when closed, and
     * the local browser does so when its result reports openOnce.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            int id = ((Integer) view.getTag()).intValue();

            switch (id) {
                case R.drawable.public_addpic_camera: {
                    takePhoto();
                    break;
                }

                case R.drawable.public_addpic_gallery: {
                    pickFromGallery();
                    break;
                }

                case R.drawable.documents_ribbonicon_sdcard: {
                    showLocalBrowser();
                    break;
                }

                case R.drawable.documents_storageicon_livespace: {
                    showCloudBrowser();
                    break;
                }

            }

            dialog.dismiss();
        }
    };

    public final void showInsertMenu() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            showing = false;
        }

        // An open menu was dismissed above; a new dialog always replaces the static one.
        dialog = new CustomDialog(this.controller, CustomDialog.IconType.none);
        dialog.setTitle(R.string.writer_page_background_select_picture);
        dialog.clearCustomPanelPadding();
        // Buttons do not auto-dismiss, so the cancel handler closes the dialog itself before
        // reporting onCancel.
        dialog.setDismissOnButtonClick(false);
        dialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.onCancel();
                showing = false;
            }
        });
        CustomDialog customDialog = dialog;
        // Each entry maps img to a drawable id and title to a string id; the img id later becomes
        // the click tag. Local files are always offered, while gallery, camera and cloud each
        // depend on a feature check.
        List<Map> items = new ArrayList<Map>();

        Map item;
        item = new HashMap();
        item.put("img", Integer.valueOf(R.drawable.documents_ribbonicon_sdcard));
        item.put("title", Integer.valueOf(R.string.writer_page_background_local_files));
        items.add(item);
        if (!FeatureChecker.getInstance().isGalleryDisabled()) {
            item = new HashMap();
            item.put("img", Integer.valueOf(R.drawable.public_addpic_gallery));
            item.put("title", Integer.valueOf(R.string.documentmanager_pick_photo));
            items.add(item);
        }
        if (!FeatureChecker.isTv()) {
            item = new HashMap();
            item.put("img", Integer.valueOf(R.drawable.public_addpic_camera));
            item.put("title", Integer.valueOf(R.string.documentmanager_take_photo));
            items.add(item);
        }
        if (!FeatureChecker.getInstance().isCloudStorageAllowed())
        {
            FeatureChecker.getInstance();
            FeatureChecker.isDisabledStub();
        }
        else
        {
            item = new HashMap();
            item.put("img", Integer.valueOf(R.drawable.documents_storageicon_livespace));
            item.put("title", Integer.valueOf(R.string.documentmanager_liveSpace));
            items.add(item);
        }
        dialogView = LayoutInflater.from(this.controller).inflate(R.layout.writer_list_dialog, null);
        LinearLayout dialogItems = (LinearLayout) dialogView.findViewById(R.id.writer_list);
        dialogItems.removeAllViews();

        for (int i = 0, length = items.size(); i < length; i++) {
            View itemView = LayoutInflater.from(this.controller).inflate(
                    R.layout.writer_dialog_list_icon_text_item, null);
            View layout = itemView.findViewById(R.id.writer_item_layout);
            ImageView iconView = (ImageView) itemView.findViewById(R.id.writer_item_image);
            TextView captionView = (TextView) itemView.findViewById(R.id.writer_item_text);
            iconView.setImageResource(((Integer) items.get(i).get("img")).intValue());
            captionView.setText(((Integer) items.get(i).get("title")).intValue());
            dialogItems.addView(itemView);

            // A divider follows every row but the last: with three rows, dividers go after rows 0
            // and 1.
            if (i < length - 1) {
                ImageView divider = new ImageView(this.controller);
                divider.setBackgroundResource(R.drawable.public_divider);
                dialogItems.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // The tag and listener go on the inner layout, the view that receives the click.
            layout.setTag(items.get(i).get("img"));
            layout.setOnClickListener(itemClickListener);
        }

        customDialog.setContent(dialogView);
        PicInsertDialog.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN counts, so onCancel runs once per press. Returning false leaves
                // the key to the dialog's default handling too.
                if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    PicInsertDialog.dialog.dismiss();
                    callback.onCancel();
                    showing = false;
                }
                return false;
            }
        });
        showing = true;
        PicInsertDialog.dialog.show();
    }

    public final void showLocalBrowser() {
        showing = false;
        // Built once and reused, so its listener keeps this instance's dialog and callback fields.
        if (localBrowser == null) {
            localBrowser = new BrowserDialogLauncher(this.controller, filter,
                    BrowseType.TYPE_INSERTPIC, new BrowserDialogLauncher.DialogListener() {
                @Override
                public final void onResult(boolean openOnce) {
                    if (openOnce && dialog != null) {
                        dialog.show();
                    }
                }

                @Override
                public final void onFileOpened(String dstFile) {
                    callback.onPicPicked(dstFile);
                }
            });
        }
        localBrowser.show();
    }

    public final void pickFromGallery() {
        showing = false;
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 11 serves a writer background and 6 every other target; the activity's
        // result handling must use the same pairs.
        if (callback.getInsertPicTarget() == PicInsertCallback.PicInsertTarget.InsertPicDataID_writer_background)
        {
            controller
                    .startActivityForResult(Intent.createChooser(intent, controller.getText(R.string.documentmanager_pick_photo)), 11);
        }
        else
        {
            controller
                    .startActivityForResult(Intent.createChooser(intent, controller.getText(R.string.documentmanager_pick_photo)), 6);
        }
    }

    public final void takePhoto() {
        // The camera path runs when camera insertion is not disabled or when external storage is
        // mounted; otherwise a toast says the camera cannot be used.
        if((!FeatureChecker.getInstance().isCameraPicInsertDisabled()) || OfficeApp.isExternalStorageMounted()) {
            ensurePicDir();
            // A picDir under /data/data is refused with a toast instead of opening the camera.
            boolean isInternalDir = picDir.getAbsolutePath().startsWith("/data/data");
            if(isInternalDir) {
                ToastUtil.showRes(R.string.public_camera_unable, Toast.LENGTH_SHORT);
            } else {
                showing = false;
               // The target is tmp_pic_ plus the time in milliseconds plus .png, passed in the
               // output extra so the camera writes there. Codes 10 and 5 split background from
               // other targets, like the gallery's 11 and 6.
               pendingFile = new File(picDir, "tmp_pic_" + System.currentTimeMillis() + ".png");
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", Uri.fromFile(pendingFile));
                if (callback.getInsertPicTarget() == PicInsertCallback.PicInsertTarget.InsertPicDataID_writer_background)
                {
                    this.controller.startActivityForResult(Intent
                            .createChooser(intent, this.controller.getText(R.string.documentmanager_take_photo)), 10);
                }
                else
                {
                    this.controller.startActivityForResult(Intent
                            .createChooser(intent, this.controller.getText(R.string.documentmanager_take_photo)), 5);
                }
            }
        } else {
            ToastUtil.show(controller.getString(R.string.oem_cannot_insert_pic_form_camera), Toast.LENGTH_SHORT);
        }
    }

    public final void showCloudBrowser() {
        // 需要时先显示云存储流量提示
        while (FeatureChecker.isMiit()) {
            if (OfficeApp.getInstance().getFlag("flow_tip_cloud_storage")) {
                DocumentDialogs.showFlowTipDefault(this.controller, "flow_tip_cloud_storage", new ShowCloudRetryListener(this),
                        new EmptyClickListener(this));
                return;
            } else {
                break;
            }
        }
        showing = false;
        // Built once; onBrowserClosed shows the menu again and a chosen file goes to onPicPicked.
        if (cloudBrowser == null) {
            cloudBrowser = new CloudStorageDialog(controller, new CloudStorageDialog.Callback() {

                @Override
                public final void onBrowserClosed() {
                    if (dialog != null) {
                        dialog.show();
                    }
                }

                @Override
                public final void onFileChosen(String dstPath) {
                    callback.onPicPicked(dstPath);
                }

                @Override
                public final String[] getFilterTypes() {
                    return filter;
                }
            });
        }
        cloudBrowser.show();
    }

    /**
     * Browsers built earlier read this field on each call, so they report to the new callback too.
     */
    public final void setCallback(PicInsertCallback callback) {
        this.callback = callback;
    }

    /**
     * Clears the shared pendingFile without deleting it, so a later dispose removes nothing. The
     * controller and callback are dropped too, and this instance must not be used afterwards.
     */
    public final void onDestroy() {
        pendingFile = null;
        controller = null;
        callback = null;
    }
}
