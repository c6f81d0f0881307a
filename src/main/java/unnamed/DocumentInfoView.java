/*
 * Builds a phone panel that shows a document's thumbnail, type icon, display name, detail rows and
 * an open button. A caller passes the document to setData and then calls bindData, which reads the
 * fields setData set. setData takes a roaming record, a plain path, or an encoded history path
 * with an id. bindData fills the views, wires the open action and loads the thumbnail, while
 * refreshView re-sizes everything after a screen change. The shown bitmap lives in `thumbnail` and
 * is recycled before it is replaced, and clicking it opens a full-screen preview dialog that is
 * created once and reused.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.phone.documentinfos.ShowDocShotView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import android.widget.Toast;

public final class DocumentInfoView {

    /**
     * hasExtOf compares these entries against a lowercased extension, so every entry must be
     * lowercase to ever match.
     */
    private static final String[] picExtArray = {"jpg", "jpeg", "jpe", "png",
            "bmp", "emf", "wmf", "gif"};
    private static final String[] textExtArray = {"txt", "text"};
    /**
     * For the WRITER and ET kinds, a match here swaps the writer or spreadsheet icons for the
     * generic "other" icons.
     */
    private static final String[] otherExtArray = {"log", "lrc", "c", "cpp",
            "h", "asm", "s", "java", "asp", "bat", "bas", "prg", "cmd", "xml",
            "htm", "html"};
    Context mContext = null;

    private LayoutInflater inflater = null;

    /** 查看按钮 */
    private Button openButton = null;
    /** 预览图 */
    private ImageView shotImage = null;
    /** 文件名字 */
    private TextView nameText = null;
    /** 文件信息 */
    private ViewGroup infoContainer = null;
    /** 根视图 */
    private View rootView = null;

    /**
     * The bitmap currently shown in shotImage. bindData, the record thumbnail callback and
     * showThumbnail's fallback branch recycle it, and updateLayoutSize re-fits it to new bounds.
     */
    RecyclableBitmap thumbnail = null;
    private DocumentDetailInfo infoView = null;
    private ImageView typeImage = null;
    private ShowDocShotView docShotView = null;
    ImageView placeholderImage = null;
    private ProgressBar loadingProgress = null;
    private View shotLayout = null;

    /**
     * In the two-argument form of setData this is decoded from recordPath, so it can differ from
     * the path that gets opened.
     */
    String filePath = null;
    String recordPath = null;
    /**
     * Stays -1 until setData receives a path with an id.
     */
    private long recordId = -1;

    /**
     * hasFile starts true in bindData and is cleared by showThumbnail when the file kind is
     * unknown, which sends the open button to the system chooser.
     */
    boolean isRecordFile = false;
    boolean hasFile = false;

    /**
     * clearRecord nulls this, and the asynchronous callbacks check it for null before using it.
     */
    RoamingRecord roamingRecord = null;
    /**
     * Selects the record branch of bindData; setData sets it true only for a single RoamingRecord
     * argument.
     */
    private boolean isRecordMode = false;

    // 缩略图宽高
    private final float aspectRatio;
    private final int imageWidth;
    private final int imageHeight;
    /**
     * This is multiplied by the pixel scale and removed on both sides. With a scale of 3 that
     * gives 48 px per side.
     */
    private int thumbnailPadding = 16;

    private List<String> picExts = null;
    /** 其它文件的扩展名列表 */
    private List<String> otherExts = null;
    /** 文本文件的扩展名列表 */
    private List<String> textExts = null;
    /**
     * Guards the one-time copy of the arrays into the lists, so repeated calls do not append
     * duplicates.
     */
    private boolean extsLoaded = false;
    /**
     * Created on the first thumbnail click and reused afterwards; refreshView checks it to re-show
     * the preview.
     */
    private CustomDialog.DecorDialog previewDialog = null;


    public DocumentInfoView(Context context) {
    	mContext = context;
        inflater = LayoutInflater.from(mContext);

        aspectRatio = 1.7f;
        imageWidth = (int) mContext.getResources().getDimension(R.dimen.phone_documentinfo_image_width);
        imageHeight = (int) (imageWidth / aspectRatio);

        inflater = LayoutInflater.from(mContext);
        // Inflated without a parent; the caller attaches the view returned by getView.
        rootView = inflater.inflate(R.layout.phone_documents_infos, null);
        if (OfficeApp.getInstance().isStartModeOne()) {
            rootView.setPadding(0, 0, 0, 0);
        }

        infoView = new DocumentDetailInfo(mContext);

        openButton = (Button)rootView.findViewById(R.id.phone_document_open);
        shotImage = (ImageView)rootView.findViewById(R.id.phone_document_shot);
        nameText = (TextView)rootView.findViewById(R.id.phone_document_name);
        infoContainer = (ViewGroup)rootView.findViewById(R.id.document_infos);
        shotLayout = rootView.findViewById(R.id.phone_document_shot_layout);

        // The detail rows come from DocumentDetailInfo; bindData later fills them through
        // showDocumentItem, showFileInfo or setFilePath.
        infoContainer.addView(infoView.infoView);

        shotImage.setOnClickListener(onShotClick);

        typeImage = (ImageView)rootView.findViewById(R.id.phone_document_type_image);
        placeholderImage = (ImageView)rootView.findViewById(R.id.phone_document_shot_other);
        placeholderImage.setVisibility(View.GONE);

        loadingProgress = (ProgressBar)rootView.findViewById(R.id.phone_document_shot_loading_progress);
        if (OfficeApp.getInstance().isStartModeOne()) {
            openButton.setVisibility(View.GONE);
        }
    }

    /**
     * 判断横竖屏，重置缩略图的大小
     */
    private void updateLayoutSize() {
        // Landscape uses the fixed size from the constructor. Portrait fills the width left after
        // padding, for example a 1080 px screen at scale 3 gives 1080 - 96 = 984 px wide and 984 /
        // 1.7 = 578 px high. The container, the image and the placeholder all get the same size so
        // that switching between them does not shift the layout.
        LinearLayout.LayoutParams layoutParams;
        if (WindowUtils.isLandscape(mContext)) {
            layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            shotLayout.setLayoutParams(layoutParams);
            shotImage.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
            placeholderImage.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
        } else {
            float density = WindowUtils.getPixelScale(mContext);
            float totalPadding = density * thumbnailPadding;
            int shotImageWidth = 0;
            if (OfficeApp.getInstance().isStartModeOne()) {
                shotImageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.documents_file_selector_ver_width);
            }
            // A zero width here means either not start mode one or a zero-sized dimension
            // resource; in both cases the screen width is used.
            if (shotImageWidth == 0) {
                shotImageWidth = (int) (WindowUtils.getScreenWidth(mContext) - 2 * totalPadding);
            } else {
                shotImageWidth = (int) (shotImageWidth - 2 * totalPadding);
            }
            int shotImageHeight = (int) (shotImageWidth / aspectRatio);
            layoutParams = new LinearLayout.LayoutParams(shotImageWidth, shotImageHeight);

            shotLayout.setLayoutParams(layoutParams);
            shotImage.setLayoutParams(new LinearLayout.LayoutParams(shotImageWidth, shotImageHeight));
            placeholderImage.setLayoutParams(new LinearLayout.LayoutParams(shotImageWidth, shotImageHeight));

        }

        // 重设图片显示
        if (shotImage.getVisibility() == View.VISIBLE && thumbnail != null) {
            setFittedBitmap(shotImage, thumbnail.bitmap);
        }

        shotLayout.getParent().requestLayout();
    }

    /**
     * Scales the bitmap uniformly so its width fills the view's layout width minus the horizontal
     * padding, and the height follows by the same factor. For example, 984 px of space and a 492
     * px bitmap give a scale of 2. The layout params must be LinearLayout.LayoutParams, which
     * updateLayoutSize guarantees. A null bitmap leaves the view unchanged.
     */
    private static void setFittedBitmap(ImageView imageView, Bitmap bitmap) {
        if (bitmap != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView
                    .getLayoutParams();
            float shotImageWidth = (float) (layoutParams.width
                    - imageView.getPaddingLeft() - imageView.getPaddingRight());
            float scale = shotImageWidth/bitmap.getWidth();

            Matrix m = imageView.getImageMatrix();
            m.setScale(scale, scale);
            m.postTranslate(0, 0);
            imageView.setImageMatrix(m);
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Shows thumb first, then lets setIconForFile decide. An unknown file kind recycles the held
     * thumbnail, shows the placeholder and clears hasFile. An encrypted file shows the lock icon
     * instead. A missing cached preview file falls back to the type placeholder. A null thumb does
     * nothing at all.
     */
    final void showThumbnail(String fileName, RecyclableBitmap thumb, String cachedPath, boolean isEncrypted) {
        if (thumb != null) {
            shotImage.setVisibility(View.VISIBLE);
            placeholderImage.setVisibility(View.GONE);
            setFittedBitmap(shotImage, thumb.bitmap);

            if (!setIconForFile(fileName)) {
                if (thumbnail != null && !thumbnail.isRecycled()) {
                    thumbnail.recycle();
                }
                shotImage.setVisibility(View.GONE);
                placeholderImage.setVisibility(View.VISIBLE);
                hasFile = false;
            } else {
                if (isEncrypted) {
                    // Casts the context to Activity, so this path needs the panel to have been
                    // built with an Activity.
                    Drawable encryptedIcon =(((Activity) mContext).getResources()
                            .getDrawable(R.drawable.phone_documents_encrypt));
                    placeholderImage.setImageDrawable(encryptedIcon);
                    shotImage.setVisibility(View.GONE);
                    placeholderImage.setVisibility(View.VISIBLE);
                } else {
                    if (!(new File(cachedPath)).exists()) {
                        shotImage.setVisibility(View.GONE);
                        placeholderImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Returns false for a null path, for a file that does not exist on disk, and for a category
     * with no list. Otherwise it lowercases the extension and looks it up, so "Notes.TXT" becomes
     * "txt" and matches EXT_TEXT.
     */
    private boolean hasExtOf(String filepath, FileCategory category) {
        boolean extContained = false;

        if (filepath != null) {
            File file = new File(filepath);
            if (file.exists()) {
                if (!extsLoaded) {
                    if (picExts == null) picExts = new ArrayList<String>();
                    if (textExts == null) textExts = new ArrayList<String>();
                    if (otherExts == null) otherExts = new ArrayList<String>();

                    picExts.addAll(Arrays.asList(picExtArray));
                    textExts.addAll(Arrays.asList(textExtArray));
                    otherExts.addAll(Arrays.asList(otherExtArray));
                    extsLoaded = true;
                }

                // Lowercasing here is why the extension arrays only hold lowercase entries.
                String fileExtName = StringUtils.getExtension(file.getName())
                        .toLowerCase();

                if (category == FileCategory.EXT_TEXT) {
                    extContained = textExts.contains(fileExtName);
                } else if (category == FileCategory.EXT_PIC) {
                    extContained =  picExts.contains(fileExtName);
                } else if (category == FileCategory.EXT_OTHER) {
                    extContained =  otherExts.contains(fileExtName);
                }
            }
        }
        return extContained;
    }

    /**
     * Sets both typeImage and placeholderImage from the file kind and, for some kinds, the
     * extension. It returns false only when getFileKind gives null. Kinds with no branch return
     * true and keep the generic type icon set first, leaving the placeholder icon unchanged.
     */
    private boolean setIconForFile(String path) {
        boolean isDefaultIcon = true;
        typeImage
                .setImageDrawable(mContext.getResources().getDrawable(R.drawable.documents_icon_other));

        FileRecord.FileType fileType = OfficeApp.getInstance().getFileKind(path);
        // An unknown kind still gets a picture icon if the extension is in the picture list;
        // otherwise it gets the generic icons.
        if (fileType == null) {
            isDefaultIcon = false;
            if (hasExtOf(path, FileCategory.EXT_PIC)) {
                typeImage.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.documents_icon_picturenormal));
                placeholderImage
                        .setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.phone_documents_picture_default_icon));

            } else {
                placeholderImage.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.phone_documents_unknow_default_icon));
            }

        } else if (FileRecord.FileType.WRITER == fileType) {
            // Text extensions are checked before "other" extensions, and everything else falls
            // through to the writer icons.
            if (hasExtOf(path, FileCategory.EXT_TEXT)) {
                typeImage.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.documents_icon_text));
                placeholderImage
                        .setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.phone_documents_txt_default_icon));

            } else if (hasExtOf(path, FileCategory.EXT_OTHER)) {
                typeImage.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.documents_icon_other));
                placeholderImage.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.phone_documents_unknow_default_icon));
            } else {
                typeImage.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.documents_icon_doc));
                placeholderImage.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable.phone_documents_writer_default_icon));
            }

        } else if (FileRecord.FileType.PDF == fileType) {
            typeImage.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.documents_icon_pdf));
            placeholderImage
                    .setImageDrawable(mContext.getResources()
                            .getDrawable(R.drawable.phone_documents_pdf_default_icon));

        } else if (FileRecord.FileType.PPT == fileType) {
            typeImage.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.documents_icon_ppt));
            placeholderImage.setImageDrawable(mContext.getResources()
                    .getDrawable(R.drawable.phone_documents_presentation_default_icon));

            } else if (FileRecord.FileType.ET == fileType) {
            // A spreadsheet kind whose extension is in the "other" list shows the generic icons
            // instead of the spreadsheet ones.
            if (hasExtOf(path, FileCategory.EXT_OTHER)) {
                typeImage.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.documents_icon_other));
                placeholderImage.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.phone_documents_unknow_default_icon));

            } else {
                typeImage.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.documents_icon_xls));
                placeholderImage
                        .setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.phone_documents_spreadsheet_default_icon));
            }
        }
        return isDefaultIcon;
    }

    final void hideLoading() {
        if (loadingProgress.getVisibility() == View.VISIBLE) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Re-sizes the views for the current orientation. If the preview dialog is open, it re-runs
     * the click handler 100 ms later on shotImage's queue, which builds a new preview view and
     * swaps it into the same dialog.
     */
    public final void refreshView() {
        updateLayoutSize();
        if (previewDialog != null && previewDialog.isShowing()) {
            shotImage.postDelayed(new Runnable() {
				@Override
				public void run() {
					onShotClick.onClick(shotImage);
				}
			}, 100);
        }
    }

    /**
     * Pending thumbnail callbacks see the null record and skip their work.
     */
    public final void clearRecord() {
        roamingRecord = null;
    }

    private View.OnClickListener onShotClick = new View.OnClickListener() {
    	//点击缩略图
        private String docPath = null;
        @Override
        public final void onClick(View v) {
            // Cleared first so that a preview from an earlier click is not reused.
            docShotView = null;
            if (roamingRecord != null) {
                EventCenter.getInstance().dispatch(new Object[] {new ShotCallback() {
                    @Override
                    public void onResult(Object result) {
                        String shotPath = (String) result;
                        if (roamingRecord != null) {
                            docShotView = new ShowDocShotView(mContext, shotPath, roamingRecord.name);
                        }
                    }
                }}, EventId.qing_roamingdoc_record_thumbnail, roamingRecord, true);
            } else {
                docPath =  OfficeApp.getPreviewPath(filePath);
                docShotView = new ShowDocShotView(mContext, docPath, filePath);
            }
            // Touching outside the preview recycles it and closes the dialog.
            docShotView.setOnTouchOutListener(new ShowDocShotView.OnTouchOutListener() {

                @Override
                public void onTouchOut() {
                    docShotView.recycle();
                    previewDialog.dismiss();
                }
            });

            if (previewDialog == null) {
                previewDialog = new CustomDialog.DecorDialog(mContext, R.style.Dialog_Fullscreen_StatusBar);
            }
            // Replaces the dialog content on every click. show is called only when the dialog is
            // not already visible, so a re-entry from refreshView just swaps the content.
            previewDialog.setContentView(docShotView);
            if(!previewDialog.isShowing()) {
                previewDialog.show();
            }
        }
    };

    /**
     * Chooses which extension list hasExtOf searches.
     */
    enum FileCategory {
        EXT_PIC,
        /** 文本类型文件 */
        EXT_TEXT,
        /** 其他类型文件 */
        EXT_OTHER
    }

    /**
     * Call after setData. Record mode requires roamingRecord to be non-null because it
     * dereferences it at once. It shows the spinner, sets the icons from the record name and asks
     * for the thumbnail through an event. File mode wires the open action, fills the details,
     * fetches the cached thumbnail and shows it only if memory allows. Both modes end by
     * re-sizing.
     */
    public final void bindData() {
        hideLoading();
        // Resets the visibility before either branch, so state from a previously bound document
        // does not carry over.
        placeholderImage.setVisibility(View.GONE);
        shotImage.setVisibility(View.VISIBLE);
        String name = null;
        if (isRecordMode) {
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (roamingRecord != null) {
                        EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_open_record_file, roamingRecord);
                    }

                }
            });
            setIconForFile(roamingRecord.name);
            name = StringUtils.getDisplayName(roamingRecord.name);
            shotImage.setVisibility(View.GONE);
            placeholderImage.setVisibility(View.VISIBLE);
            infoView.showDocumentItem(roamingRecord);
            // The placeholder is hidden again straight after the details are shown, leaving only
            // the spinner until the thumbnail callback runs.
            placeholderImage.setVisibility(View.GONE);

            if (loadingProgress.getVisibility() == View.GONE) {
                loadingProgress.setVisibility(View.VISIBLE);
            }

            // The callback hides the spinner and shows the placeholder icon. It switches to the
            // bitmap only when the returned path names an existing file that decodes, and if the
            // record was cleared in the meantime nothing is shown.
            EventCenter.getInstance().dispatch(new Object[] {new ShotCallback() {
                @Override
                public void onResult(Object result) {
                    String shotFilePath = (String) result;
                    hideLoading();
                    placeholderImage.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(shotFilePath)) {
                        File shotImageFile = new File(shotFilePath);
                        if (shotImageFile.exists()) {
                            Bitmap bitmap = BitmapUtils.loadBitmap(shotFilePath);
                            // The old bitmap is recycled before the field is overwritten, even
                            // when the new decode fails.
                            if (thumbnail != null  && !thumbnail.isRecycled ()) {
                                thumbnail.recycle ();
                            }
                            if (bitmap != null) {
                                thumbnail = new RecyclableBitmap (bitmap, true);
                                if (roamingRecord != null) {
                                    showThumbnail(roamingRecord.name, thumbnail,shotFilePath, false);
                                }
                            }
                        }
                    }

                }
            }}, EventId.qing_roamingdoc_record_thumbnail, roamingRecord, false);

            nameText.setText(name);
        } else if (filePath != null) {
            // Chooses the open action when clicked, not when bound. Without a known file kind it
            // uses the system chooser, a history file opens its recordPath, and a plain file opens
            // filePath. With the browse-folders shortcut the parent folder of an existing file is
            // added to the recent folders.
            openButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    if (!hasFile) {
                        if (filePath != null && DocInfoPanel.shortId != null
                                && ShortcutId.shortID_browsefolders == DocInfoPanel.shortId) {
                            boolean exists = FileUtils.exists(filePath);
                            if (exists) {
                                RecentFilesManager.getInstance(mContext).addRecentFolder((new File(filePath)).getParent());
                            }
                        }

                        DocumentOpener.openWithSystemChooser(mContext, filePath);
                    } else if (isRecordFile) {
                        EventCenter.getInstance().dispatch(null, EventId.open_file, recordPath, true);
                    } else {
                        if (filePath != null && DocInfoPanel.shortId != null
                                && ShortcutId.shortID_browsefolders == DocInfoPanel.shortId) {
                            boolean exists = FileUtils.exists(filePath);
                            if (exists) {
                                RecentFilesManager.getInstance(mContext).addRecentFolder((new File(filePath)).getParent());
                            }
                        }
                        EventCenter.getInstance().dispatch(null, EventId.open_file, filePath, false);
                    }
                }
            });
            // History files show details from the encoded path and id; plain files use the decoded
            // path.
            if (isRecordFile) {
                infoView.showFileInfo(recordPath, recordId);
            } else {
                infoView.setFilePath(filePath);
            }
            String fileName = StringUtils.getFileName(filePath);
            name = StringUtils.getDisplayName(fileName);

            if (thumbnail != null && !thumbnail.isRecycled()) {
                thumbnail.recycle();
            }

            // Set before showThumbnail, which clears it again when the file kind is unknown.
            hasFile = true;

            thumbnail = OfficeApp.getThumbnail(filePath);

            // Repeats updateLayoutSize's size calculation so the memory check uses the same width
            // and height as the final display.
            int width, height;
            if (WindowUtils.isLandscape(mContext)) {
                width = imageWidth;
                height = imageHeight;
            } else {
                float density = WindowUtils.getPixelScale(mContext);
                float totalPadding = density * thumbnailPadding;
                int shotImageWidth = 0;
                if (OfficeApp.getInstance().isStartModeOne()) {
                    shotImageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.documents_file_selector_ver_width);
                }

                if (shotImageWidth == 0) {
                    shotImageWidth = (int) (WindowUtils.getScreenWidth(mContext) - 2 * totalPadding);
                } else {
                    shotImageWidth = (int) (shotImageWidth - 2 * totalPadding);
                }

                width = shotImageWidth;
                height = (int) (width / aspectRatio);
            }
            // When memory is judged insufficient for the image size, only a toast is shown; the
            // thumbnail is left hidden and the name is still set.
            boolean needUIThreadMemory = !MemoryUtils.isMemoryInsufficient(width, height);
            if (needUIThreadMemory) {
                String cachedPath = PreviewFileCache.getCachedPath(filePath, false);
                // Whether the file is treated as encrypted is judged from the name of the cached
                // preview path.
                showThumbnail(filePath, thumbnail, cachedPath, CommonUtil.isEncryptedName(cachedPath));
            } else {
                UiThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(R.string.public_doc_info_memsize_leanness, Toast.LENGTH_LONG);
                    }
                }, false);
            }

            nameText.setText(name);
        }
        // Runs last so the newly set bitmap is fitted to the final layout size.
        updateLayoutSize();
    }

    /**
     * One RoamingRecord selects record mode. One String sets a plain path. Two values must be a
     * String and a Long, the encoded path and the record id, and any other types there throw on
     * the cast or the unboxing. Null, other lengths and other single types leave the earlier state
     * in place. Record mode does not clear filePath.
     */
    public final void setData(Object... data) {
        if (data != null) {
            if (data.length == 1) {
                if (data[0] instanceof RoamingRecord) {
                    roamingRecord = (RoamingRecord) data[0];
                    isRecordMode = true;
                } else if (data[0] instanceof String) {
                    filePath = (String) data[0];
                    isRecordFile = false;
                    isRecordMode = false;
                }

            } else if (data.length == 2) {
                recordPath = (String) data[0];
                recordId = (Long) data[1];
                filePath = HistoryPathCodec.decode(recordPath);
                isRecordFile = true;
                isRecordMode = false;
            }
        }
    }

    public final View getView() {
        return rootView;
    }

    public static void dispose() {
    }

    /** Receives the path of a record's thumbnail, handed back by the event's listener. */
    public interface ShotCallback {
        /**
         * Callers of this interface cast the result to a String path; an empty result leaves the
         * placeholder showing.
         */
        void onResult(Object result);
    }
}
