/*
 * Drives the slide-sharing bar over the presentation. It keeps the share button and count label in
 * step with how many slides are selected, and caps the selection at 5 or 10 slides. On share, it
 * renders the chosen slides into one watermarked PNG off the UI thread and passes the path to
 * shareImagePath. That method either sends the image straight to the single matching installed app
 * or lets the user pick one from a list dialog. Matching apps come from a query for image SEND
 * handlers filtered by package name, cached in static lists that all instances share and re-query
 * after a package broadcast for a share target. useLongLimit picks both the limit and which
 * filtered app list is used.
 */
package cn.norvavio.moffice.presentation.ui.weibo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.shell.ShareAppList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BitmapFileUtils;
import unnamed.DeviceType;
import unnamed.ItemListController;
import unnamed.PresentationState;
import unnamed.ShareUtils;
import unnamed.SlideBitmap;
import unnamed.SlideListController;
import unnamed.SlideManager;
import unnamed.StringUtils;
import unnamed.TaskPriority;

public final class WeiboShareHelper {
    /**
     * Watermark bitmap, decoded on the first share and then reused by every later share and every
     * instance.
     */
    private static Bitmap mBmpIcon;
    private static final String TAG = null;
    /**
     * Static caches of query results, shared by every instance and rebuilt by getWeiboApps or
     * getWeibotabApps when null or once appsChanged is set.
     */
    public static List<ResolveInfo> weiboApps = null;
    public static List<ResolveInfo> weibotabApps = null;
    public static List<ResolveInfo> pendingApps = null;
    public static List<ResolveInfo> cachedApps = null;
    public static List<ResolveInfo> tempApps = null;
    public static List<ResolveInfo> filteredApps = null;
    public static List<ResolveInfo> candidateApps = null;
    /**
     * Selection caps returned by getLimit: shortLimit by default, longLimit when useLongLimit is
     * true.
     */
    private static int shortLimit = 5;
    private static int longLimit = 10;
    public static final String[] facebookPackages = {"com.facebook.katana"};
    public static final String[] facebookActivities = {"com.facebook.katana.ComposerActivity"};
    public static final String[] twitterPackages = {"com.twitter.android"};
    public static final String[] twitterActivities = {"com.twitter.android.PostActivity"};
    private BroadcastReceiver packageReceiver;
    private Presentation presentation;
    private ViewGroup container;
    private Button editButton;
    private TextView countText;
    private Button shareButton;
    private ItemListController selection;
    private SlideListController.SlideListener selectionListener;
    /**
     * Set by the package receiver; nothing in this class sets it back to false, so once true every
     * later app-list call re-queries the package manager.
     */
    private boolean appsChanged = false;
    public int selectedCount = -1;
    private boolean useLongLimit = false;

    /**
     * Switches both the selection cap (5 to 10) and the app list that shareImagePath offers; the
     * count label keeps the old limit text until updateCountText runs again.
     */
    public final void setUseLongLimit(boolean z) {
        this.useLongLimit = z;
    }

    public final void hide() {
        // The share button is re-enabled so it isn't left disabled while hidden.
        this.container.setVisibility(View.GONE);
        this.shareButton.setEnabled(true);
    }

    /**
     * The count label is hidden on phones. The share button gets its normal background and is
     * enabled only when at least one slide is selected; otherwise it gets the off background and
     * is disabled.
     */
    public final void show() {
        if (DeviceType.Kind.PHONE == DeviceType.current) {
            this.countText.setVisibility(View.GONE);
        } else {
            this.countText.setVisibility(View.VISIBLE);
        }
        this.container.setVisibility(View.VISIBLE);
        if (this.selection.getSelectedCount() <= 0) {
            this.shareButton.setBackgroundResource(R.drawable.note_share_off);
            this.shareButton.setEnabled(false);
            return;
        }
        this.shareButton.setEnabled(true);
        this.shareButton.setBackgroundResource(R.drawable.note_share);
    }

