/*
 * Shows the recently opened documents as a thumbnail gallery, with the selected file's name and
 * modification time, plus a toolbar popup, trial and promotion banners and several dialogs, all
 * hosted by a DocumentManager activity that calls the lifecycle hooks. History data flows from the
 * app-wide list into the static HistoryStore (loadList), then into historyPaths as at most ten
 * paths (loadPaths, via loadHistoryList), then into a parallel list of thumbnail files
 * (rebuildFileList), and finally into the gallery adapter (refreshGallery). Removing or
 * duplicating an item first changes HistoryStore and the app history, and rebuilds both lists only
 * when the gallery's animation finishes. The interactive flag blocks taps, toolbar groups and back
 * handling from the moment a file starts opening until onResume clears it. Several reloads run
 * through postDelayed or handler messages rather than immediately.
 */
package jp.velberia.officekdrive.documentmanager.history;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.ActivityController;
import jp.velberia.officekdrive.common.beans.AlertDialogBuilder;
import jp.velberia.officekdrive.common.beans.AnchorPopup;
import jp.velberia.officekdrive.common.beans.ConfirmDialog;
import jp.velberia.officekdrive.documentmanager.DocumentEntry;
import jp.velberia.officekdrive.documentmanager.DocumentManager;
import jp.velberia.officekdrive.documentmanager.storage.Storage;
import jp.velberia.officekdrive.documentmanager.storage.webdav.WebdavUtils;

import unnamed.AppConfig;
import unnamed.UILanguage;
import unnamed.DateUtil;
import unnamed.PayInfo;
import unnamed.ExpiredDialog;
import unnamed.FileUtil;
import unnamed.FileUtils;
import unnamed.InfoFetcher;
import unnamed.NoticeItem;
import unnamed.Membership;
import unnamed.StringUtil;
import unnamed.VersionChecker;

public class HistoryFiles extends LinearLayout
{
    /**
     * Receives the empty message 0 that scheduleUpdateCheck sends, either at once or after the
     * requested delay.
     */
    private Handler updateHandler = new UpdateHandler(this);
    
    /**
     * Set by casting the constructor's Context, so this view can only be built with a
     * DocumentManager; it serves as the Activity for dialogs, strings, toasts and startActivity
     * calls.
     */
    public DocumentManager documentManager;
    private View rootView;
    /**
     * Self-posting poll loop; onPause starts it and onResume stops it.
     */
    private RefreshTask refreshTask = new RefreshTask();
    LayoutInflater layoutInflater;
    MyGallery gallery;
    /**
     * Paths in gallery order, so index i here is gallery position i; loadHistoryList refills it
     * with at most ten entries, and duplicateSelected inserts into it directly before the store is
     * updated.
     */
    ArrayList<String> historyPaths = new ArrayList<String>();
    /**
     * Thumbnail files kept index-for-index with historyPaths; rebuildFileList must run after every
     * change to historyPaths to keep the two lists aligned.
     */
    private ArrayList<File> historyFiles;
    ImageButton appIconButton;
    private GroupPopup groupPopup;
    private Dialog aboutDialog;

    /**
     * Static, so it is shared by every instance; deleteSelectedFile and duplicateSelected set it
     * and onShown clears it.
     */
    public static boolean refreshNeeded = false;

    private ExpiredDialog guideView;
    
    /**
     * True while the collection-consent dialog is open; showGuide does nothing while it is set, so
     * the two dialogs never stack.
     */
    public boolean collectionShowing = false;
    
    /**
     * Cleared when a gallery click starts opening a file. While it is false, the gallery touch
     * listener swallows gestures, clicks and toolbar groups are ignored, and handleBackPress
     * reports the key as consumed. onResume sets it back to true.
     */
    boolean interactive = true;

    /**
     * Message codes for messageHandler: onStart posts them with delays and onPause removes any
     * still pending, so none of these dialogs appear after the screen is left.
     */
    private final int msgShowCollection = 1;
    
    private final int msgShowTryView = 2;
    
    private final int msgShowPromo = 3;
    
    private Handler messageHandler = new MessageHandler(this);
    
    /**
     * Null until the first refreshGallery call, which is why getHistoryCount reports 0 before
     * then.
     */
    HistoryGalleryAdapter galleryAdapter;
    
    /**
     * Orientation seen last, either at construction or through OrientationListener; onResume
     * reloads the gallery when the current orientation differs from it.
     */
    private int lastOrientation; 

    /**
     * Created lazily by scheduleUpdateCheck; VersionCheckTask reads it, so a check must not run
     * before scheduleUpdateCheck has built it.
     */
    private VersionChecker updateChecker;

    /**
     * Built in the constructor with refreshRunnable as its callback; refreshInfoFetchCount reads
     * its count and latest item.
     */
    private InfoFetcher infoFetcher; 
    
    /**
     * Group ids handed to groupPopup.setSelectedGroup by the toolbar buttons; toggleGroupPopup
     * passes -1 instead of any of these.
     */
    private final int toolbarOpenGroup = R.id.documents_toolbar_open_group;
    private final int toolbarCreateGroup = R.id.documents_toolbar_create_group;
    private final int toolbarShareGroup = R.id.documents_toolbar_share_group;
    private final int toolbarRemoveGroup = R.id.documents_toolbar_remove_group;
    private final int toolbarMoreGroup = R.id.documents_toolbar_more_group;
    
    private TextView recentFileNameView;
    private TextView readTimeView;
    
    /**
     * Must exist before infoFetcher is built, because the constructor hands it to the InfoFetcher.
     */
    private Runnable refreshRunnable;
    
    /**
     * Runs the version check off the main thread using the app_version string, the app channel and
     * AppConfig.versionCheckUrl, then reacts on the main thread. It relies on updateChecker having
     * been built by scheduleUpdateCheck.
     */
    final class VersionCheckTask extends AsyncTask<Void, Void, Integer> {
        private HistoryFiles owner;
        
