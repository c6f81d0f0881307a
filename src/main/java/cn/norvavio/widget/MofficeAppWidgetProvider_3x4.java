/*
 * Drives a 3x4 home-screen widget that steps through the app's document history. It shows one file
 * at a time with its name, a scaled thumbnail or a type icon, and a row of up to ten position
 * dots. History paths and their thumbnail files live in two parallel static lists filled by
 * loadHistory, together with the current index and one shared RemoteViews that every method edits.
 * onUpdate and the reload broadcast rebuild the list from index 0 and call initViews. NEXT and
 * PREV broadcasts move the index with wrap-around, push a quick filename-only update through
 * showCurrentFile, then schedule a full refreshWidget half a second later; onEnabled and
 * onDisabled set the app-wide flag onReceive checks before handling these actions.
 */
package cn.norvavio.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import unnamed.FileType;
import unnamed.BitmapUtils;
import unnamed.DocumentOpener;
import unnamed.FileUtilsHelper;
import unnamed.HistoryGalleryRecords;

public class MofficeAppWidgetProvider_3x4 extends AppWidgetProvider {
    /**
     * Document paths from the history records, in the order the record store returns them; entry i
     * pairs with historyFiles at i.
     */
    private static ArrayList<String> historyPaths= new ArrayList<String>();
    /**
     * Equals historyPaths.size() after each loadHistory; zero selects the empty-state layout in
     * initViews and stops NEXT and PREV from moving.
     */
    private static int historyCount = 0;
    /**
     * Index of the displayed entry, 0 by default; reloadQueue resets it, while NEXT and PREV
     * reload the list without resetting it.
     */
    private static int currentIndex ;

    /**
     * One RemoteViews shared by all calls. Actions added to it accumulate and are replayed in
     * order, so later methods re-hide and re-reset views before setting new state. It is created
     * on demand in onReceive and replaced with a fresh one in onUpdate.
     */
    private static RemoteViews remoteViews;

    /**
     * Path of the displayed file, re-read from historyPaths on each redraw.
     */
    private static String currentPath;
    /**
     * Runs the delayed full refresh after NEXT and PREV; the no-argument constructor binds it to
     * the looper of the thread that first loads this class.
     */
    private static Handler handler = new Handler();
    /**
     * Context from the latest onReceive on this instance, read by the delayed refresh Runnable,
     * which runs after onReceive has returned.
     */
    private Context lastContext;
    
    /**
     * Thumbnail file for each history path, built from OfficeApp.getThumbnailPath; the file may
     * not exist, which initViews checks before using it.
     */
    private static ArrayList<File> historyFiles = new ArrayList<File>();
    
