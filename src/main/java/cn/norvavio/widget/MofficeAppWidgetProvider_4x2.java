/*
 * Drives a home-screen widget that lists recent documents three at a time, with previous and next
 * buttons to page through them. onUpdate and the reload broadcast fill every widget of this
 * provider from a page start, while the NEXT and PREV broadcasts redraw one widget after a 500 ms
 * delay. Each page's views come from createRemoteViews, which stores the neighbouring page indices
 * in the button intents, and bindItem or clearItem then fill the three slots. onReceive saves the
 * Context in mContext before anything else runs, and every helper reads that field, so the helpers
 * depend on onReceive having run first.
 */
package cn.norvavio.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.util.List;

import unnamed.FileRecord;
import unnamed.DocumentCatalog;
import unnamed.FeatureChecker;
import unnamed.FileType;
import unnamed.FileTypeUtils;
import unnamed.HistoryGalleryRecords;
import unnamed.HistoryManager;
import unnamed.HistoryPathCodec;
import unnamed.PreviewFileCache;
import unnamed.RecentItem;
import unnamed.BitmapUtils;
import unnamed.WindowUtils;
import unnamed.FileUtils;
import unnamed.ToastUtil;
import unnamed.StringUtils;

public class MofficeAppWidgetProvider_4x2 extends AppWidgetProvider {
    /**
     * The widget that the latest NEXT or PREV broadcast targets; the delayed update reads this
     * field when it runs, not when it was posted.
     */
    private int currentWidgetId;
    /**
     * The five id arrays are indexed by slot, 0 to 2 for left, middle and right, and bindItem and
     * clearItem use that slot number to index all of them.
     */
    private int[] lineIds = {R.id.widget_leftLine, R.id.widget_middleLine, R.id.widget_rightLine};
    private Context mContext;
    /**
     * Applied to each slot's name text by bindItem.
     */
    private float textSize = 12.0f;
    /**
     * Shared by all instances; it runs the delayed NEXT and PREV redraws.
     */
    private static Handler handler = new Handler();
    private int[] contentTextIds = {R.id.widget_leftContentTxt, R.id.widget_middleContentTxt, R.id.widget_rightContentTxt};
    private int[] contentImageIds = {R.id.widget_leftContentImg, R.id.widget_middleContentImg, R.id.widget_rightContentImg};
    private int[] nameIds = {R.id.widget_leftName, R.id.widget_middleName, R.id.widget_rightName};
    private int[] contentIds = {R.id.widget_leftContent, R.id.widget_middleContent, R.id.widget_rightContent};

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        OfficeApp application = OfficeApp.getInstance();
        application.trackPageViewNamed("add_widget_new");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Picks the pre-start activity in whichever of two packages matches this app's own package
     * name, compared without regard to case; every activity intent the widget builds targets it.
     */
    private static String getOpenActivityClassName() {
        return "jp.velberia.officekdrive".equalsIgnoreCase(OfficeApp.getInstance().getPackageName())
                ? "jp.velberia.officekdrive.documentmanager.PreStartActivity"
                : "cn.norvavio.moffice.documentmanager.PreStartActivity";
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidgets(appWidgetManager, appWidgetIds, 0);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Set before any branch and before super.onReceive, since onUpdate's updateWidgets and
            // every other helper read mContext.
            mContext = context;
            String action = intent.getAction();
            if (action != null) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MofficeAppWidgetProvider_4x2.class));
                if (appWidgetIds.length != 0) {
                    if (action.equals("cn.norvavio.widget.NEXT")) {
                        // Only intents carrying requestCode 100, as createRemoteViews builds them,
                        // are handled; the check also ensures getExtras is non-null below.
                        if (!hasRequestCode(intent)) return;
                        currentWidgetId = intent.getExtras().getInt("appWidgetId", -1);
                        // The first record of the page to show, which createRemoteViews stored as
                        // the current page start plus 3.
                        int nextIndex = intent.getExtras().getInt("nextIndex", -1);
                        List allRecords = HistoryGalleryRecords.loadRecentItems(mContext);
                        int allRecordsSize = allRecords.size();
                        // A next tap past the last record does nothing. Example: with 5 records
                        // and records 3 to 5 shown, nextIndex is 6, so the widget stays as it is.
                        if (nextIndex < allRecordsSize) {

                            // The new buttons point one record back, to the last record of the
                            // page before, and three records ahead. Example: nextIndex 3 gives
                            // prev 2 and next 6.
                            final RemoteViews remoteViews = createRemoteViews(currentWidgetId, nextIndex - 1, nextIndex + 3);

                            for (int i = 0; i < 3; i++) {
                                int index = nextIndex + i;
                                // Slots past the end of the list, or at a negative index, are
                                // cleared so a short last page shows no stale items. Example: with
                                // 5 records and nextIndex 3, slots 0 and 1 show records 3 and 4
                                // and slot 2 is cleared.
                                if (index < allRecordsSize && index >= 0) {
                                    String filePath = HistoryPathCodec.decode(((RecentItem) allRecords.get(index)).getFilePath());
                                    String fileId = ((RecentItem) allRecords.get(index)).getFileId();
                                    // A path that StringUtils.isEmpty reports as empty is replaced
                                    // by "", which bindItem treats as a slot without content.
                                    if (StringUtils.isEmpty(filePath)) {
                                        filePath = "";
                                    }
                                    String fileName = StringUtils.getFileName(filePath);
                                    // fileId goes in as bindItem's maskFileName; when it is
                                    // non-null it is shown as text instead of a preview.
                                    bindItem(remoteViews, filePath, fileId, fileName, i, index);
                                } else
                                    clearItem(remoteViews, i);
                            }

                            // Pushes the views after 500 ms on the static handler, whereas
                            // updateWidgets pushes them at once.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
                                    appWidgetManager.updateAppWidget(currentWidgetId, remoteViews);
                                }
                            }, 500L);
                        }
                    } else if (action.equals("cn.norvavio.widget.PREV")) {
                        if (!hasRequestCode(intent)) return;
                        currentWidgetId = intent.getExtras().getInt("appWidgetId", -1);
                        // createRemoteViews stored this as the shown page's first index minus 1.
                        int prevIndex = intent.getExtras().getInt("preIndex", -1);
                        List allRecords = HistoryGalleryRecords.loadRecentItems(mContext);
                        int allRecordsSize = allRecords.size();
                        // An index of 0 or below means the first page is already showing, so
                        // nothing happens.
                        if (prevIndex > 0) {
                            // Example: preIndex 5 shows records 3 to 5 with prev 2 and next 6;
                            // preIndex 2 shows records 0 to 2 with prev -1, which the check above
                            // then ignores.
                            final RemoteViews remoteViews = createRemoteViews(currentWidgetId, prevIndex - 3, prevIndex + 1);

                            // the previous page ends at prevIndex
                            for (int i = 2; i >= 0; i--) {
                                // Slot i gets record preIndex - 2 + i, filled from the right slot
                                // leftwards. Example: preIndex 5 puts records 5, 4 and 3 into
                                // slots 2, 1 and 0.
                                int index = prevIndex + i - 3 + 1;
                                // If the list has shrunk below an index, the handler returns and
                                // the widget keeps its current page instead of showing a partial
                                // one.
                                if (allRecordsSize > index) {
                                    String filePath = HistoryPathCodec.decode(((RecentItem) allRecords.get(index)).getFilePath());
                                    String fileId = ((RecentItem) allRecords.get(index)).getFileId();
                                    if (StringUtils.isEmpty(filePath)) {
                                        filePath = "";
                                    }
                                    String fileName = StringUtils.getFileName(filePath);
                                    bindItem(remoteViews, filePath, fileId, fileName, i, index);
                                } else
                                    return;
                            }

                            handler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
                                    appWidgetManager.updateAppWidget(currentWidgetId, remoteViews);
                                }
                            }, 500L);
                        }
                    } else if (action.equals("ACTION_APP_WIDGET_RELOAD")) {
                        int widgetIndex = 0;
                        if (intent.getExtras() != null) {
                            // A missing widgetIndex counts as 0. Example: widgetIndex 7 gives 7 -
                            // 7 % 3 = 6, so every widget then shows records 6 to 8.
                            widgetIndex = intent.getExtras().getInt("widgetIndex", 0);
                        }
                        // start at the first item of the page holding widgetIndex
                        updateWidgets(appWidgetManager, appWidgetIds, widgetIndex - widgetIndex % 3);
                    }
                    // An OPEN broadcast that reaches this receiver shows a file-not-exist toast;
                    // the OPEN intents bindItem builds go to an activity instead.
                    if (action.equals("cn.norvavio.widget.OPEN")) {
                        ToastUtil.show(R.string.documentmanager_fileNotExist, Toast.LENGTH_LONG);
                    }
                    super.onReceive(context, intent);
                }
            }
        }
    }

    private static boolean hasRequestCode(Intent intent) {
        // A missing requestCode extra counts as -1 and fails the test.
        if (intent.getExtras() != null && intent.getExtras().getInt("requestCode", -1) == 100) {
            return true;
        }
        return false;
    }

    /**
     * Reads the recent list once and gives every widget id the same page starting at recordIndex,
     * with its buttons pointing to recordIndex - 1 and recordIndex + 3.
     */
    private void updateWidgets(AppWidgetManager appWidgetManager, int[] appWidgetIds, int recordIndex) {
        final List allRecords = HistoryGalleryRecords.loadRecentItems(mContext);
        int allRecordsSize = allRecords.size();
        for (int j = 0; j < appWidgetIds.length; j++) {
            final int currentWidgetId = appWidgetIds[j];
            final RemoteViews remoteViews = createRemoteViews(currentWidgetId, recordIndex - 1, recordIndex + 3);

            for (int i = 0; i < 3; i++) {
                int index = recordIndex + i;
                if (index >= 0 && allRecordsSize > index) {
                    String filePath = HistoryPathCodec.decode(((RecentItem) allRecords.get(index)).getFilePath());
                    String fileId = ((RecentItem) allRecords.get(index)).getFileId();
                    if (StringUtils.isEmpty(filePath)) {
                        filePath = "";
                    }
                    String fileName = StringUtils.getFileName(filePath);
                    bindItem(remoteViews, filePath, fileId, fileName, i, index);
                } else
                    clearItem(remoteViews, i);
            }


            appWidgetManager.updateAppWidget(currentWidgetId, remoteViews);
        }
    }

    /**
     * Fills one slot with a record: a coloured stripe by document type, the name, a preview and a
     * click that opens the file. maskFileName carries the record's fileId, and absoluteIndex is
     * the record's position in the whole list.
     */
    private void bindItem(RemoteViews remoteViews, String filePath, String maskFileName, String fileName, int index, int absoluteIndex) {
        remoteViews.setFloat(nameIds[index], "setTextSize", textSize);
        if (filePath.equals("")) {
            remoteViews.setImageViewResource(lineIds[index], WindowUtils.isPhone(mContext) ? R.color.phone_writer_theme_color : R.drawable.widget_blue_line);
        } else if (filePath != null && StringUtils.contains(DocumentCatalog.markupSuffixes, StringUtils.getExtension(filePath).toLowerCase())) {
            FileRecord.FileType appType;
            appType = OfficeApp.getInstance().getFileKind(filePath);
            if (appType != null) {
                if (appType == FileRecord.FileType.WRITER) {
                    remoteViews.setImageViewResource(lineIds[index], WindowUtils.isPhone(mContext) ? R.color.phone_writer_theme_color : R.drawable.widget_blue_line);
                } else
                    if (appType == FileRecord.FileType.ET) {
                    remoteViews.setImageViewResource(lineIds[index], WindowUtils.isPhone(mContext) ? R.color.phone_ss_theme_color : R.drawable.widget_green_line);
                }
            }
        } else {
            // Stripe by file type: spreadsheets green, presentations yellow, PDF red, anything
            // else blue; phones get theme colours and other devices line drawables.
            FileType fileType;
            fileType = FileTypeUtils.getFileType(filePath);
            if (fileType.equals(FileType.XLS) || fileType.equals(FileType.XLSX)) {
                remoteViews.setImageViewResource(lineIds[index], WindowUtils.isPhone(mContext) ? R.color.phone_ss_theme_color : R.drawable.widget_green_line);
            } else if (fileType.equals(FileType.PPT) || fileType.equals(FileType.PPTX)) {
                remoteViews.setImageViewResource(lineIds[index], WindowUtils.isPhone(mContext) ? R.color.phone_ppt_theme_color : R.drawable.widget_yellow_line);
            } else if (fileType.equals(FileType.PDF)) {
                remoteViews.setImageViewResource(lineIds[index], WindowUtils.isPhone(mContext) ? R.color.phone_pdf_theme_color : R.drawable.widget_red_line);
            } else {
                remoteViews.setImageViewResource(lineIds[index], WindowUtils.isPhone(mContext) ? R.color.phone_writer_theme_color : R.drawable.widget_blue_line);
            }
        }

        remoteViews.setTextViewText(nameIds[index], fileName);

        // An empty path hides both text and image; a fileId is shown as text; otherwise the slot
        // shows a cached thumbnail, or a type icon when there is none.
        if (filePath.equals("")) {
            remoteViews.setViewVisibility(contentTextIds[index], View.GONE);
            remoteViews.setViewVisibility(contentImageIds[index], View.GONE);
        } else if (maskFileName != null) {
            remoteViews.setViewVisibility(contentTextIds[index], View.VISIBLE);
            remoteViews.setViewVisibility(contentImageIds[index], View.GONE);
            remoteViews.setTextViewText(contentTextIds[index], maskFileName);
        } else {
            OfficeApp.getInstance();
            // Looks for a preview image cached for this path; if none exists, a thumbnail from
            // HistoryManager is saved as PNG under PreviewFileCache's widget path and counted as
            // present.
            String maskFilePath = OfficeApp.getWidgetPath(filePath);
            boolean imageFlag = FileUtils.exists(maskFilePath);
            if (!imageFlag) {
                Bitmap cacheBitmap = HistoryManager.getInstance(mContext).getThumbnailByPath(filePath);
                if (cacheBitmap != null) {
                    BitmapUtils.savePng(cacheBitmap, PreviewFileCache.getWidgetPath(filePath));
                    imageFlag = true;
                }
            }

            // without the file or its thumbnail, show the icon of the file type
            if (!new File(filePath).exists() || !imageFlag) {
                // The icon is chosen from the file name and differs between tablets and other
                // devices; DOC/DOCX, XLS/XLSX, PPT/PPTX and PDF each have their own, and anything
                // else gets the text icon.
                boolean isTablet = WindowUtils.isTablet(mContext);
                remoteViews.setViewVisibility(contentTextIds[index], View.GONE);
                remoteViews.setViewVisibility(contentImageIds[index], View.VISIBLE);
                FileType fileType1 = FileTypeUtils.getFileType(fileName);
                if (fileType1.equals(FileType.DOC) || fileType1.equals(FileType.DOCX)) {

                    remoteViews.setImageViewResource(contentImageIds[index], isTablet ? R.drawable.public_doc : R.drawable.documents_icon_doc);
                } else if (fileType1.equals(FileType.XLS) || fileType1.equals(FileType.XLSX)) {

                    remoteViews.setImageViewResource(contentImageIds[index], isTablet ? R.drawable.public_et : R.drawable.documents_icon_xls);
                } else if (fileType1.equals(FileType.PPT) || fileType1.equals(FileType.PPTX)) {

                    remoteViews.setImageViewResource(contentImageIds[index], isTablet ? R.drawable.public_ppt : R.drawable.documents_icon_ppt);
                } else if (fileType1.equals(FileType.PDF)) {

                    remoteViews.setImageViewResource(contentImageIds[index], isTablet ? R.drawable.public_pdf : R.drawable.documents_icon_pdf);
                } else {
                    remoteViews.setImageViewResource(contentImageIds[index], isTablet ? R.drawable.public_txt : R.drawable.documents_icon_text);
                }
            } else {
                remoteViews.setViewVisibility(contentTextIds[index], View.GONE);
                remoteViews.setViewVisibility(contentImageIds[index], View.VISIBLE);
                remoteViews.setImageViewBitmap(contentImageIds[index], BitmapUtils.loadBitmap(maskFilePath));
            }
        }

        Intent intent = new Intent("cn.norvavio.widget.OPEN");
        Bundle bundle = new Bundle();
        bundle.putString("FILEPATH", filePath);
        // The absolute record index, under the same extra name the reload branch reads to pick its
        // page.
        bundle.putInt("widgetIndex", absoluteIndex);
        intent.setClassName(mContext, getOpenActivityClassName());
        intent.putExtras(bundle);
        // The request code is the record index, so it differs per slot and per page. Intents that
        // differ only in extras count as the same PendingIntent, so slots sharing a code would open
        // the same file with FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, absoluteIndex, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(contentIds[index], pendingIntent);
    }

    /**
     * Blanks one slot: default stripe, empty name, no preview. Its click keeps the empty intent
     * createRemoteViews set.
     */
    private void clearItem(RemoteViews remoteViews, int index) {
        remoteViews.setImageViewResource(lineIds[index], WindowUtils.isPhone(mContext) ? R.color.phone_writer_theme_color : R.drawable.widget_blue_line);
        remoteViews.setTextViewText(nameIds[index], "");
        remoteViews.setViewVisibility(contentTextIds[index], View.GONE);
        remoteViews.setViewVisibility(contentImageIds[index], View.GONE);
    }

    /**
     * Builds the phone or non-phone 4x2 layout and wires its buttons: the NEXT and PREV broadcasts
     * carry nextIndex or preIndex, the widget id and requestCode 100, while the new-file, logo and
     * slot clicks start the pre-start activity.
     */
    private RemoteViews createRemoteViews(int currentWidgetId, int preIndex, int nextIndex) {
        RemoteViews remoteViews = null;
        boolean isPhone = WindowUtils.isPhone(mContext);
        if (isPhone) {
            remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.public_widget_layout_phone_4x2);
        } else {
            remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.public_widget_layout_4x2);
        }
        Intent intent = new Intent("cn.norvavio.widget.NEXT");
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", 100);
        intent.putExtra("requestCode", 100);
        intent.putExtra("nextIndex", nextIndex);
        intent.putExtra("appWidgetId", currentWidgetId);
        // Every PendingIntent here uses the widget id as request code; NEXT and PREV stay distinct
        // through their actions, and FLAG_UPDATE_CURRENT replaces their extras with this page's
        // indices.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, currentWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.app_widget_next_btn, pendingIntent);
        intent = new Intent("cn.norvavio.widget.PREV");
        // requestCode comes in through the bundle here and through putExtra for NEXT;
        // hasRequestCode reads both the same way.
        intent.putExtras(bundle);
        intent.putExtra("preIndex", preIndex);
        intent.putExtra("appWidgetId", currentWidgetId);
        pendingIntent = PendingIntent.getBroadcast(mContext, currentWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.app_widget_prev_btn, pendingIntent);
        // Read-only mode hides the new-file button.
        if (FeatureChecker.isReadOnly()) {
            remoteViews.setViewVisibility(R.id.app_widget_open_btn, View.GONE);
        } else {
            intent = new Intent("cn.norvavio.widget.NEWFILE");
            intent.setClassName(mContext, getOpenActivityClassName());
            pendingIntent = PendingIntent.getActivity(mContext, currentWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.app_widget_open_btn, pendingIntent);
        }

        // The logo opens the pre-start activity as a launcher entry in a new task.
        intent = new Intent("cn.norvavio.widget.MAIN");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setClassName(mContext, getOpenActivityClassName());
        pendingIntent = PendingIntent.getActivity(mContext, currentWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.app_widget_logo_btn, pendingIntent);

        // Each slot first gets a click on an empty intent, so a cleared slot opens no file;
        // bindItem replaces it for filled slots.
        for (int i = 0; i < contentIds.length; i++) {
            intent = new Intent();
            pendingIntent = PendingIntent.getActivity(mContext, currentWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(contentIds[i], pendingIntent);
        }
        return remoteViews;
    }

}