        VersionCheckTask() {
            this.owner = HistoryFiles.this;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String appRemoteVersion = owner.documentManager.getString(R.string.app_version);
            String channel = OfficeApp.getInstance().readUmengChannel();
            return owner.updateChecker.checkVersion(AppConfig.versionCheckUrl, channel, appRemoteVersion);
        }
        
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only the value 6 from checkVersion shows the update dialog; any other result leaves
            // the screen unchanged.
            if (result.intValue() == 6) {
                owner.updateChecker.showUpdateDialog();
            }
        }
    }
    
    
    /**
     * Inflates the layout, wires every gallery and toolbar listener, and ends by raising the
     * history-update flag so that the first onResume reloads the gallery.
     */
    public HistoryFiles(Context context)
    {
        super(context);
        layoutInflater = LayoutInflater.from(context);
        // Throws ClassCastException if the context is not a DocumentManager.
        documentManager = (DocumentManager)context;
        historyFiles = new ArrayList<File>();
        
        // The runnable is built first because InfoFetcher takes it in its constructor on the next
        // line.
        refreshRunnable = new RefreshRunnable(this);
        infoFetcher = new InfoFetcher(context, refreshRunnable);
        
        // Inflated with no parent, so addView below gives the root LinearLayout's default params;
        // that is why getLayoutParams returns a non-null object to edit.
        rootView = layoutInflater.inflate(R.layout.documents_historyfiles, null);
        addView(rootView);
        
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The same params object, now MATCH_PARENT both ways, becomes this view's own layout
        // params as well, so both the root and this view fill their parent.
        this.setLayoutParams(params);

        // Baseline for the orientation comparison in onResume.
        this.lastOrientation = getResources().getConfiguration().orientation;
        documentManager.addListener(new OrientationListener());
         
        recentFileNameView = (TextView)findViewById(R.id.historyfiles_recentFileName);
        readTimeView = (TextView) findViewById(R.id.historyfiles_readtime);

        ImageView galleryView = (ImageView) findViewById(R.id.historyfiles_gallery_bg);
        // The OEM background is made visible only when loadOemBitmap returns a bitmap; otherwise
        // the view keeps the visibility set in the layout.
        Bitmap oemBg = DocumentManager.loadOemBitmap();
        if (oemBg != null) {
            galleryView.setVisibility(View.VISIBLE);
            galleryView.setImageBitmap(oemBg);
        }
        gallery = (MyGallery)findViewById(R.id.historyfiles_gallery);
        // Items other than the selected one are drawn at 60 percent opacity.
        gallery.setUnselectedAlpha(0.6f);
        // A key-up on the gallery closes any long-press path popup still on screen.
        gallery.setKeyupCallback(new Runnable() {
            @Override
            public void run() {
                dismissPopupWindow();
            }
        });

        gallery.setOnAnimatingListener(new MyGallery.OnAnimatingListener() {});
        gallery.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the gesture, so the gallery cannot scroll or fling while
                // a file is opening; false lets it handle touches as usual.
                if (!interactive) {
                    return true;
                }
                return false;
            }
        });
        // A long press shows the item's full path in a small popup anchored below it. An
        // out-of-range position leaves the path null, and checkFileExists then only toasts and may
        // drop the selected entry. Returning false leaves the event unconsumed.
        gallery.setOnItemLongClickListener(new MyAdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                String filePath = null;
                if (position >= 0 && position < getHistoryCount()) {
                    filePath = historyPaths.get(position);
                }
                if (checkFileExists(filePath)) {
                    TextView textView = new TextView(documentManager);
                    textView.setText(filePath);
                    textView.setTextColor(Color.BLACK);
                    LinearLayout layout = new LinearLayout(documentManager);
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layout.addView(textView);
                    layout.setLayoutParams(params);
                    // The previous popup is dismissed before the static reference is replaced, so
                    // at most one path popup is on screen.
                    dismissPopupWindow();
                    popupWindow = new AnchorPopup(view, layout);
                    popupWindow.showAt(false, AnchorPopup.ANCHOR_BOTTOM);
                }
                return false;
            }
        });
        // On each selection change, updates the name and time labels and frees thumbnails far from
        // what is on screen. A position of -1 or one outside the adapter leaves the path null, and
        // nothing happens.
        gallery.setOnItemSelectedListener(new MyAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                String filePath = null;
                if (position != -1) {
                    if (position >= 0 && position < getHistoryCount()) {
                        filePath = historyPaths.get(position);
                    }
                }
                if (filePath != null) {
                    showFileInfo(filePath);
                    // Release the thumbnails lying more than three items outside the visible range
                    galleryAdapter.releaseAll();
                    if (galleryAdapter != null) {
                        // Example: firstVisiblePosition 5 with 3 children gives 5..7, which is
                        // widened to 2..10. The front block then releases positions 0, 1 and 2.
                        // With 12 items the tail block releases 10 and 11; with 10 items the tail
                        // block releases nothing.
                        int activeStart = gallery.firstVisiblePosition;
                        int activeEnd = gallery.firstVisiblePosition + gallery.getChildCount() - 1;
                        // Both values are negative when nothing is laid out yet, and then nothing
                        // is released.
                        if (activeStart >= 0 && activeEnd >= 0) {
                            activeStart -= 3;
                            activeEnd += 3;
                            String log = "release view start and end :" + activeStart + ", " + activeEnd;
                            int[] release = new int[1];
                            // After the subtraction activeStart is always below
                            // firstVisiblePosition, so only the non-negative test decides; a
                            // widened start below 0 releases nothing at the front.
                            if (activeStart >= 0 && activeStart < gallery.firstVisiblePosition) {
                                release = new int[activeStart + 1];
                                for (int i=0; i<release.length; i++) {
                                    release[i] = i;
                                }
                                galleryAdapter.releasePositions(release);
                            }
                            // Releases from the widened end through getCount() - 1, inclusive, so
                            // the array length is getCount() - activeEnd.
                            if (activeEnd < galleryAdapter.getCount()) {
                                release = new int[galleryAdapter.getCount() - activeEnd];
                                for (int i=0; i<release.length; i++) {
                                    release[i] = activeEnd++;
                                }
                                galleryAdapter.releasePositions(release);
                            }
                        }
                    }
                }
            }
        });
        // Only a tap on the item that is already selected opens its file; a tap on any other item
        // only closes the path popup. Opening requires interactive to be true and the file to
        // exist.
        gallery.setOnItemClickListener(new MyAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dismissPopupWindow();
                if (interactive) {
                    if (getSelectedPosition() == position) {
                        if (position != -1 && position >= 0 && position < getHistoryCount()) {
                            OfficeApp.getInstance().logEvent("openfrom_history");
                            final String path = historyPaths.get(position);
                            if (checkFileExists(path)) {
                                // Set here and again inside the posted runnable, so touches are
                                // blocked from this point, before the open actually starts.
                                interactive = false;
                                ImageView imageView = HistoryGalleryAdapter.getItemImageView(view);
                                if (imageView != null) {
                                    // Dims the tapped thumbnail to 120 of 255; onResume restores
                                    // it to 255.
                                    imageView.setAlpha(120);
                                }
                                    // Posted to the gallery's queue, so the open runs after this
                                    // click callback has returned.
                                    gallery.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // HistoryStore.insertItem reads this flag: an entry
                                        // reopened from the gallery keeps its place and only gets
                                        // a new view time, instead of moving to the front.
                                        OfficeApp.getInstance().setHistoryOpenFromGallery(true);
                                        // The spinner stays up until onResume or stopProgress
                                        // hides it.
                                        final ProgressBar pBar = (ProgressBar)findViewById(R.id.circle_progressBar);
                                        if (pBar.getVisibility() != View.VISIBLE) {
                                            pBar.setVisibility(View.VISIBLE);
                                        }
                                        interactive = false;
                                        documentManager.openFile(path, false, null, true);
                                    }
                                });
                             }
                        }
                    }
                }
            }
        });
        // The app icon toggles the toolbar group popup; its image switches between the normal and
        // pressed icons in hideGroupPopup and showToolbarGroup.
        appIconButton = (ImageButton)findViewById(R.id.documentmanager_appicon);
        appIconButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                toggleGroupPopup();
            }
        });
        groupPopup = new GroupPopup(this);
        
        final View toolbar = findViewById(R.id.ribbon_toolbar_layout);
        // The Japanese UI gets a fixed toolbar height of 80 dp, converted to pixels with the app's
        // density.
        if (AppConfig.currentLanguage == UILanguage.UILanguage_japan) {
            toolbar.getLayoutParams().height = (int) (80 * OfficeApp.density);
        }
        
        toolbar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch that lands on the toolbar background itself, so such
                // touches are not passed on to views behind it; the buttons still receive their
                // own touches first.
                return true;
            }
        });
        
        ((ImageButton)findViewById(R.id.historyfiles_sendbtn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each toolbar button opens the group popup with its own group selected;
                // showToolbarGroup ignores this while a file is opening.
                showToolbarGroup(toolbarShareGroup);
            }
        });
        ((ImageButton)findViewById(R.id.historyfiles_deletebtn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showToolbarGroup(toolbarRemoveGroup);
            }
        });
        ((ImageButton)findViewById(R.id.historyfiles_openbtn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showToolbarGroup(toolbarOpenGroup);
            }
        });
        ((ImageButton)findViewById(R.id.historyfiles_documentbtn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showToolbarGroup(toolbarCreateGroup);
            }
        });
        ((ImageButton)findViewById(R.id.historyfiles_connectbtn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showToolbarGroup(toolbarMoreGroup);
            }
        });

        // Paid builds get the optional custom banner; free builds get the trial views.
        setupCustomBanner();
        // Makes the first onResume reload the history, because onResume checks this flag.
        OfficeApp.getInstance().setHistoryUpdate(true);
    }
    
    /**
     * For the free version, defers to updateTryView. Otherwise it reads the custom config, whose
     * element 0 is the URL opened on tap and element 1 is an asset path for the banner image. If
     * the config is null, no banner is shown. If the asset cannot be opened, the IOException is
     * caught before the banner is made visible.
     */
    private void setupCustomBanner() {
        if (OfficeApp.getInstance().isFreeVersion()) {
            updateTryView();
        } else {
            final String[] customConfig = OfficeApp.getInstance().loadCustomConfig();
            if (customConfig != null) {
                try {
                    final String url = customConfig[0];
                    InputStream is = documentManager.getAssets().open(customConfig[1]);
                    findViewById(R.id.history_custom).setVisibility(View.VISIBLE);
                    ImageView iv = (ImageView) findViewById(R.id.ivForCustom);
                    // BitmapDrawable decodes the stream inside its constructor, so closing the
                    // stream on the next line does not affect the image.
                    iv.setImageDrawable(new BitmapDrawable(is));
                    is.close();
                    iv.setVisibility(View.VISIBLE);
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            documentManager.startActivity(intent);
                        }
                    });
                } catch (IOException e) {
                    e.getMessage();
                }
            }
        }
    }
    
    /**
     * A Handler that posts itself as its own Runnable. Each run reloads the gallery once when the
     * start flag is 6, resets the flag to -2 so the reload is not repeated, and schedules the next
     * run 400 ms later. The loop continues until onResume removes the callbacks.
     */
    private final class RefreshTask extends Handler implements Runnable {
        private HistoryFiles owner;
        
        RefreshTask() {
            this.owner = HistoryFiles.this;
        }

        public void run() {
            // Removes any other queued copy first, so only one pending run exists even if run is
            // posted twice.
            owner.refreshTask.removeCallbacks(owner.refreshTask);
            int flag = OfficeApp.getStartFlag();
            switch (flag) {
                case 6:
                    owner.refreshGallery(true);
                    OfficeApp.setStartFlag(-2);
                    break;
            }
            owner.refreshTask.postDelayed(owner.refreshTask, 400);
        }
    };
    
    /**
     * Static, so the long-press popup is shared across every instance and dismissPopupWindow can
     * be static too.
     */
    static AnchorPopup popupWindow;
    static void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * HistoryStore.loadList must come before loadPaths, because loadPaths reads the entries that
     * loadList sets. A null result leaves historyPaths empty, not stale, because of the clear
     * above.
     */
    final void loadHistoryList() {
        historyPaths.clear();
        HistoryStore.loadList();
        String[] paths = HistoryStore.loadPaths();
        if (paths != null) {
            for (int i=0; i<paths.length; i++) {
                historyPaths.add(paths[i]);
            }
        }
    }
    
    /**
     * Adds one thumbnail File per path, in the same order; it must follow loadHistoryList so the
     * thumbnails match the current paths.
     */
    final void rebuildFileList() {
        historyFiles.clear();
        for (String path: historyPaths) {
            historyFiles.add(new File(OfficeApp.getInstance().getExistingThumbnailPath(path)));
        }
    }
    
    /**
     * Despite its name, this only updates the name and time labels for the selected item; it opens
     * nothing. A selection of -1 falls back to item 0, and an empty history is skipped.
     */
    final void openSelectedFile()
    {
        int position = gallery.selectedPosition;
        if (historyPaths.size() > 0) {
            String path = historyPaths.get(position < 0 ? 0 : position);
            if (path != null) {
                showFileInfo(path);
            }
        }
    }

    /**
     * Applies only to the free version when hasReceivedAd() is false. Paid users, CD-key holders
     * and the isJapanC15Version build hide the trial view. Users who have tried the app see the
     * remaining-days or expired artwork. Users who have not tried it get, outside the Japanese UI,
     * a small clickable banner that opens the guide.
     */
    private void updateTryView()
    {
        if (OfficeApp.getInstance().isFreeVersion() && !OfficeApp.getInstance().hasReceivedAd()) {
            if (OfficeApp.getInstance().isPaidUser() || OfficeApp.getInstance().accountManager.hasCdKey() || OfficeApp.getInstance().isJapanC15Version()) {
                findViewById(R.id.history_tryview).setVisibility(View.GONE);
                if (AppConfig.currentLanguage != UILanguage.UILanguage_japan) {
                    findViewById(R.id.history_custom).setVisibility(View.GONE);
                }
            } else {
                if (OfficeApp.getInstance().hasTried()) {
                    if (AppConfig.currentLanguage != UILanguage.UILanguage_japan) {
                        findViewById(R.id.history_custom).setVisibility(View.GONE);
                    }
                    final View tryView = findViewById(R.id.history_tryview);
                    tryView.setVisibility(View.VISIBLE);
                    findViewById(R.id.pay_btn).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            showGuide();
                        }
                    });
                    // Example: 14 days left becomes the digits 1 and 4 in the English and
                    // other-language layouts, while 7 days uses the single-digit layout.
                    int trialDays = OfficeApp.getInstance().getTrialDaysLeft(); 
                    if (AppConfig.currentLanguage == UILanguage.UILanguage_japan) {
                        // The Japanese layout always uses a single digit image, whatever the day
                        // count.
                        tryView.findViewById(R.id.tryview_jp).setVisibility(View.VISIBLE);
                        ImageView imageView = (ImageView) tryView.findViewById(R.id.try_day_count_jp);
                        // An expired trial switches to the end background and hides the digit;
                        // otherwise the day background shows the digit image.
                        if (OfficeApp.getInstance().hasTried() && OfficeApp.getInstance().isTrialExpired()) {
                            tryView.setBackgroundResource(R.drawable.documents_history_tryview_end);
                            imageView.setVisibility(View.INVISIBLE);
                        } else {
                            tryView.setBackgroundResource(R.drawable.documents_history_tryview_day);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(tryDayImageRes(trialDays));
                        }
                    } else if (AppConfig.currentLanguage == UILanguage.UILanguage_english) {
                        // True for 10 or more days; for a negative count, integer division rounds
                        // toward zero and the single-digit branch is taken.
                        if (trialDays / 10 > 0) {
                            int tenDigits = trialDays / 10;
                            int digits = trialDays % 10;
                            
                            // Only one of the one-digit and two-digit groups is visible at a time,
                            // so the other one is hidden on each call.
                            tryView.findViewById(R.id.tryview_en).setVisibility(View.GONE);
                            tryView.findViewById(R.id.tryview_en_ten).setVisibility(View.VISIBLE);
                            
                            ImageView imageViewTen = (ImageView) tryView.findViewById(R.id.try_day_count_en_ten);
                            ImageView imageViewBits = (ImageView) tryView.findViewById(R.id.try_day_count_en_bits);
                            
                            if (OfficeApp.getInstance().hasTried() && OfficeApp.getInstance().isTrialExpired()) {
                                tryView.setBackgroundResource(R.drawable.documents_history_tryview_end);
                                imageViewTen.setVisibility(View.INVISIBLE);
                                imageViewBits.setVisibility(View.INVISIBLE);
                            } else {
                                tryView.setBackgroundResource(R.drawable.documents_history_tryview_day);
                                imageViewTen.setVisibility(View.VISIBLE);
                                imageViewBits.setVisibility(View.VISIBLE);
                                imageViewTen.setImageResource(tryDayImageRes(tenDigits));
                                imageViewBits.setImageResource(tryDayImageRes(digits));
                            }

                        } else {
                            tryView.findViewById(R.id.tryview_en_ten).setVisibility(View.GONE);
                            tryView.findViewById(R.id.tryview_en).setVisibility(View.VISIBLE);
                            ImageView imageView = (ImageView) tryView.findViewById(R.id.try_day_count_en);
                            
                            if (OfficeApp.getInstance().hasTried() && OfficeApp.getInstance().isTrialExpired()) {
                                tryView.setBackgroundResource(R.drawable.documents_history_tryview_end);
                                imageView.setVisibility(View.INVISIBLE);
                            } else {
                                tryView.setBackgroundResource(R.drawable.documents_history_tryview_day);
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(tryDayImageRes(trialDays));
                            }
                        }
                    } else {
                        // Every language other than Japanese and English uses the common layouts,
                        // with the same digit split as the English branch.
                        if (trialDays / 10 > 0) {
                            int tenDigits = trialDays / 10;
                            int digits = trialDays % 10;
                            tryView.findViewById(R.id.tryview_common).setVisibility(View.GONE);
                            tryView.findViewById(R.id.tryview_common_ten).setVisibility(View.VISIBLE);

                            ImageView imageViewTen = (ImageView) tryView.findViewById(R.id.try_day_count_common_ten);
                            ImageView imageViewBits = (ImageView) tryView.findViewById(R.id.try_day_count_common_bits);

                            if (OfficeApp.getInstance().hasTried() && OfficeApp.getInstance().isTrialExpired()) {
                                tryView.setBackgroundResource(R.drawable.documents_history_tryview_end);
                                imageViewTen.setVisibility(View.INVISIBLE);
                                imageViewBits.setVisibility(View.INVISIBLE);
                            } else {
                                tryView.setBackgroundResource(R.drawable.documents_history_tryview_day);
                                imageViewTen.setVisibility(View.VISIBLE);
                                imageViewBits.setVisibility(View.VISIBLE);
                                imageViewTen.setImageResource(tryDayImageRes(tenDigits));
                                imageViewBits.setImageResource(tryDayImageRes(digits));
                            }

                        } else {
                            tryView.findViewById(R.id.tryview_common_ten).setVisibility(View.GONE);
                            tryView.findViewById(R.id.tryview_common).setVisibility(View.VISIBLE);
                            ImageView imageView = (ImageView) tryView.findViewById(R.id.try_day_count_common);

                            if (OfficeApp.getInstance().hasTried() && OfficeApp.getInstance().isTrialExpired()) {
                                tryView.setBackgroundResource(R.drawable.documents_history_tryview_end);
                                imageView.setVisibility(View.INVISIBLE);
                            } else {
                                tryView.setBackgroundResource(R.drawable.documents_history_tryview_day);
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(tryDayImageRes(trialDays));
                            }
                        }
                    }
                } else {
                    // A user who has not tried the app gets no trial view; outside the Japanese UI
                    // the custom banner slot becomes a 120 x 36 dp button that opens the guide.
                    if (AppConfig.currentLanguage != UILanguage.UILanguage_japan) {
                        findViewById(R.id.history_custom).setVisibility(View.VISIBLE);
                        ImageView iv = (ImageView) findViewById(R.id.ivForCustom);
                        iv.setBackgroundResource(R.drawable.documents_history_tryview_click);
                        iv.setVisibility(View.VISIBLE);
                        iv.getLayoutParams().height = (int) (36 * OfficeApp.density);
                        iv.getLayoutParams().width = (int) (120 * OfficeApp.density);
                        iv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                showGuide();
                            }
                        });
                    }
                }
            }
        }
    }
    
    /**
     * Drops the selected entry from the app history and from HistoryStore, animates it out of the
     * gallery and deletes its thumbnails. It returns a File for the removed path without deleting
     * the document, or null when the selection is invalid.
     */
    private File removeCurrentItem() {
        File theFile = null;
        int position = gallery.selectedPosition;
        if (position != -1 && position >= 0 && position < historyPaths.size()) {
            String path = historyPaths.get(position);
            theFile = new File(path);
            OfficeApp.getInstance().removeHistoryEntry(path, false);
            
            // Reloads the store first, so removeItem works on the current app list rather than a
            // stale or null one; removeItem silently returns when entries is null.
            HistoryStore.loadList();
            HistoryStore.removeItem(path);
            
            gallery.setAnimating(true);
            gallery.animateRemove(position, new MyGallery.OnRemoveFinished() {
                @Override
                public void onRemoveFinished() {
                    // After the animation both lists are rebuilt; because loadPaths can top the
                    // list up from the app's history items, the count may not shrink.
                    loadHistoryList();
                    rebuildFileList();
                    if (getSelectedPosition() == -1) {
                        View viewNoFiles = rootView.findViewById(R.id.historyfiles_tv_noHistoryFiles);
                        viewNoFiles.setVisibility(View.VISIBLE);
                        showFileInfo(null);
                    } else {
                        // Example: removing position 3 of 5 leaves 4 items and shows new item 3;
                        // removing position 4 of 5 clamps to item 3, the new last item.
                        int selectedPosition = position < historyPaths.size() ? position : historyPaths.size() - 1;
                        String path = historyPaths.get(selectedPosition);
                        showFileInfo(path);
                   }
                }
            });
            
            // Thumbnails are deleted right away, while the removal animation is still running, not
            // in the finish callback.
            OfficeApp.getInstance().deleteThumbnails(path);
        }
        return theFile;
    }
    
    /**
     * Counts what the adapter holds rather than historyPaths, and reports 0 until refreshGallery
     * has created the adapter.
     */
    final int getHistoryCount() {
        return galleryAdapter != null ? galleryAdapter.getCount() : 0;
    }
    
    final int getSelectedPosition() {
        return gallery.selectedPosition;
    }
    
    /**
     * Does nothing when the popup is hidden; otherwise it restores the normal app icon and hides
     * the background frame that catches taps outside the popup.
     */
    private void hideGroupPopup()
    {
        if (groupPopup != null && groupPopup.isShowing()) {
            groupPopup.dismiss();
            if (appIconButton != null) {
                appIconButton.setImageDrawable(OfficeApp.getInstance().imageLoader.getAppIcon());
            }
            findViewById(R.id.historyfiles_background_frame).setVisibility(View.GONE);
        }
    }
    
    private void toggleGroupPopup()
    {
        if (groupPopup != null && groupPopup.isShowing()) {
            hideGroupPopup();
        } else {
            // A group id of -1 opens the popup without one of the toolbar group ids.
            showToolbarGroup(-1);
        }
    }
    
    /**
     * Looks up CD-key details using the value of getCurrentDocumentTitle as the code. An invalid
     * key shows the expire text, an unlimited key the no-limit text, and any other key its end
     * date. With no details found, period stays null and nothing is shown.
     */
    private void showCdkeyInfo(View cdkeyGroup, TextView codeView, TextView periodView) {
        String period = null;
        String code = OfficeApp.getInstance().getCurrentDocumentTitle();
        PayInfo docItem = OfficeApp.getInstance().accountManager.getCdKeyInfo(code);
        if (docItem != null) {
            if (!docItem.isValid()) {
                period = documentManager.getString(R.string.pay_cdkey_expire);
            } else if (docItem.isNoLimit()) {
                period = documentManager.getString(R.string.pay_cdkey_nolimit);
            } else {
                period = docItem.getEndDate();
            }
        }
        if(period != null) {
            cdkeyGroup.setVisibility(View.VISIBLE);
            periodView.setVisibility(View.VISIBLE);

            if (AppConfig.currentLanguage == UILanguage.UILanguage_japan) {
                // A Japanese code longer than 7 characters loses its first 7: a 12-character code
                // is shown as its last 5. Other languages show the masked form.
                if (code.length() > 7) {
                    code = code.substring(7);
                }
            } else {
                code = StringUtil.maskCdKey(code);
            }
            codeView.setText(code);
            // An expired key shows the period label followed by the expired text, and licensed
            // users have the key rows hidden again.
            if(OfficeApp.getInstance().accountManager.isCdKeyExpired()) {
                periodView.setText(documentManager.getString(R.string.pay_cdkey_period) + documentManager.getString(R.string.pay_cdkey_expired));
                if (OfficeApp.getInstance().isLicensed()) {
                    cdkeyGroup.setVisibility(View.GONE);
                    periodView.setVisibility(View.GONE);
                }
            } else {
                periodView.setText(documentManager.getString(R.string.pay_cdkey_period) + period);
            }
        }
    }

    /**
     * Builds the adapter on first use. With reload true, it copies freshly built thumbnail files
     * and the current paths into it, so loadHistoryList should run first. The view size comes from
     * the gallery's last measurement, which is 0 before the first layout pass.
     */
    final void refreshGallery(boolean reload) {
        if (galleryAdapter == null) {
            galleryAdapter = new HistoryGalleryAdapter(documentManager);
            gallery.setAdapter(galleryAdapter);
        }
        if (reload) {
            rebuildFileList();
            galleryAdapter.clearData();
            galleryAdapter.setFiles(historyFiles);
            galleryAdapter.setPaths(historyPaths);
        }
        galleryAdapter.setViewSize(gallery.getMeasuredWidth(), gallery.getMeasuredHeight());
        galleryAdapter.setOrientation(getResources().getConfiguration().orientation);
        galleryAdapter.notifyDataSetChanged();
        String log = "updateGalleryImage width " + gallery.getMeasuredWidth() + " height " + gallery.getMeasuredHeight();
    }
    
    /**
     * A null path clears both labels. For a missing file, File.lastModified returns 0, so the
     * epoch date is shown.
     */
    final void showFileInfo(String path) {
        if (path == null) {
            recentFileNameView.setText("");
            readTimeView.setText("");
        } else {
            File file = new File(path);
            recentFileNameView.setText(file.getName());
            Date date = new Date(file.lastModified());
            readTimeView.setText(documentManager.getString(R.string.lastmodified) + DateUtil.formatDate(date));
        }
    }
    
    /**
     * Returns false and shows a toast for a null or missing path. When the path is reported as
     * inaccessible, it also removes the currently selected history item through removeCurrentItem.
     */
    final boolean checkFileExists(String path) {
        boolean isExist = true;
        if (path == null || !new File(path).exists()) {
            isExist = false;
            Toast.makeText(documentManager, R.string.documentmanager_fileNotExist, Toast.LENGTH_SHORT).show();
            if (OfficeApp.isPathInaccessible(path)) {
                removeCurrentItem();
            }
        }
        return isExist;
    }
    
    /**
     * Maps 1 to 9 to the matching day image; any other value, including 0, negatives and counts of
     * 10 or more, yields the day0 image.
     */
    private static int tryDayImageRes(int digit) {
        int resId = R.drawable.documents_history_tryview_day0;
        switch (digit) {
            case 1:
                resId = R.drawable.documents_history_tryview_day1;
                break;
            case 2:
                resId = R.drawable.documents_history_tryview_day2;
                break;
            case 3:
                resId = R.drawable.documents_history_tryview_day3;
                break;
            case 4:
                resId = R.drawable.documents_history_tryview_day4;
                break;
            case 5:
                resId = R.drawable.documents_history_tryview_day5;
                break;
            case 6:
                resId = R.drawable.documents_history_tryview_day6;
                break;
            case 7:
                resId = R.drawable.documents_history_tryview_day7;
                break;
            case 8:
                resId = R.drawable.documents_history_tryview_day8;
                break;
            case 9:
                resId = R.drawable.documents_history_tryview_day9;
                break;
        }
        return resId;
    }
    
    /**
     * Ignored while a file is opening. The first call shows the popup with the pressed icon and a
     * full-screen frame whose touch listener hides the popup on any touch. Every call then
     * refreshes the info badge and switches to groupId.
     */
    final void showToolbarGroup(int groupId)
    {
        if (interactive) {
            if (!groupPopup.isShowing()) {
                groupPopup.show();
                if (appIconButton != null) {
                    appIconButton.setImageDrawable(OfficeApp.getInstance().imageLoader.getAppIconPressed());
                }
                View frame = findViewById(R.id.historyfiles_background_frame);
                frame.setVisibility(View.VISIBLE);
                frame.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        hideGroupPopup();
                        return true;
                    }
                });
            }
            refreshInfoFetchCount();
            groupPopup.setSelectedGroup(groupId);
        }
    }
    
    /**
     * Runs only when update checks are enabled. It builds the checker once, with refreshTryView as
     * its callback, and posts message 0 only when no check is running, the network is available
     * and the user has not paid. A delay of 0 or less sends the message at once.
     */
    private void scheduleUpdateCheck(long delayMillis) {
        if (OfficeApp.getInstance().isUpdateCheckEnabled()) {
            if (updateChecker == null) {
                updateChecker = new VersionChecker(documentManager, new Runnable() {
                    @Override
                    public void run() {
                        refreshTryView();
                    }
                });
            }
            if (!updateChecker.isChecking() && OfficeApp.getInstance().isNetworkAvailable()) {
                if (!OfficeApp.getInstance().isPaidUser()) {
                    if (delayMillis > 0) {
                        updateHandler.sendEmptyMessageDelayed(0, delayMillis);
                    } else {
                        updateHandler.sendEmptyMessage(0);
                    }
                }
            }
        }
    }
    
    /**
     * Receives message 0 300 ms after each orientation layout; several quick rotations queue
     * several messages.
     */
    Handler orientationHandler = new OrientationHandler(this);

    /**
     * Layout callback registered with the DocumentManager; only orientation changes are acted on,
     * and config changes are ignored.
     */
    private final class OrientationListener implements ActivityController.LayoutListener {
        private HistoryFiles owner;
        
        OrientationListener() {
            super();
            this.owner = HistoryFiles.this;
        }

        @Override
        public void onConfigChanged() {
        }

        @Override
        public void onOrientationLayout(int orientation) {
            // Recording the orientation here keeps onResume's comparison from reloading again for
            // a rotation that was already handled.
            owner.lastOrientation = orientation;
            owner.orientationHandler.sendEmptyMessageDelayed(0, 300);
        }
    }

    /**
     * Resets refreshNeeded and, after 500 ms, reloads the history, toggles the empty-history
     * message, moves to the first item if the app asked for it, clears the move-to-first and
     * history-update flags, and refreshes the info badge and trial view.
     */
    public final void onShown()
    {
        documentManager.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        refreshNeeded = false;
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                loadHistoryList();
                refreshGallery(true);
                
                final View viewNoFiles = rootView.findViewById(R.id.historyfiles_tv_noHistoryFiles);
                if (getHistoryCount() == 0) {
                    viewNoFiles.setVisibility(View.VISIBLE);
                    showFileInfo(null);
                } else {
                    viewNoFiles.setVisibility(View.GONE);
                    openSelectedFile();
                }
                
                if (OfficeApp.getInstance().isGalleryMoveToFirst()) {
                    // An empty gallery gets selection -1, which getSelectedPosition and
                    // removeCurrentItem treat as no selection.
                    gallery.setSelection(getHistoryCount() == 0 ? -1 : 0);
                }
                
                // Both flags are cleared on every show, so a later onResume reloads only if
                // something raises the history-update flag again or the orientation changes.
                OfficeApp.getInstance().setGalleryMoveToFirst(false);
                OfficeApp.getInstance().setHistoryUpdate(false);
                
                refreshInfoFetchCount();
                updateTryView();
            }
        }, 500);
    }
    
    /**
     * Shows the collection-consent dialog. Allow turns collection on, calls reportError and clears
     * the first-start flag. Deny turns it off and clears the flag. Any dismissal, including one by
     * back key, clears collectionShowing and schedules an immediate update check.
     */
    public final void showCollectionInfo()
    {
        LinearLayout collectionLayout = (LinearLayout)layoutInflater.inflate(R.layout.collection_info, null);
        View frame = collectionLayout.findViewById(R.id.collection_bg);
        frame.setBackgroundDrawable(OfficeApp.getInstance().imageLoader.getDialogBackground());
        
        TextView tvService = (TextView) collectionLayout.findViewById(R.id.collection_info_provider);
        tvService.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showCollectionProvider();
            }
        });
        
        Button btnAllowCollect = (Button) collectionLayout.findViewById(R.id.collection_info_allow);
        Button btnNoAllowCollect = (Button) collectionLayout.findViewById(R.id.collection_info_noallow);
        
        final Dialog dialog = new Dialog(documentManager, R.style.Theme_TranslucentDlg);
        dialog.setContentView(collectionLayout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface arg0)
            {
                collectionShowing = false;
                scheduleUpdateCheck(0);
            }
        });
        
        btnAllowCollect.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OfficeApp.getInstance().appState.setCollectionAllowed(true);
                OfficeApp.getInstance().reportError(documentManager);
                OfficeApp.getInstance().setFirstStart(false);
                dialog.dismiss();
            }
        });
        
        btnNoAllowCollect.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OfficeApp.getInstance().appState.setCollectionAllowed(false);
                OfficeApp.getInstance().setFirstStart(false);
                dialog.dismiss();
            }
        });
        
        // Set before show so that showGuide is already blocked while the dialog appears.
        collectionShowing = true;
        dialog.show();
    }
    
    /**
     * Opens a full-screen dialog whose WebView loads the collection_provider_url string, with
     * built-in zoom controls; the back button only dismisses the dialog.
     */
    public final void showCollectionProvider() {
        View collectionProvider = layoutInflater.inflate(R.layout.collection_provider, null);
        WebView webView = (WebView)collectionProvider.findViewById(R.id.collection_provider_web);
        ImageButton backBtn = (ImageButton)collectionProvider.findViewById(R.id.back_home);
        final Dialog dialog = new Dialog(documentManager, R.style.Dialog_Fullscreen_StatusBar);
        dialog.setContentView(collectionProvider);
        
        backBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        
        String url = documentManager.getString(R.string.collection_provider_url);
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        
        settings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // NARROW_COLUMNS is set only on API 8 and newer.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ECLAIR && Build.VERSION.SDK_INT != Build.VERSION_CODES.ECLAIR_0_1 && Build.VERSION.SDK_INT != Build.VERSION_CODES.ECLAIR_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR || Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_0_1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1) {
            // An initial scale of 0 leaves the starting zoom to the WebView's default.
            webView.setInitialScale(0);
        }
        dialog.show();
    }
    
    /**
     * With a positive count, shows the badge with that number and makes the popup's info entry
     * visible, filled with the latest item's URL and title when one exists. With a count of 0,
     * hides both.
     */
    public final void refreshInfoFetchCount() {
        if (infoFetcher.getCount() > 0) {
            int infoCount = infoFetcher.getCount();
            findViewById(R.id.infofetch_count_layout).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.infofetch_count_text)).setText(String.valueOf(infoCount));
            
            groupPopup.setInfoVisible(true);
            NoticeItem infoItem = infoFetcher.getInfoItem();
            if (infoItem != null) {
                groupPopup.setInfoContent(infoItem.getUrl(), infoItem.getTitle());
            }
        } else {
            findViewById(R.id.infofetch_count_layout).setVisibility(View.GONE);
            groupPopup.setInfoVisible(false);
        }
    }
    
    public final void resetInfoFetch() {
        infoFetcher.resetFetch();
    }

    /**
     * The event is logged even when no item is selected. The selected file is shared through a
     * file Uri only if it exists; checkFileExists toasts otherwise.
     */
    public final void sendMail()
    {
        OfficeApp.getInstance().logEvent("send_mail");
        int position = gallery.selectedPosition;
        if (position != -1 && position >= 0 && position < historyPaths.size()) {
            String path = historyPaths.get(position);
            File file = new File(path);
            if (checkFileExists(path)) {
                Uri uri = Uri.fromFile(file);
                FileUtils.shareFile(documentManager, uri, -1);
            }
        }
    }
    
    /**
     * Files under any of the four remote-storage directories are refused with a toast naming where
     * they live. These prefix checks come before checkFileExists, so remote files get their own
     * message rather than the missing-file toast. A local file that is not already uploading is
     * stored in Storage as the upload path, and tab 3 is made current.
     */
    public final void sendToKdrive()
    {
        OfficeApp.getInstance().logEvent("send_kdrive");
        int position = gallery.selectedPosition;
        if (position != -1 && position >= 0 && position < historyPaths.size()) {
            String path = historyPaths.get(position);
            if (path.startsWith(OfficeApp.getInstance().liveSpaceDir)) {
                Toast.makeText(documentManager, documentManager.getText(R.string.fileInLiveSpace), Toast.LENGTH_SHORT).show();
            } else if (path.startsWith(OfficeApp.getInstance().dropboxDir)) {
                Toast.makeText(documentManager, documentManager.getText(R.string.fileInDropbox), Toast.LENGTH_SHORT).show();
            } else if (path.startsWith(OfficeApp.getInstance().ftpDir)) {
                Toast.makeText(documentManager, documentManager.getText(R.string.fileInFTP), Toast.LENGTH_SHORT).show();
            } else if (path.startsWith(OfficeApp.getInstance().webdavDir)) {
                Toast.makeText(documentManager, documentManager.getText(R.string.fileInWebDav), Toast.LENGTH_SHORT).show();
            } else if (checkFileExists(path)) {
                if (WebdavUtils.isUploading(path)) {
                    Toast.makeText(documentManager, R.string.fileIsUploading, Toast.LENGTH_LONG).show();
                } else {
                    Storage.setUploadFilePath(path);
                    documentManager.setCurrentTab(3);
                }
            }
        }
    }
    
    /**
     * Removes only the history entry and keeps the document; it is skipped with no selection or
     * while an insert or remove animation runs, so animations never overlap.
     */
    public final void removeFromHistory()
    {
        if (gallery.selectedPosition != -1 && !gallery.isAnimating()) {
            removeCurrentItem();
        }
    }
    
    /**
     * Deletes the selected document from disk. With confirmation turned off, it does so at once.
     * Otherwise a dialog asks first, and its checkbox turns future confirmations off.
     * refreshNeeded is set as soon as the dialog is shown, whatever the user answers.
     */
    public final void deleteSelectedFile()
    {
        if (gallery.selectedPosition != -1 && !gallery.isAnimating()) {
            if (!OfficeApp.getInstance().appState.isDeleteConfirmEnabled()) {
                File file = removeCurrentItem();
                // removeCurrentItem returns null when the selection is invalid; the result of
                // delete is not checked.
                if (file != null && file.exists()) {
                    file.delete();
                }
            } else {
                final ConfirmDialog deleteDialog = new ConfirmDialog(documentManager, documentManager.getString(R.string.deleteDocumentTips), null);
                deleteDialog.setOnConfirmListener(new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialogInterface, int which)
                    {
                        if (deleteDialog.isChecked()) {
                            OfficeApp.getInstance().appState.setDeleteConfirmEnabled(false);
                        }
                        dialogInterface.dismiss();
                        File file = removeCurrentItem();
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                });
                deleteDialog.show();
            }
            refreshNeeded = true;
        }
    }

    public final void showUsageDialog() {
        UsageDialog dialog = new UsageDialog(documentManager);
        dialog.show();
    }
    
    /**
     * Duplicates the selected document in a runnable posted with a 1 ms delay. Files under
     * remote-storage directories are copied into documentsDir with a toast; local files are copied
     * beside the original under a unique name. The thumbnail, history entry and reading progress
     * are copied too, and the copy is animated in at the selected position.
     */
    public final void duplicateSelected() {
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                final int position = getSelectedPosition();
                if (!gallery.isAnimating() && position != -1 && position >= 0 && position < historyPaths.size()) {
                    final String path = historyPaths.get(position);
                    final File file = new File(path);
                    if (checkFileExists(path)) {
                        String dupPath = path;
                        // The original's history index and progress are read before copying; the
                        // duplicate receives them only when the index is 0 or more.
                        int index = OfficeApp.getInstance().getHistoryIndex(path);
                        float progress = OfficeApp.getInstance().getHistoryProgress(path);
                        if (file.getAbsolutePath().startsWith(OfficeApp.getInstance().liveSpaceDir)) {
                            // documentsDir and the file name are concatenated directly. An
                            // existing file of that name is replaced by a unique variant rather
                            // than overwritten.
                            dupPath = OfficeApp.getInstance().documentsDir + file.getName();
                            if (new File(dupPath).exists()) {
                                dupPath = FileUtils.uniqueName(dupPath);
                            }
                            Toast.makeText(documentManager, documentManager.getString(R.string.copyLiveSpaceFile) + OfficeApp.getInstance().documentsDir, Toast.LENGTH_LONG).show();
                        } else if (file.getAbsolutePath().startsWith(OfficeApp.getInstance().webdavDir)) {
                            dupPath = OfficeApp.getInstance().documentsDir + file.getName();
                            if (new File(dupPath).exists()) {
                                dupPath = FileUtils.uniqueName(dupPath);
                            }
                            Toast.makeText(documentManager, documentManager.getString(R.string.copyCloudStorageFile) + OfficeApp.getInstance().documentsDir, Toast.LENGTH_LONG).show();
                        } else if (file.getAbsolutePath().startsWith(OfficeApp.getInstance().ftpDir)) {
                            dupPath = OfficeApp.getInstance().documentsDir + file.getName();
                            if (new File(dupPath).exists()) {
                                dupPath = FileUtils.uniqueName(dupPath);
                            }
                            Toast.makeText(documentManager, documentManager.getString(R.string.copyCloudStorageFile) + OfficeApp.getInstance().documentsDir, Toast.LENGTH_LONG).show();
                        } else if (file.getAbsolutePath().startsWith(OfficeApp.getInstance().dropboxDir)) {
                            dupPath = OfficeApp.getInstance().documentsDir + file.getName();
                            if (new File(dupPath).exists()) {
                                dupPath = FileUtils.uniqueName(dupPath);
                            }
                            Toast.makeText(documentManager, documentManager.getString(R.string.copyCloudStorageFile) + OfficeApp.getInstance().documentsDir, Toast.LENGTH_LONG).show();
                        } else {
                            // A local duplicate always goes through uniqueName, because the
                            // original file exists at that path.
                            dupPath = FileUtils.uniqueName(file.getAbsolutePath());
                        }
                        // Final copy so the animation callback below can read the chosen path.
                        final String dupPath2 = dupPath;
                        // The thumbnail path is computed for the new document path before either
                        // copy runs.
                        String dupThumb = OfficeApp.getInstance().getExistingThumbnailPath(dupPath);
                        FileUtils.copyFile(file.getAbsolutePath(), dupPath);
                        FileUtils.copyFile(OfficeApp.getInstance().getExistingThumbnailPath(file.getAbsolutePath()), dupThumb);
                        // The copy takes the selected index, so the original shifts one place to
                        // the right in historyPaths.
                        historyPaths.add(position, dupPath);
                        OfficeApp.getInstance().addHistoryEntry(dupPath, false);
                        if (index >= 0) {
                            OfficeApp.getInstance().setHistoryProgress(dupPath, index, progress);
                        }
                        refreshNeeded = true;
                        showFileInfo(dupPath);
                        gallery.setAnimating(true);
                        gallery.animateInsert(position, dupThumb, new MyGallery.OnInsertFinished() {
                            @Override
                            public void onInsertFinished() {
                                HistoryStore.loadList();
                                // insertItem returns the new store size; above 10, the entry with
                                // the earliest view time is trimmed. Example: 10 entries plus the
                                // duplicate give 11, one is trimmed, and 10 remain.
                                if (HistoryStore.exceedsLimit(HistoryStore.insertItem(position, HistoryStore.createItem(dupPath2, new Date())))) {
                                    HistoryStore.trimAt(HistoryStore.oldestIndex());
                                    loadHistoryList();
                                    rebuildFileList();
                                    
                                     galleryAdapter.notifyDataSetChanged();
                                     // Trimming can shift positions, so the duplicate is found
                                     // again by its path before being selected and its labels
                                     // shown.
                                     gallery.setSelection(galleryAdapter.indexOfPath(dupPath2));
                                     openSelectedFile();
                                    
                                     // Same release pass as in the selection listener: only
                                     // thumbnails within three items of the visible range are
                                     // kept.
                                     galleryAdapter.releaseAll();
                                     if (galleryAdapter != null) {
                                         int activeStart = gallery.firstVisiblePosition;
                                         int activeEnd = gallery.firstVisiblePosition + gallery.getChildCount() - 1;
                                         if (activeStart >= 0 && activeEnd >= 0) {
                                             activeStart -= 3;
                                             activeEnd += 3;
                                             String log = "release view start and end :" + activeStart + ", " + activeEnd;
                                             int[] release = new int[1];
                                             if (activeStart >= 0 && activeStart < gallery.firstVisiblePosition) {
                                                 release = new int[activeStart + 1];
                                                 for (int i=0; i<release.length; i++) {
                                                     release[i] = i;
                                                }
                                                 galleryAdapter.releasePositions(release);
                                            }
                                             if (activeEnd < galleryAdapter.getCount()) {
                                                 release = new int[galleryAdapter.getCount() - activeEnd];
                                                 for (int i=0; i<release.length; i++) {
                                                     release[i] = activeEnd++;
                                                 }
                                                 galleryAdapter.releasePositions(release);
                                             }
                                         }
                                     }
                                } else {
                                    // Without a trim, only the lists are rebuilt and distant
                                    // thumbnails released.
                                    loadHistoryList();
                                    rebuildFileList();
                                    galleryAdapter.releaseAll();
                                    if (galleryAdapter != null) {
                                        int activeStart = gallery.firstVisiblePosition;
                                        int activeEnd = gallery.firstVisiblePosition + gallery.getChildCount() - 1;
                                        if (activeStart >= 0 && activeEnd >= 0) {
                                            activeStart -= 3;
                                            activeEnd += 3;
                                            String log = "release view start and end :" + activeStart + ", " + activeEnd;
                                            int[] release = new int[1];
                                            if (activeStart >= 0 && activeStart < gallery.firstVisiblePosition) {
                                                release = new int[activeStart + 1];
                                                for (int i=0; i<release.length; i++) {
                                                    release[i] = i;
                                                }
                                                galleryAdapter.releasePositions(release);
                                            }
                                            if (activeEnd < galleryAdapter.getCount()) {
                                                release = new int[galleryAdapter.getCount() - activeEnd];
                                                for (int i=0; i<release.length; i++) {
                                                    release[i] = activeEnd++;
                                                }
                                                galleryAdapter.releasePositions(release);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }, 1);
    }
    
    /**
     * Opens the forum URL from resources with an ACTION_VIEW intent.
     */
    public final void openForumPage() {
        Uri uri = Uri.parse(documentManager.getString(R.string.forum_server_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        documentManager.startActivity(intent);
    }

    public final void openHelpPage() {
        Uri uri = Uri.parse(documentManager.getString(R.string.help_page_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        documentManager.startActivity(intent);
    }
    
    public final void showStartPage() {
        documentManager.refresh(true);
    }
    
    /**
     * Japanese, English and Chinese UIs compose an email to the feedback address, with the subject
     * text followed by the OS release and app version in parentheses, separated by a semicolon.
     * Every other language uses FeedbackDialog.
     */
    public final void sendFeedback() {
        if (AppConfig.currentLanguage == UILanguage.UILanguage_japan
                || AppConfig.currentLanguage == UILanguage.UILanguage_english
                || AppConfig.currentLanguage == UILanguage.UILanguage_chinese) {
            String subject = documentManager.getString(R.string.feedback_subject) + "(" + android.os.Build.VERSION.RELEASE + ";"
                    + documentManager.getString(R.string.app_version) + ")";
            Activity activity = documentManager;
            String toAddress = documentManager.getString(R.string.feedback_tomail);
            
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type asks for apps that handle email messages; if none is found,
            // the catch below shows a toast.
            intent.setType("message/rfc822");
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { toAddress });
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
            try {
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.chooseEmail)));
            } catch (ActivityNotFoundException exception) {
                Toast.makeText(activity, activity.getString(R.string.noEmailApp), Toast.LENGTH_SHORT).show();
            }
        } else {
            new FeedbackDialog(documentManager).show();
        }
    }
    
    /**
     * Does nothing while the dialog is showing; otherwise it builds a new one. For the free
     * version, Japanese and English show the CD-key rows and an activation line for licensed
     * users. Chinese also shows the present-activation text when Membership reports one.
     */
    public final void showAboutDialog() {
        if (aboutDialog == null || !aboutDialog.isShowing()) {
            View aboutLayout = layoutInflater.inflate(R.layout.documents_about, null);
            View frame = aboutLayout.findViewById(R.id.documents_about_bg);
            frame.setBackgroundDrawable(OfficeApp.getInstance().imageLoader.getDialogBackground());
            
            if (OfficeApp.getInstance().isFreeVersion()) {
                String payChannel = OfficeApp.getInstance().getPayChannel();
                View cdkeyGroup = aboutLayout.findViewById(R.id.documents_about_cdkey_group);
                TextView tvCode = (TextView) cdkeyGroup.findViewById(R.id.documents_about_cdkey_code);
                TextView tvPeriod = (TextView) cdkeyGroup.findViewById(R.id.documents_about_cdkey_period);
                TextView tvActivation = (TextView) aboutLayout.findViewById(R.id.documents_about_cdkey_activation);
                if (AppConfig.currentLanguage == UILanguage.UILanguage_japan
                        || AppConfig.currentLanguage == UILanguage.UILanguage_english){
                    if (OfficeApp.getInstance().accountManager.hasCdKey()) {
                        showCdkeyInfo(cdkeyGroup, tvCode, tvPeriod);
                    }
                    if ("gmarket".equals(payChannel)) {
                    } else {
                    }
                    if (OfficeApp.getInstance().isLicensed()) {
                        tvActivation.setVisibility(View.VISIBLE);
                    }
                } else if (AppConfig.currentLanguage == UILanguage.UILanguage_chinese) {
                    if (OfficeApp.getInstance().accountManager.hasCdKey()) {
                        showCdkeyInfo(cdkeyGroup, tvCode, tvPeriod);
                    }
                    Membership membership = new Membership(documentManager);
                    if (membership.hasPresentActivation()) {
                        tvActivation.setVisibility(View.VISIBLE);
                        tvActivation.setText(R.string.pay_activation_present_ok);
                    } else if (OfficeApp.getInstance().isLicensed()) {
                        tvActivation.setVisibility(View.VISIBLE);
                    }
                }
            }
            
            TextView tvVersion = (TextView) aboutLayout.findViewById(R.id.documents_about_appversion);
            CharSequence vText = tvVersion.getText();
            // The layout's version text gets a dot, the app_svn string, a dash and the app channel
            // appended.
            vText = vText + "." + documentManager.getString(R.string.app_svn) + "-" + OfficeApp.getInstance().getChannel();
            tvVersion.setText(vText);
            
            TextView tvLicense = (TextView) aboutLayout.findViewById(R.id.documents_about_license);
            tvLicense.setText(Html.fromHtml(FileUtil.format("<a href=\"%s\">%s</a>",
                    documentManager.getString(R.string.about_license_url),
                    documentManager.getString(R.string.about_license))));
            // LinkMovementMethod makes the anchor built by Html.fromHtml respond to taps.
            tvLicense.setMovementMethod(LinkMovementMethod.getInstance());
            
            aboutDialog = new AlertDialogBuilder.ThemedDialog(documentManager, R.style.Theme_TranslucentDlg);
            aboutDialog.setContentView(aboutLayout);
            
            Button button = (Button) aboutLayout.findViewById(R.id.documents_about_button);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    aboutDialog.dismiss();
                }
            });
            aboutDialog.show();
        }
    }
    
    /**
     * Skipped while the consent dialog is open. A single ExpiredDialog is reused, and its listener
     * refreshes the trial view 100 ms after it closes.
     */
    public final void showGuide() {
        if (collectionShowing == true) {
            return;
        }

        if (guideView == null) {
            guideView = new ExpiredDialog(documentManager);
        }
        guideView.setListener(new ExpiredDialog.ExpiredDialogListener() {
            @Override
            public void onClosed() {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshTryView();
                    }
                }, 100);
            }
        });
        guideView.show();
    }

    public final boolean isGuideShowing() {
        return guideView != null && guideView.isShowing();
    }

    /**
     * Clears any earlier listener. When the account is not activated and has no present
     * activation, it refreshes the trial view on dismissal; otherwise it calls showPrompt.
     */
    public final void prepareGuide() {
        if (guideView == null) {
            guideView = new ExpiredDialog(documentManager);
        }
        guideView.setListener((ExpiredDialog.ExpiredDialogListener) null);
        if (!OfficeApp.getInstance().accountManager.isActivated() && !(new Membership(documentManager)).hasPresentActivation()) {
            guideView.setOnDismiss(new Runnable() {
                @Override
                public void run() {
                    refreshTryView();
                }
            });
        } else {
            guideView.showPrompt();
        }
    }

    /** Hides the busy indicator that a refresh or an opening file showed. */
    public final void stopProgress() {
        findViewById(R.id.circle_progressBar).setVisibility(View.GONE);
    }

    /** Reads the history again and rebuilds the gallery, after a file came in from elsewhere. */
    public final void refresh() {
        // loadHistoryList must come first, because refreshGallery(true) copies the lists into the
        // adapter.
        loadHistoryList();
        refreshGallery(true);
    }

    /**
     * Public entry point for updateTryView; the version checker and the guide use it as their
     * callback.
     */
    public final void refreshTryView() {
        updateTryView();
    }
    
    public final void onCloseRequested()
    {
        // Ignored while a file is opening; otherwise it closes the path popup and toggles the
        // group popup.
        if (interactive) {
            dismissPopupWindow();
            toggleGroupPopup();
        }
    }
    
    public final void onInfoChanged() {
        // refreshInfoFetchCount calls into groupPopup, which the constructor assigns only after
        // infoFetcher already exists.
        if (groupPopup != null) {
            refreshInfoFetchCount();
        }
    }
    
    public final void selectTab(int tab) {
        documentManager.setCurrentTab(tab);
    }

    /**
     * Cancels the delayed dialogs, resets the start flag to -2 and starts the RefreshTask loop.
     * While the screen is paused, the gallery is therefore reloaded once the start flag becomes 6.
     */
    public final void onPause() {
        dismissPopupWindow();
        messageHandler.removeMessages(msgShowCollection);
        messageHandler.removeMessages(msgShowTryView);
        messageHandler.removeMessages(msgShowPromo);

        OfficeApp.setStartFlag(-2);
        refreshTask.removeCallbacks(refreshTask);
        refreshTask.post(refreshTask);
    }
    
    /**
     * Undoes what opening a file did: restores the selected thumbnail's alpha, hides the spinner
     * and allows interaction again. It then updates the trial view and stops the polling loop.
     */
    public final void onResume()
    {
        if (galleryAdapter != null) {
            if (gallery != null) {
                View view = gallery.getSelectedView();
                ImageView imageView = HistoryGalleryAdapter.getItemImageView(view);
                if (imageView != null) {
                    imageView.setAlpha(255);
                }
            }
        }
        final ProgressBar pBar = (ProgressBar)findViewById(R.id.circle_progressBar);
        if (pBar.getVisibility() != View.GONE) {
            pBar.setVisibility(View.GONE);
        }
        if (!interactive) {
            interactive = true;
        }
        updateTryView();
        refreshTask.removeCallbacks(refreshTask);
        // Reloads after 500 ms only when the history-update flag is set or the orientation has
        // changed since it was last recorded.
        if (OfficeApp.getInstance().isHistoryUpdateEnabled()
                || lastOrientation != getResources().getConfiguration().orientation) {
            postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    loadHistoryList();
                    refreshGallery(true);
                    
                    final View viewNoFiles = rootView.findViewById(R.id.historyfiles_tv_noHistoryFiles);
                    if (getHistoryCount() == 0) {
                        viewNoFiles.setVisibility(View.VISIBLE);
                        showFileInfo(null);
                    } else {
                        viewNoFiles.setVisibility(View.GONE);
                        openSelectedFile();
                    }
                    
                    if (OfficeApp.getInstance().isGalleryMoveToFirst()) {
                        gallery.setSelection(getHistoryCount() == 0 ? -1 : 0);
                    }
                    
                    OfficeApp.getInstance().setGalleryMoveToFirst(false);
                    OfficeApp.getInstance().setHistoryUpdate(false);
                }
            }, 500);
        }
    }
    
    /**
     * Posts the consent dialog after 1500 ms when needed and the group popup is closed, and the
     * promotion after 1200 ms for unregistered Chinese users. On a Chinese or English first start
     * it posts the trial view after 1000 ms and schedules no update check here; otherwise it
     * schedules the update check after 1000 ms.
     */
    public final void onStart()
    {
        if (OfficeApp.getInstance().appState.shouldShowCollectionInfo() && (groupPopup == null || !groupPopup.isShowing())) {
            messageHandler.sendEmptyMessageDelayed(msgShowCollection, 1500);
        }
        if (AppConfig.currentLanguage == UILanguage.UILanguage_chinese && !OfficeApp.getInstance().isRegisterVersion() && !OfficeApp.getInstance().hasAcceptedCdKey()) {
            messageHandler.sendEmptyMessageDelayed(msgShowPromo, 1200);
        }
        if ((AppConfig.currentLanguage == UILanguage.UILanguage_chinese || AppConfig.currentLanguage == UILanguage.UILanguage_english) && OfficeApp.getInstance().isFirstStart()) {
            messageHandler.sendEmptyMessageDelayed(msgShowTryView, 1000);
        } else {
            scheduleUpdateCheck(1000);
        }
        
        // A Japanese free-version user with no payment, no CD key and no trial yet sees the guide
        // at once.
        boolean showTrial = AppConfig.currentLanguage == UILanguage.UILanguage_japan 
                && OfficeApp.getInstance().isFreeVersion()
                && !(OfficeApp.getInstance().isPaidUser()
                        || OfficeApp.getInstance().accountManager.hasCdKey()
                        || OfficeApp.getInstance().hasTried());
        if (showTrial) {
            showGuide();
        }

        Date infoData = new Date(OfficeApp.getInstance().appState.getInfoFetchTime());
        Date now = new Date();
        // When the last info fetch was on the same day, the fetcher is refreshed and the badge
        // updated. Otherwise a background fetch starts only on Wi-Fi and outside the Japanese UI.
        if (DateUtil.isSameDay(infoData, now)) {
            infoFetcher.refreshNow();
            refreshInfoFetchCount();
        } else if (OfficeApp.isWifiConnected(documentManager) && AppConfig.currentLanguage != UILanguage.UILanguage_japan) {
            infoFetcher.fetchInBackground();
        }
    }
    
    /**
     * Returns true (consumed) whenever a file is opening. Otherwise it returns true only when it
     * closed the group popup, and false so the host handles the key.
     */
    public final boolean handleBackPress()
    {
        boolean handled = true;

        if (interactive) {
            if (groupPopup != null && groupPopup.isShowing()) {
                hideGroupPopup();
            } else {
                handled = false;
            }
        }

        return handled;
    }

    /**
     * Static wrapper around the app's history list of maps. Each map holds a file path and a
     * formatted view time. entries stays null until loadList runs, every mutation writes the list
     * back through setHistoryList, and the gallery shows at most 10 entries.
     */
    public static final class HistoryStore
    {
        private HistoryStore() {}
        
        /**
         * Shared by all callers because it is static; a stale value remains until loadList runs
         * again.
         */
        private static ArrayList<HashMap<String, String>> entries;

        public static void loadList() {
            entries = OfficeApp.getInstance().getHistoryList();
        }

        /**
         * Returns -1 when the list is not loaded. A position outside 0 to 9 inserts nothing and
         * returns the current size. position must not exceed the current size, as ArrayList.add
         * requires. An existing path either moves to the front or only gets a new view time when
         * it was opened from the gallery.
         */
        private static int insertItem(int position, HashMap<String, String> item) {
            if (entries == null) {
                return -1;
            } else if (position < 0 || position >= 10) {
                return entries.size();
            }
            int[] index = new int[1];
            if (findIndex(item.get("HISTORY_GALLERY_ITEM_FILEPATH"), index)) {
                if (!OfficeApp.getInstance().isHistoryOpenFromGallery()) {
                    OfficeApp.getInstance().setHistoryOpenFromGallery(false);
                    entries.remove(index[0]);
                    // Moving an entry to index 0 also asks the gallery to jump to its first item.
                    entries.add(0, item);
                    OfficeApp.getInstance().setGalleryMoveToFirst(true);
                } else {
                    HashMap<String, String> first = entries.get(index[0]);
                    first.put("HISTORY_GALLERY_ITEM_VIEWTIME", item.get("HISTORY_GALLERY_ITEM_VIEWTIME"));
                    OfficeApp.getInstance().setHistoryOpenFromGallery(false);
                    OfficeApp.getInstance().setGalleryMoveToFirst(false);
                }
                OfficeApp.getInstance().setHistoryList(entries);
                return entries.size();
            }
            entries.add(position, item);
            // A new entry at the front also requests the jump to the first item.
            if (position == 0) {
                OfficeApp.getInstance().setGalleryMoveToFirst(true);
            }
            OfficeApp.getInstance().setHistoryList(entries);
            return entries.size();
        }

        /**
         * New entries go to the front, position 0.
         */
        public static int addItem(HashMap<String, String> item) {
            return insertItem(0, item);
        }

        public static HashMap<String, String> createItem(String path, Date date) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("HISTORY_GALLERY_ITEM_FILEPATH", path);
            // formatDate output here is what oldestIndex later reads back with parseDate.
            item.put("HISTORY_GALLERY_ITEM_VIEWTIME", DateUtil.formatDate(date));
            return item;
        }

        /**
         * Reports the first entry whose path equals path, writing its index into index[0], or -1
         * when none matches. path must not be null, and with no list loaded, index is left
         * untouched.
         */
        private static boolean findIndex(String path, int[] index) {
            if (entries == null) {
                return false;
            }

            for (int i=0; i<entries.size(); i++) {
                HashMap<String, String> item = entries.get(i);
                if (item.containsKey("HISTORY_GALLERY_ITEM_FILEPATH") && path.equals(item.get("HISTORY_GALLERY_ITEM_FILEPATH"))) {
                    index[0] = i;
                    return true;
                }
            }
            index[0] = -1;
            return false;
        }

        /**
         * Removes only the first entry with this path, and writes back only when one was found; a
         * null or empty path, or an empty list, changes nothing.
         */
        public static void removeItem(String path) {
            if (entries == null || path == null || path.length() <= 0) {
                return;
            } else if (entries.size() <= 0) {
                return;
            } else {
                HashMap<String, String> found = null;
                for (HashMap<String, String> item: entries) {
                    if (path.equals(item.get("HISTORY_GALLERY_ITEM_FILEPATH"))) {
                        found = item;
                        break;
                    }
                }
                if (found != null) {
                    entries.remove(found);
                    OfficeApp.getInstance().setHistoryList(entries);
                }
            }
        }
        
        public static boolean exceedsLimit(int size) {
            // Ten entries are allowed; only 11 or more count as exceeding.
            return size > 10;
        }

        /**
         * Trims only when more than 10 entries exist, so calling it at or below the limit is a
         * no-op; index must be a valid position.
         */
        public static void trimAt(int index) {
            if (entries == null || entries.size() <= 10) {
                return;
            }
            entries.remove(index);
            OfficeApp.getInstance().setHistoryList(entries);
        }

        public static String[] loadPaths() {
            if (entries == null) {
                return null;
            }
            // With fewer than 10 entries, the store is topped up with up to 10 app history items
            // whose paths are not yet present, appended in order and written back. Example: 7
            // entries and 5 items, 2 already present, give 10 entries.
            if (entries.size() < 10) {
                ArrayList<DocumentEntry> historyItems = new ArrayList<DocumentEntry>();
                OfficeApp.getInstance().addHistoryItems(historyItems, 10);
                for (int i=0; i<historyItems.size(); i++) {
                    if (!findIndex(historyItems.get(i).path, new int[1])) {
                        entries.add(createItem(historyItems.get(i).path, historyItems.get(i).date));
                    }
                }
                OfficeApp.getInstance().setHistoryList(entries);
            }
            if (entries.size() <= 0) {
                return null;
            }
            // The list can exceed 10 after topping up (8 entries plus 5 new make 13), but only the
            // first 10 paths are returned.
            int limit = Math.min(entries.size(), 10);
            String[] paths = new String[limit];
            for (int i=0; i<limit; i++) {
                paths[i] = entries.get(i).get("HISTORY_GALLERY_ITEM_FILEPATH");
            }
            return paths;
        }
        
        /**
         * Scans from the last entry toward the first and moves the index only for a strictly
         * earlier view time, so the entry nearest the end wins a tie. The last index is returned
         * when no earlier time is found, and -1 when the list is not loaded.
         */
        public static int oldestIndex() {
            if (entries == null) {
                return -1;
            }
            Date oldest = null;
            int index = entries.size() - 1;
            for (int i=index; i>=0; i--) {
                HashMap<String, String> item = entries.get(i);
                Date date = null;
                if (item.containsKey("HISTORY_GALLERY_ITEM_VIEWTIME")) {
                    date = DateUtil.parseDate(item.get("HISTORY_GALLERY_ITEM_VIEWTIME"));
                    if (oldest != null) {
                        if (date.before(oldest)) {
                            oldest = date;
                            index = i;
                        }
                    } else {
                        oldest = date;
                    }
                }
            }
            return index;
        }
    }

}