    /**
     * Pushes a fast partial update after the index moves: filename and dots only. The thumbnail
     * and empty-state views are hidden so the previous file's image does not appear under the new
     * name. The full image and click targets come from the refreshWidget call that NEXT and PREV
     * schedule afterwards. Requires at least one entry and currentIndex in range.
     */
    private void showCurrentFile(Context mContext, RemoteViews remoteViews){
        currentPath = historyPaths.get(currentIndex);
        remoteViews.setViewVisibility(R.id.app_widget_text_filename, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_img_file, View.GONE);
        remoteViews.setViewVisibility(R.id.app_widget_noFiles, View.GONE);
        // Hiding every dot before showing historyCount of them matters because the shared views
        // replay all accumulated actions; without it, dots made visible for a longer history would
        // stay visible.
        hideAllItems();
        setVisibleItems();
        
        String filename = new File(currentPath).getName();
        remoteViews.setTextViewText(R.id.app_widget_text_filename, filename);
        // Reset every dot to the normal image first, so only the new position ends up selected.
        resetItemImages();
        highlightItem(currentIndex + 1);
        
        // Sends the shared views to every instance of this provider, not only to the ids of one
        // update call.
        AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(mContext);
        //更新AppWidget 
        ComponentName cn = new ComponentName(mContext, MofficeAppWidgetProvider_3x4.class);
        appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(cn), remoteViews);
    }
    
    /**
     * Builds the complete widget state into the shared views. With an empty history it shows the
     * no-history text. Otherwise it shows the current file with its thumbnail or type icon, and
     * wires the image, next and previous taps. With needCheckHistory set, a current file that no
     * longer exists on disk and passes FileUtilsHelper.isPathAllowed is dropped from history, and
     * the widget is rebuilt from index 0. The open and logo buttons are wired in both cases.
     */
    private void initViews(Context mContext, RemoteViews remoteViews,boolean needCheckHistory) {
        String str = "initViews----->"+historyCount;
        if (historyCount == 0) {
            remoteViews.setViewVisibility(R.id.app_widget_text_filename, View.GONE);
            remoteViews.setViewVisibility(R.id.app_widget_img_file, View.GONE);
            remoteViews.setViewVisibility(R.id.app_widget_noFiles, View.VISIBLE);
            remoteViews.setTextViewText(R.id.app_widget_noFiles, mContext.getResources().getString(R.string.noHistoryFiles));
            hideAllItems();
        } else {
            remoteViews.setViewVisibility(R.id.app_widget_text_filename, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.app_widget_img_file, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.app_widget_noFiles, View.GONE);
            hideAllItems();
            setVisibleItems();
            currentPath = historyPaths.get(currentIndex);
            String filename = new File(currentPath).getName();
            remoteViews.setTextViewText(R.id.app_widget_text_filename, filename);
            
            // With no mounted external storage and no known sdcard root, the no-files view appears
            // with the unmounted message; the rest of the setup still runs.
            if(!OfficeApp.isExternalStorageMounted()
                    && OfficeApp.getInstance().sdcardRoot ==null){
                MofficeAppWidgetProvider_3x4.remoteViews.setViewVisibility(R.id.app_widget_noFiles, View.VISIBLE);
                MofficeAppWidgetProvider_3x4.remoteViews.setTextViewText(R.id.app_widget_noFiles, 
                        mContext.getResources().getString(R.string.sdcard_unmount));
            }
            
            String imgPath = historyFiles.get(currentIndex).getAbsolutePath();
            // The nested refreshWidget passes false, so at most one missing file is dropped per
            // reload. After it returns, this call still sets the dots and buttons for the reloaded
            // list, and its caller pushes the views again.
            if (needCheckHistory
                    && !new File(currentPath).exists() 
                    && FileUtilsHelper.isPathAllowed(currentPath)){
                OfficeApp.getInstance().removeDocumentRecord(currentPath,true);
                OfficeApp.getInstance().deleteCache(currentPath);
                reloadQueue();
                refreshWidget(mContext,false);
            } else {
                // The cached thumbnail is used only when both the document and its thumbnail file
                // exist; otherwise a type icon is shown.
                if(new File(currentPath).exists() && new File(imgPath).exists()){
                    
                    // ImageView does not reload when given the URI it already shows, so clearing
                    // it first forces the widget to read the image again even when the path is
                    // unchanged.
                    MofficeAppWidgetProvider_3x4.remoteViews.setImageViewUri(R.id.app_widget_img_file,Uri.parse(""));
                    
                    String imgFullPath = historyFiles.get(currentIndex).getAbsolutePath();
                    int[] bitmapXY = BitmapUtils.getImageSize(imgFullPath);
                    //放置图片的路径，以"widget_"开头
                    String widgetImgPath = OfficeApp.getInstance().historyDir + "widget_"+ historyFiles.get(currentIndex).getName();
                    
                    int wwdth = mContext.getResources().getDisplayMetrics().widthPixels;
                    
                    String da = mContext.getResources().getDisplayMetrics().densityDpi +";"+mContext.getResources().getDisplayMetrics().widthPixels+";"+mContext.getResources().getDisplayMetrics().heightPixels;
                    
                    // Target width is 7/10 of three quarters of the screen width in pixels,
                    // computed in int arithmetic before widening to float. For 1080 px: 1080*3/4 =
                    // 810 and 810*7/10 = 567. A 300x400 thumbnail then gets scaleW 1.89 and
                    // newHeight 756, which keeps its aspect ratio.
                    float newWidth = wwdth * 3/4*7/10;//ImageView的宽度
                    float scaleW = newWidth / bitmapXY[0];//计算宽度的缩放比例
                    float newHeight = (bitmapXY[1] * scaleW);//新图片高度
                    
                    String zs = "imgPath------>"+imgFullPath;
                    Bitmap resizedBitmap = BitmapUtils.loadScaled(imgFullPath, (int)newWidth,(int) newHeight);
                    //本地如果没有就写入
                    if (!new File(widgetImgPath).exists() && resizedBitmap!=null) {
                        BitmapUtils.savePng(resizedBitmap, widgetImgPath);
                        resizedBitmap.recycle();
                    }
                    
                    String sd= "widgetImgPath------>"+widgetImgPath;
                    // Points the image view at the widget_ copy by its plain file path, not at the
                    // original thumbnail.
                    MofficeAppWidgetProvider_3x4.remoteViews.setImageViewUri(R.id.app_widget_img_file,Uri.parse(new File(widgetImgPath).toString()));
                    
                }else {
                    //如果不存在缩略图，就显示默认的图标
                    String fileName = new File(currentPath).getName();
                    FileType fileType = unnamed.FileTypeUtils.getFileType(fileName);
                    
                    // Fallback icon by file type. DOC and DOCX each have their own icon, both
                    // spreadsheet types share one, both presentation types share one, and any
                    // other type gets the text icon.
                    if (fileType.equals(FileType.DOC)) {
                        MofficeAppWidgetProvider_3x4.remoteViews.setImageViewResource(R.id.app_widget_img_file,R.drawable.doc);
                    } else if (fileType.equals(FileType.DOCX)) {
                        MofficeAppWidgetProvider_3x4.remoteViews.setImageViewResource(R.id.app_widget_img_file,R.drawable.docx);
                    } else if (fileType.equals(FileType.XLS) || fileType.equals(FileType.XLSX)) {
                        MofficeAppWidgetProvider_3x4.remoteViews.setImageViewResource(R.id.app_widget_img_file,R.drawable.et);
                    } else if (fileType.equals(FileType.PPT) || fileType.equals(FileType.PPTX)) {
                        MofficeAppWidgetProvider_3x4.remoteViews.setImageViewResource(R.id.app_widget_img_file,R.drawable.ppt);
                    }else {
                        MofficeAppWidgetProvider_3x4.remoteViews.setImageViewResource(R.id.app_widget_img_file,R.drawable.txt);
                    }
                }
            
                String sssss= "filePath----->"+currentPath;
                String fullPath = currentPath;
                Intent intent = DocumentOpener.createOpenIntent(mContext, fullPath, null, false, null, false, false);
                if (intent != null) {
                    // PendingIntents with the same request code are matched on action, data and
                    // component but not extras, and flag 0 returns an existing match unchanged.
                    // The timestamp action makes each intent distinct, so a tap opens the current
                    // file rather than one wired earlier.
                    intent.setAction("" + System.currentTimeMillis());
                    
                    PendingIntent pd = PendingIntent.getActivity(mContext, 0, intent, 0);
                    MofficeAppWidgetProvider_3x4.remoteViews.setOnClickPendingIntent(R.id.app_widget_img_file, pd);
                } else {
                    // With no open intent for this file, a toast is shown and the image gets no
                    // new click target.
                    Toast.makeText(mContext, mContext.getText(R.string.documentmanager_nosupport), Toast.LENGTH_SHORT).show();
                }
            }
        
            // Dots show the position modulo 10 through highlightItem.
            resetItemImages();
            highlightItem(currentIndex + 1);
          //下一张,上一张
            Intent intentEvent = new Intent("cn.norvavio.widget.NEXT");
            PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, 0, intentEvent, 0);
            remoteViews.setOnClickPendingIntent(R.id.app_widget_next_btn, pendIntent);
            
            intentEvent = new Intent("cn.norvavio.widget.PREV");
            pendIntent = PendingIntent.getBroadcast(mContext, 0, intentEvent, 0);
            remoteViews.setOnClickPendingIntent(R.id.app_widget_prev_btn, pendIntent);
        }
        
        // The open button launches DocumentManager with action=newfile in its extras; the
        // timestamp action again keeps the PendingIntent from matching an older one.
        Bundle localBundle = new Bundle();
        localBundle.putString("action", "newfile");
        Intent intent = new Intent();
        intent.setAction("" + System.currentTimeMillis());
        intent.setClass(mContext, DocumentManager.class);
        intent.putExtras(localBundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.app_widget_open_btn, pendingIntent);
        
        intent = new Intent();
        intent.setAction("" + System.currentTimeMillis());
        intent.setClass(mContext, DocumentManager.class);
        // The logo button uses request code 1 and FLAG_UPDATE_CURRENT, so it does not collide with
        // the open button's request code 0.
        PendingIntent pd = PendingIntent.getActivity(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.app_widget_logo_btn, pd);
        
    }
    
    /**
     * Rebuilds the full state and pushes it to all instances of this provider; the delayed NEXT
     * and PREV refresh and the reload action both go through here.
     */
    private void refreshWidget(Context mContext ,boolean needCheckHistory){
        initViews(mContext, remoteViews,needCheckHistory);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
        ComponentName cn = new ComponentName(mContext, MofficeAppWidgetProvider_3x4.class);
        appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(cn), remoteViews);
    }
    
    /**
     * Shows one dot per history entry, capped at ten: any count above nine shows all ten. Callers
     * reach it only with at least one entry, after hideAllItems.
     */
    private static void setVisibleItems()
    {
      if (historyCount == 1)
      {
        remoteViews.setViewVisibility(R.id.app_widget_item1, View.VISIBLE);
      }
      else if (historyCount == 2)
      {
        remoteViews.setViewVisibility(R.id.app_widget_item1, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item2, View.VISIBLE);
      }
      else if (historyCount == 3)
      {
        remoteViews.setViewVisibility(R.id.app_widget_item1, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item2, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item3, View.VISIBLE);
      }
      else if (historyCount == 4)
      {
        remoteViews.setViewVisibility(R.id.app_widget_item1, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item2, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item3, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item4, View.VISIBLE);
      }
      else if (historyCount == 5)
      {
        remoteViews.setViewVisibility(R.id.app_widget_item1, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item2, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item3, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item4, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item5, View.VISIBLE);
      }
      else if (historyCount == 6)
      {
        remoteViews.setViewVisibility(R.id.app_widget_item1, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item2, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item3, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item4, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item5, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item6, View.VISIBLE);
      }
      else if (historyCount == 7)
      {
        remoteViews.setViewVisibility(R.id.app_widget_item1, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item2, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item3, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item4, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item5, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item6, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item7, View.VISIBLE);
      }
      else if (historyCount == 8)
      {
        remoteViews.setViewVisibility(R.id.app_widget_item1, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item2, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item3, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item4, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item5, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item6, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item7, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item8, View.VISIBLE);
      }
      else if (historyCount == 9)
      {
        remoteViews.setViewVisibility(R.id.app_widget_item1, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item2, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item3, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item4, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item5, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item6, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item7, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item8, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.app_widget_item9, View.VISIBLE);
      }
      else
      {
          remoteViews.setViewVisibility(R.id.app_widget_item1, View.VISIBLE);
          remoteViews.setViewVisibility(R.id.app_widget_item2, View.VISIBLE);
          remoteViews.setViewVisibility(R.id.app_widget_item3, View.VISIBLE);
          remoteViews.setViewVisibility(R.id.app_widget_item4, View.VISIBLE);
          remoteViews.setViewVisibility(R.id.app_widget_item5, View.VISIBLE);
          remoteViews.setViewVisibility(R.id.app_widget_item6, View.VISIBLE);
          remoteViews.setViewVisibility(R.id.app_widget_item7, View.VISIBLE);
          remoteViews.setViewVisibility(R.id.app_widget_item8, View.VISIBLE);
          remoteViews.setViewVisibility(R.id.app_widget_item9, View.VISIBLE);
          remoteViews.setViewVisibility(R.id.app_widget_item10, View.VISIBLE);
      }
    }
    /**
     * Hides all ten dots. It is paired with setVisibleItems, so a shorter history leaves no stale
     * dots.
     */
    private static void hideAllItems(){
        remoteViews.setViewVisibility(R.id.app_widget_item1, View.GONE);
        remoteViews.setViewVisibility(R.id.app_widget_item2, View.GONE);
        remoteViews.setViewVisibility(R.id.app_widget_item3, View.GONE);
        remoteViews.setViewVisibility(R.id.app_widget_item4, View.GONE);
        remoteViews.setViewVisibility(R.id.app_widget_item5, View.GONE);
        remoteViews.setViewVisibility(R.id.app_widget_item6, View.GONE);
        remoteViews.setViewVisibility(R.id.app_widget_item7, View.GONE);
        remoteViews.setViewVisibility(R.id.app_widget_item8, View.GONE);
        remoteViews.setViewVisibility(R.id.app_widget_item9, View.GONE);
        remoteViews.setViewVisibility(R.id.app_widget_item10, View.GONE);
    }
    
    /**
     * Sets all ten dots to the unselected image before highlightItem selects one.
     */
    private static void resetItemImages()
    {
      remoteViews.setImageViewResource(R.id.app_widget_item1, R.drawable.widget_item);
      remoteViews.setImageViewResource(R.id.app_widget_item2, R.drawable.widget_item);
      remoteViews.setImageViewResource(R.id.app_widget_item3, R.drawable.widget_item);
      remoteViews.setImageViewResource(R.id.app_widget_item4, R.drawable.widget_item);
      remoteViews.setImageViewResource(R.id.app_widget_item5, R.drawable.widget_item);
      remoteViews.setImageViewResource(R.id.app_widget_item6, R.drawable.widget_item);
      remoteViews.setImageViewResource(R.id.app_widget_item7, R.drawable.widget_item);
      remoteViews.setImageViewResource(R.id.app_widget_item8, R.drawable.widget_item);
      remoteViews.setImageViewResource(R.id.app_widget_item9, R.drawable.widget_item);
      remoteViews.setImageViewResource(R.id.app_widget_item10, R.drawable.widget_item);
    }
    
    /**
     * Starts from the first entry and reloads history; used on widget update, on the reload
     * action, and after a missing file is dropped.
     */
    private void reloadQueue(){
        currentIndex = 0;
        String str="MofficeAppWidgetProvider_3x4 reloadQueue------->"+this.hashCode();
        loadHistory();
    }
    
    
    /**
     * Rebuilds both lists from the stored history records. A null path array leaves the lists
     * empty and historyCount at zero. Thumbnails are added in the same order as paths, so the two
     * lists share indices. currentIndex is not changed here.
     */
    private static void loadHistory()
    {
          historyFiles.clear();
          historyPaths.clear();
          HistoryGalleryRecords.loadRecords(HistoryGalleryRecords.getLocalRecordPath());
          String[] arrayOfString = HistoryGalleryRecords.getRecordPaths(true);
          
          if (arrayOfString != null)
          {
            for (int i = 0; i < arrayOfString.length; i++)
            {
              historyPaths.add(arrayOfString[i]);
            }
          }
          
          historyCount = historyPaths.size();
          String s = "historySize----->"+historyCount;
          for (String str : historyPaths)
          {
                // Only builds the File object; initViews checks later whether the thumbnail
                // exists.
                File file = new File(OfficeApp.getThumbnailPath(str));
                historyFiles.add(file);
          }
    }
    
    /**
     * Selects the dot for a 1-based position modulo 10. currentIndex 0 gives index 1 and item1;
     * currentIndex 9 gives 10 % 10 = 0 and item10; currentIndex 12 gives 13 % 10 = 3 and item3. A
     * history longer than ten therefore wraps around the row.
     */
    private static void highlightItem(int index)
    {
      switch (index % 10)
      {
      case 1:
        remoteViews.setImageViewResource(R.id.app_widget_item1, R.drawable.widget_item_selected);
        break;
      case 2:
        remoteViews.setImageViewResource(R.id.app_widget_item2, R.drawable.widget_item_selected);
        break;
      case 3:
        remoteViews.setImageViewResource(R.id.app_widget_item3, R.drawable.widget_item_selected);
        break;
      case 4:
        remoteViews.setImageViewResource(R.id.app_widget_item4, R.drawable.widget_item_selected);
        break;
      case 5:
        remoteViews.setImageViewResource(R.id.app_widget_item5, R.drawable.widget_item_selected);
        break;
      case 6:
        remoteViews.setImageViewResource(R.id.app_widget_item6, R.drawable.widget_item_selected);
        break;
      case 7:
        remoteViews.setImageViewResource(R.id.app_widget_item7, R.drawable.widget_item_selected);
        break;
      case 8:
        remoteViews.setImageViewResource(R.id.app_widget_item8, R.drawable.widget_item_selected);
        break;
      case 9:
        remoteViews.setImageViewResource(R.id.app_widget_item9, R.drawable.widget_item_selected);
        break;
      case 0:
        remoteViews.setImageViewResource(R.id.app_widget_item10, R.drawable.widget_item_selected);
        break;
      }
    }

    @Override
    public void onDeleted(Context mContext, int[] appWidgetIds) {
        super.onDeleted(mContext, appWidgetIds);
    }

    /**
     * Called when the last instance of this widget is removed; clearing the flag makes onReceive
     * ignore NEXT, PREV and reload broadcasts afterwards.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        OfficeApp.getInstance().setHasWidget(false);
    }

    /**
     * Called when the first instance is added; sets the flag onReceive checks. Because onReceive
     * calls super first, this runs before that check within the same broadcast.
     */
    @Override
    public void onEnabled(Context paramContext) {
        super.onEnabled(paramContext);
        OfficeApp.getInstance().setHasWidget(true);
        
    }

    /**
     * super.onReceive first dispatches the standard widget broadcasts to onUpdate, onEnabled and
     * the other callbacks. The custom actions are then handled here only while the app-wide widget
     * flag is set.
     */
    @Override
    public void onReceive(Context mcontext, Intent intent) {
        String sss ="MofficeAppWidgetProvider_3x4------->"+this.hashCode();
        super.onReceive(mcontext, intent);
        lastContext = mcontext;
        String action = intent.getAction();
        String ssss = "action------->"+action;
        if(action.equals("ACTION_APP_WIDGET_REQUEST_HISTORY_UPDATE")){
            // A history update request sets start mode 6 on the app whether or not a widget
            // exists.
            OfficeApp.getInstance().setStartMode(6);
        }
        if(OfficeApp.getInstance().hasWidget()){
            // The static views stay null in this process until onUpdate or this line creates them.
            if (remoteViews == null) {
                remoteViews = new RemoteViews(mcontext.getPackageName(),R.layout.widget_layout_3x4);
            }
            if (action.equals("cn.norvavio.widget.NEXT")) {
                // History is reloaded before stepping so the count is current, but currentIndex is
                // kept. With more than one entry it wraps from the last entry to 0; for example,
                // index 4 of 5 goes to 0.
                loadHistory();
                if(historyCount > 1){
                    if (currentIndex + 1 == historyCount) {
                        currentIndex = 0;
                    } else {
                        currentIndex = currentIndex + 1;
                    }
                  String str="showNextImg------>"+currentIndex;
                  showCurrentFile(mcontext, remoteViews);
                  // The full redraw with thumbnail and click targets follows 500 ms later, using
                  // the context saved from the latest broadcast on this instance.
                  handler.postDelayed(new Runnable() {
                      public final void run() {
                          refreshWidget(lastContext,false);
                      }
                  }, 500);
                  
                }
            } else if (action.equals("cn.norvavio.widget.PREV")) {
                loadHistory();
                if(historyCount > 1){
                    // Wraps backwards from index 0 to historyCount - 1; for example, 0 of 5 goes
                    // to 4.
                    if (currentIndex == 0) {
                        currentIndex = historyCount - 1;
                    } else {
                        currentIndex = currentIndex - 1;
                    }
                    showCurrentFile(mcontext, remoteViews);
                    handler.postDelayed(new Runnable() {
                        public final void run() {
                            refreshWidget(lastContext,false);
                        }
                    }, 500);
                }
            } else if(action.equals("ACTION_APP_WIDGET_RELOAD")){
                // Reload resets to the first entry and checks it on disk, dropping it from history
                // if it is missing.
                reloadQueue();
                refreshWidget(mcontext,true);
                
            }
        }
    }

    /**
     * Replaces the shared views with a fresh RemoteViews, so actions accumulated by earlier
     * updates are discarded. It then reloads history from index 0 and builds the state without
     * checking files on disk. Finally it pushes the views to the ids given here and logs the
     * add_widget event.
     */
    @Override
    public void onUpdate(Context mContext, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        super.onUpdate(mContext, appWidgetManager, appWidgetIds);
        remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_layout_3x4);
        
        reloadQueue();
        initViews(mContext, remoteViews,false);
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
        OfficeApp.getInstance().logEvent("add_widget");
    }

}