    /**
     * Re-reads the bar's views by id from the presentation's layout, replacing the references
     * taken in the constructor, and reattaches both click listeners. It then refreshes the label
     * and calls show(), which applies the same button rule a second time.
     */
    public final void rebind() {
        this.container = (ViewGroup) this.presentation.findViewById(R.id.share_item_root_view);
        this.editButton = (Button) this.container.findViewById(R.id.share_to_edit_btn);
        // On phones the edit button is fixed at 90 density-independent units, e.g. 270 px at
        // density 3.0.
        if (DeviceType.Kind.PHONE == DeviceType.current) {
            this.editButton.getLayoutParams().width = (int) (90.0f * OfficeApp.density);
        }
        this.editButton.setOnClickListener(this.editClickListener);
        this.shareButton = (Button) this.container.findViewById(R.id.share_to_share_btn);
        this.countText = (TextView) this.container.findViewById(R.id.share_to_text);
        this.shareButton.setOnClickListener(this.shareClickListener);
        if (this.selection.getSelectedCount() <= 0) {
            this.shareButton.setBackgroundResource(R.drawable.note_share_off);
            this.shareButton.setEnabled(false);
        } else {
            this.shareButton.setEnabled(true);
            this.shareButton.setBackgroundResource(R.drawable.note_share);
        }
        updateCountText(this.selection.getSelectedCount());
        show();
    }

    /**
     * With exactly one matching app the image goes straight to it. With any other count, including
     * zero, a list dialog lets the user pick, and clicking an item shares the image and dismisses
     * the dialog.
     */
    public final void shareImagePath(String str) {
        // One-element array gives the anonymous item-click listener a final reference through
        // which it can dismiss the dialog.
        final CustomDialog[] listDialogArr = new CustomDialog[1];
        final String imagePath = str;
        List<ResolveInfo> apps = !this.useLongLimit ? getWeiboApps() : getWeibotabApps();
        new StringBuilder("apps counts:").append(apps);
        if (apps.size() != 1) {
            final ShareAppList shareAppList = new ShareAppList(this.presentation, apps);
            listDialogArr[0] = new CustomDialog(this.presentation, CustomDialog.Style.LIST).setTitleById(R.string.public_multi_share_app).setView(shareAppList);
            shareAppList.setAppListItemClickListener(new ShareAppList.ItemClickListener() {
                public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    ShareUtils.shareWithSelectedApp(WeiboShareHelper.this.presentation, "", imagePath);
                    listDialogArr[0].dismiss();
                }
            });
            listDialogArr[0].setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            listDialogArr[0].show();
            listDialogArr[0].setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                }
            });
            return;
        }
        // The single app is stored as ShareAppList's selected entry first, because
        // shareWithSelectedApp receives no app argument.
        ShareAppList.setSelectedResolveInfo(apps.get(0));
        ShareUtils.shareWithSelectedApp(this.presentation, "", imagePath);
    }

    public WeiboShareHelper(ViewGroup container, Presentation presentation) {
        this.presentation = presentation;
        this.container = container;
        this.editButton = (Button) this.container.findViewById(R.id.share_to_edit_btn);
        if (DeviceType.Kind.PHONE == DeviceType.current) {
            this.editButton.getLayoutParams().width = (int) (90.0f * OfficeApp.density);
        }
        this.editButton.setOnClickListener(this.editClickListener);
        this.shareButton = (Button) this.container.findViewById(R.id.share_to_share_btn);
        this.countText = (TextView) this.container.findViewById(R.id.share_to_text);
        this.shareButton.setOnClickListener(this.shareClickListener);
        // Refresh the cached app lists when a share target gets installed or removed
        this.packageReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // For package broadcasts the scheme-specific part of the data URI is the package
                // name. Only packages listed in ShareAppList.sharePackages mark the lists stale
                // and close any open popup.
                if (StringUtils.contains(ShareAppList.sharePackages, intent.getData().getSchemeSpecificPart())) {
                    WeiboShareHelper.this.appsChanged = true;
                    WeiboShareHelper.this.presentation.dismissPopupWindow();
                }
            }
        };
        // Matches both installs and removals; the package data scheme is required, because these
        // broadcasts carry package data and a filter without a scheme would not match them.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");
        this.presentation.registerReceiver(this.packageReceiver, intentFilter);
        // selection is the slide show's adapter; every selected count and index below is read from
        // it.
        this.selection = this.presentation.getSlideShow().getAdapter();
        this.selectionListener = new SlideListController.SlideListener() {
            @Override
            public final boolean isBlocked() {
                if (!WeiboShareHelper.this.shareButton.isEnabled()) {
                    WeiboShareHelper.this.shareButton.setEnabled(true);
                }
                if (WeiboShareHelper.this.selection.getSelectedCount() < WeiboShareHelper.this.getLimit()) {
                    return false;
                }
                String format = String.format(WeiboShareHelper.this.presentation.getResources().getString(R.string.public_share_maxmsg_tips), new Object[]{Integer.valueOf(WeiboShareHelper.this.getLimit())});
                WeiboShareHelper weiboShareHelper = WeiboShareHelper.this;
                Toast.makeText(weiboShareHelper.presentation, format, Toast.LENGTH_SHORT).show();
                return true;
            }

            @Override
            public final boolean onSelected() {
                if (WeiboShareHelper.this.selection.getSelectedCount() == 0) {
                    WeiboShareHelper.this.shareButton.setEnabled(false);
                }
                return false;
            }

            @Override
            public final boolean execute() {
                if (WeiboShareHelper.this.countText != null) {
                    WeiboShareHelper.this.updateCountText(WeiboShareHelper.this.selection.getSelectedCount());
                }
                if (WeiboShareHelper.this.selection.getSelectedCount() <= 0) {
                    WeiboShareHelper.this.shareButton.setBackgroundResource(R.drawable.note_share_off);
                    WeiboShareHelper.this.shareButton.setEnabled(false);
                } else {
                    WeiboShareHelper.this.shareButton.setEnabled(true);
                    WeiboShareHelper.this.shareButton.setBackgroundResource(R.drawable.note_share);
                }
                return false;
            }
        };
        // Installed after the views above are bound, since every callback reads shareButton or
        // countText.
        this.presentation.getSlideShow().setListener(this.selectionListener);
    }

    private int getLimit() {
        if (this.useLongLimit) {
            return longLimit;
        }
        return shortLimit;
    }

    /**
     * Queries activities that accept an image SEND intent and keeps only those from the two
     * hard-coded package names, caching the result in the static weiboApps.
     */
    public final List<ResolveInfo> getWeiboApps() {
        if (weiboApps == null || this.appsChanged) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            weiboApps = this.presentation.getPackageManager().queryIntentActivities(intent, 65536);
            // Walks backwards so that remove(size) never shifts an index still waiting to be
            // checked.
            for (int size = weiboApps.size() - 1; size >= 0; size--) {
                String str = weiboApps.get(size).activityInfo.applicationInfo.packageName;
                boolean z = false;
                if ("com.sina.weibo".equals(str) || "com.sina.mfweibo".equals(str)) {
                    z = true;
                }
                if (!z) {
                    weiboApps.remove(size);
                }
            }
        }
        return weiboApps;
    }

    /**
     * Same query and backward filtering as getWeiboApps, but kept only for the single package name
     * listed below.
     */
    public final List<ResolveInfo> getWeibotabApps() {
        if (weibotabApps == null || this.appsChanged) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            weibotabApps = this.presentation.getPackageManager().queryIntentActivities(intent, 65536);
            for (int size = weibotabApps.size() - 1; size >= 0; size--) {
                if (!StringUtils.contains(new String[]{"com.sina.weibotab"}, weibotabApps.get(size).activityInfo.applicationInfo.packageName)) {
                    weibotabApps.remove(size);
                }
            }
        }
        return weibotabApps;
    }

    public final int getContainerHeight() {
        return this.container.getHeight();
    }

    /**
     * Joins two formatted resource strings, the selected count and then the current limit; e.g. 3
     * selected under the short limit formats them with 3 and 5.
     */
    public final void updateCountText(int i) {
        String string = this.presentation.getResources().getString(R.string.public_share_has_been_selected);
        String string2 = this.presentation.getResources().getString(R.string.public_share_max_share_count);
        String format = String.format(string, new Object[]{Integer.valueOf(i)});
        String format2 = String.format(string2, new Object[]{Integer.valueOf(getLimit())});
        StringBuilder sb2 = new StringBuilder();
        sb2.append(format);
        sb2.append(format2);
        this.countText.setText(sb2.toString());
    }

    /**
     * Leaves share mode by stopping the slide show, hiding the bar and switching the presentation
     * back to normal editing, then resets the share button's background to its on state.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            WeiboShareHelper.this.presentation.stopSlideShow();
            WeiboShareHelper.this.hide();
            WeiboShareHelper.this.presentation.setPresentationState(PresentationState.EDIT_NORMAL);
            WeiboShareHelper.this.shareButton.setBackgroundResource(R.drawable.note_share);
        }
    };
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // The image always goes to the same file, named share, in the app directory, so each
            // share overwrites the previous one.
            final String imagePath = BitmapFileUtils.getAppDir().toString() + File.separator + "share";
            WeiboShareHelper.this.presentation.showLoading();
            // Composing and encoding run on a background thread; only hideLoading and
            // shareImagePath are posted back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    if (WeiboShareHelper.mBmpIcon == null) {
                        WeiboShareHelper.mBmpIcon = BitmapFactory.decodeResource(WeiboShareHelper.this.presentation.getResources(), R.drawable.watermark);
                    }
                    ArrayList selectedIndexes = WeiboShareHelper.this.selection.getSelectedIndexes();
                    Bitmap watermark = WeiboShareHelper.mBmpIcon;
                    final Bitmap leftBitmap;
                    if (selectedIndexes.size() <= 0) {
                        leftBitmap = null;
                    } else {
                        // Stack the selected slides vertically and draw the watermark at the bottom
                        int width = (int) (400.0f * OfficeApp.density);
                        // Slides are drawn at 4:3 using integer division. At density 2.0 the width
                        // is 800 px and each slide 600 px high, so three selected slides give an
                        // 800 x 1800 bitmap.
                        int slideHeight = width * 3 / 4;
                        leftBitmap = Bitmap.createBitmap(width, selectedIndexes.size() * slideHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(leftBitmap);
                        // Sorting stacks the slides top to bottom in slide order, whatever order
                        // they were selected in.
                        Collections.sort(selectedIndexes);
                        for (int i = 0; i < selectedIndexes.size(); i++) {
                            SlideBitmap slide = SlideManager.getSlideThumbnail(null, (Integer) selectedIndexes.get(i), width, TaskPriority.HIGH, Bitmap.Config.ARGB_8888);
                            // A null thumbnail leaves its band transparent and does not shift
                            // later slides up.
                            if (slide != null) {
                                canvas.drawBitmap(slide.getBitmap(), 0.0f, slideHeight * i, null);
                            }
                        }
                        // The top edge is the total height minus the watermark height, so the
                        // watermark's bottom sits on the image's bottom edge at x 0.
                        canvas.drawBitmap(watermark, 0.0f, selectedIndexes.size() * slideHeight - watermark.getHeight(), null);
                    }
                    // With no selected slides nothing is written and nothing is posted back to the
                    // UI thread.
                    if (leftBitmap != null) {
                        BitmapFileUtils.writePng(leftBitmap, imagePath);
                        // The bitmap is recycled as soon as the PNG is written, before the UI
                        // callback, which only needs the file path.
                        leftBitmap.recycle();
                        WeiboShareHelper.this.presentation.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                WeiboShareHelper.this.presentation.hideLoading();
                                WeiboShareHelper.this.shareImagePath(imagePath);
                            }
                        });
                    }
                }
            }).start();
        }
    };
}
