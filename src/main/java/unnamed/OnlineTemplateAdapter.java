/*
 * Shows online document templates as a list of rows, one per template group, where each row holds
 * a grid of template thumbnails with names. Loading runs on a worker thread: the private
 * loadTemplates fetches groups through TemplateApi when the network is up and caches them as JSON,
 * or reads that JSON cache when offline. It then posts a callback to the UI thread, which resolves
 * thumbnails and adds the groups to the adapter. The worker and the UI thread share the
 * templateGroups list and the callback field. Thumbnail downloads and item clicks are handed to
 * TemplateActions and the event center.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.template.view.RowBackgroundGridView;
import cn.norvavio.util.JSONUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import android.content.res.Configuration;
import android.graphics.Color;

public final class OnlineTemplateAdapter extends ArrayAdapter<TemplateApi.TemplateGroup> {
    private static final String TAG = null;
    /**
     * Static sizes, overwritten from resources by each constructor call and shared by all
     * instances; ellipsizeName reads itemWidth and horizontalSpacing, and getView uses itemHeight
     * for tablet row heights.
     */
    private static float itemWidth = 0.0f;
    private static float itemHeight = 0.0f;
    private static float horizontalSpacing = 0.0f;
    private static float verticalSpacing = 0.0f;
    /**
     * JSON cache file, written after a successful online fetch and read back when the network is
     * unavailable.
     */
    private static final String templatePersistencePath = (OfficeApp.getInstance().appRootDir + "template_persistence");
    /**
     * Set by loadTemplates(Runnable) before any worker starts, and posted to the UI thread at the
     * end of the worker's private loadTemplates, so the latest value set is the one that runs.
     */
    private Runnable callback;
    private Context context;
    private Bitmap gridBackground;
    private final int iLandColumns;
    private final LayoutInflater inflater = LayoutInflater.from(getContext());
    private final int iPorColumns;
    private final int iPorPhoneColumns;
    private final int iLandPhoneColumns;
    /**
     * Holder of the row most recently bound; getView reassigns it on every call before using it.
     */
    private RowViewHolder rowHolder;
    /**
     * Body of every loader thread; runs the private loadTemplates off the UI thread.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public final void run() {
            OnlineTemplateAdapter.this.loadTemplates();
        }
    };
    /**
     * Groups loaded so far, kept apart from the adapter's own items, so clear() leaves them in
     * place and a later loadTemplates can re-add them without a new fetch.
     */
    private List<TemplateApi.TemplateGroup> templateGroups = new ArrayList<>();
    /**
     * The current loader thread; a new one is started only when this is null or has finished.
     */
    private Thread thread;
    private TemplateActions ttAction;

    /**
     * Views of one group row, stored as the row view's tag; titleText is only looked up on phones.
     */
    private static final class RowViewHolder {
        TextView titleText;
        RowBackgroundGridView gridView;

        private RowViewHolder() {
        }
    }

    /**
     * Feeds the templates of a single group into that row's grid, reusing item views through
     * ItemViewHolder tags.
     */
    static final class ItemAdapter extends ArrayAdapter<TemplateApi.TemplateItem> {

        /**
         * backgroundImage, itemParent, typeImage and thumbParent exist only in the tablet layout
         * and stay null on phones.
         */
        private static final class ItemViewHolder {
            ImageView backgroundImage;
            ImageView thumbImage;
            View itemParent;
            ImageView typeImage;
            TextView nameText;
            View thumbParent;

            private ItemViewHolder() {
            }
        }

        private Context context;
        private ItemViewHolder holder;
        private Resources res;

        /**
         * The resource id 0 is never inflated because getView is overridden.
         */
        public ItemAdapter(Context context) {
            super(context, 0);
            this.context = context;
            this.res = this.context.getResources();
        }

        /**
         * Binds one template tile: size and decoration depend on the app type and the device
         * class, the name is ellipsized to the tile width, and the thumbnail comes from
         * pendingPath or a white placeholder.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            File thumbFile = null;
            boolean isTablet = WindowUtils.isTablet(this.context);
            // A new view is inflated only when there is nothing to recycle; the tablet layout
            // carries the extra parent, background and type views.
            if (convertView == null) {
                this.holder = new ItemViewHolder();
                View itemView;
                if (isTablet) {
                    itemView = LayoutInflater.from(this.context).inflate(R.layout.documents_history_online_template_gridview_item, parent, false);
                    this.holder.thumbParent = itemView.findViewById(R.id.grid_item_image_parent);
                    this.holder.itemParent = itemView.findViewById(R.id.grid_item_parent);
                    this.holder.backgroundImage = (ImageView) itemView.findViewById(R.id.grid_item_image_bg);
                    this.holder.typeImage = (ImageView) itemView.findViewById(R.id.template_gridview_itemtype);
                } else {
                    itemView = LayoutInflater.from(this.context).inflate(R.layout.phone_documents_history_online_template_gridview_item, parent, false);
                }
                this.holder.thumbImage = (ImageView) itemView.findViewById(R.id.grid_item_image);
                this.holder.nameText = (TextView) itemView.findViewById(R.id.filename_text);
                itemView.setTag(this.holder);
                convertView = itemView;
            } else {
                this.holder = (ItemViewHolder) convertView.getTag();
            }

            TemplateApi.TemplateItem templateItem = this.getItem(position);
            TemplateApi.AppType appType = templateItem.getAppType();
            FrameLayout.LayoutParams thumbParentParams;
            FrameLayout.LayoutParams typeImageParams;
            // Layout params are only fetched on tablets; on phones both stay null, and every use
            // below sits behind the same isTablet check.
            if (isTablet) {
                thumbParentParams = (FrameLayout.LayoutParams) this.holder.thumbParent.getLayoutParams();
                typeImageParams = (FrameLayout.LayoutParams) this.holder.typeImage.getLayoutParams();
            } else {
                typeImageParams = null;
                thumbParentParams = null;
            }

            ViewGroup.LayoutParams thumbParams = this.holder.thumbImage.getLayoutParams();
            // Each known type sets its own thumbnail height, plus background and top margins on
            // tablets; any other type changes nothing, so the view keeps what it already had.
            switch (appType) {
                case wps:
                    if (isTablet) {
                        this.holder.backgroundImage.setBackgroundResource(R.drawable.documents_online_template_writer_bg);
                        this.holder.itemParent.setBackgroundResource(R.drawable.documents_local_template_img_bg_selector);
                        thumbParentParams.topMargin = (int) this.res.getDimension(R.dimen.template_gridview_item_image_top_margin_s);
                        typeImageParams.topMargin = (int) this.res.getDimension(R.dimen.template_gridview_item_image_top_margin_s);
                    }
                    thumbParams.height = (int) this.res.getDimension(R.dimen.template_gridview_item_image_height_s);
                    break;
                case et:
                    if (isTablet) {
                        this.holder.backgroundImage.setBackgroundResource(R.drawable.documents_online_template_et_ppt_bg);
                        this.holder.itemParent.setBackgroundResource(R.drawable.documents_et_wpp_template_img_bg_selector);
                        thumbParentParams.topMargin = (int) this.res.getDimension(R.dimen.template_gridview_item_image_top_margin_et);
                        typeImageParams.topMargin = (int) this.res.getDimension(R.dimen.template_gridview_item_image_top_margin_et);
                    }
                    thumbParams.height = (int) this.res.getDimension(R.dimen.template_gridview_item_image_height_et);
                    break;
                case wpp:
                    if (isTablet) {
                        this.holder.backgroundImage.setBackgroundResource(R.drawable.documents_online_template_et_ppt_bg);
                        this.holder.itemParent.setBackgroundResource(R.drawable.documents_et_wpp_template_img_bg_selector);
                        thumbParentParams.topMargin = (int) this.res.getDimension(R.dimen.template_gridview_item_image_top_margin_wpp);
                        typeImageParams.topMargin = (int) this.res.getDimension(R.dimen.template_gridview_item_image_top_margin_wpp);
                    }
                    thumbParams.height = (int) this.res.getDimension(R.dimen.template_gridview_item_image_height_wpp);
                    break;
                default:
                    break;
            }

            String displayName = OnlineTemplateAdapter.ellipsizeName(this.holder.nameText.getPaint(), templateItem.subject);

            // pendingPath is filled by applyThumbnails or by a finished thumbnail download; while
            // it is null no file is checked.
            if (templateItem.pendingPath != null) {
                thumbFile = new File(templateItem.pendingPath);
            }

            if (thumbFile != null && thumbFile.exists()) {
                Bitmap thumbBitmap = BitmapUtils.loadBitmap(thumbFile.getPath());
                if (thumbBitmap != null) {
                    String unused = OnlineTemplateAdapter.TAG;
                    String sizeMessage = "bitmap size:" + thumbBitmap.getWidth() + "," + thumbBitmap.getHeight();
                    this.holder.thumbImage.setImageBitmap(thumbBitmap);
                }
            } else {
                // The placeholder is opaque white until the
                // thumbnail arrives.
                this.holder.thumbImage.setImageDrawable(new ColorDrawable(Color.WHITE));
            }

            this.holder.nameText.setText(displayName);
            // The type badge is tablet only; wps and any type other than et or wpp get the
            // document icon.
            if (isTablet) {
                ImageView typeImage = this.holder.typeImage;
                FileIconProvider iconProvider = OfficeApp.getInstance().dataPlugin;
                Bitmap typeBitmap;
                if (!appType.equals(TemplateApi.AppType.wps)) {
                    if (appType.equals(TemplateApi.AppType.et)) {
                        typeBitmap = iconProvider.loadBitmap(R.drawable.documents_history_online_template_item_xls);
                    } else if (appType.equals(TemplateApi.AppType.wpp)) {
                        typeBitmap = iconProvider.loadBitmap(R.drawable.documents_history_online_template_item_ppt);
                    } else {
                        typeBitmap = iconProvider.loadBitmap(R.drawable.documents_history_online_template_item_doc);
                    }
                } else {
                    typeBitmap = iconProvider.loadBitmap(R.drawable.documents_history_online_template_item_doc);
                }
                typeImage.setImageBitmap(typeBitmap);
            }

            String unused = OnlineTemplateAdapter.TAG;
            String pathMessage = "grid view item.thumbLocalPath:" + templateItem.pendingPath;
            return convertView;
        }
    }

    /**
     * Besides the column counts, this binds a TemplateActions to this adapter and refreshes the
     * shared static sizes; the context must be an Activity, because the loader later casts it to
     * post to the UI thread.
     */
    public OnlineTemplateAdapter(Context context) {
        super(context, 0);
        this.iPorColumns = 3;
        this.iLandColumns = 6;
        this.iPorPhoneColumns = 2;
        this.iLandPhoneColumns = 4;
        this.context = context;
        this.ttAction = new TemplateActions(this, this.context);
        itemWidth = this.context.getResources().getDimension(R.dimen.template_online_gridview_item_width);
        itemHeight = this.context.getResources().getDimension(R.dimen.template_online_gridview_item_height);
        horizontalSpacing = this.context.getResources().getDimension(R.dimen.template_online_gridview_horizontalSpacing);
        verticalSpacing = this.context.getResources().getDimension(R.dimen.template_online_gridview_verticalSpacing);
        // Phones get the grid background scaled to two thirds, for example a 300 x 150 bitmap
        // becomes 200 x 100, using filtered scaling.
        if (!WindowUtils.isTablet(getContext())) {
            Bitmap gridViewBg = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.documents_history_online_template_gridview_bg);
            Matrix scale = new Matrix();
            scale.postScale(0.6667f, 0.6667f);
            gridBackground = Bitmap.createBitmap(gridViewBg, 0, 0, gridViewBg.getWidth(), gridViewBg.getHeight(), scale, true);
        }
    }

    public static void initialize() {
        // Delegates entirely to PlatformBootstrap.initialize().
        PlatformBootstrap.initialize();
    }

    /** Shortens the template subject with "..." so that it fits into a grid item. */
    private static String ellipsizeName(TextPaint paint, String subject) {
        // Ellipsizing starts from a prefix of 5 characters, or the whole text when it has 5 or
        // fewer.
        int end = 5;
        String text = TemplateApi.encodeSubject(subject);
        float textWidth = paint.measureText(text);
        // The text must fit the item width minus both horizontal spacings and a further fixed 20;
        // text narrower than this comes back unchanged, apart from encodeSubject.
        float maxWidth = itemWidth - horizontalSpacing * 2.0f - 20.0f;
        float availableWidth = maxWidth - paint.measureText("...");
        if (textWidth >= maxWidth) {
            int length = text.length();
            if (5 >= length) {
                end = length;
            }
            String part = text.substring(0, end);
            // The prefix grows one character at a time until it reaches the room left after "...",
            // or until it covers the whole text. For example, with itemWidth 140, spacing 10,
            // "..." 12 wide and 10 per character, maxWidth is 100 and availableWidth 88, so a
            // 15-character text stops at 9 characters (90).
            while (paint.measureText(part) < availableWidth && end < length) {
                end++;
                part = text.substring(0, end);
            }
            // The last character is dropped because the prefix that ended the loop is the first
            // one to reach the limit; in the example the result is 8 characters plus "...", 92
            // wide.
            text = text.substring(0, end - 1) + "...";
        }
        return text;
    }

    public final TemplateActions getTemplateActions() {
        return this.ttAction;
    }

    /**
     * Runs on the UI thread. Each item either gets its existing download directory as pendingPath
     * at once, or starts a thumbnail download that sets pendingPath and refreshes the adapter
     * later. Groups whose items array is null are skipped.
     */
    final void applyThumbnails() {
        for (TemplateApi.TemplateGroup group : templateGroups) {
            TemplateApi.TemplateItem[] items = group.items;
            if (items != null) {
                for (TemplateApi.TemplateItem item : items) {
                    if (TemplateApi.isDownloadDirExists(item)) {
                        item.pendingPath = TemplateApi.getDownloadFileDirById(item);
                    } else {
                        ttAction.downloadThumbnail(item);
                    }
                }
            }
        }
    }

    /**
     * Appends every loaded group in list order; callers must clear the adapter first, as
     * loadTemplates does, or groups appear twice.
     */
    final void addTemplatesToAdapter() {
        for (TemplateApi.TemplateGroup group : templateGroups) {
            add(group);
        }
    }

    /**
     * Binds one group row: picks the layout, column count and title colour by device class and
     * orientation, refills the row's ItemAdapter with the group's templates, wires item clicks and
     * sizes the grid on tablets.
     */
    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View inflate;
        TemplateApi.TemplateGroup item = getItem(i);
        if (view == null) {
            this.rowHolder = new RowViewHolder();
            if (WindowUtils.isTablet(this.context)) {
                inflate = this.inflater.inflate(R.layout.documents_history_online_template_details_item, null);
            } else {
                inflate = this.inflater.inflate(R.layout.phone_documents_history_online_template_details_item, null);
                this.rowHolder.titleText = (TextView) inflate.findViewById(R.id.file_title);
            }
            this.rowHolder.gridView = (RowBackgroundGridView) inflate.findViewById(R.id.gridview);
            inflate.setTag(this.rowHolder);
        } else {
            this.rowHolder = (RowViewHolder) view.getTag();
            inflate = view;
        }
        // The grid is tagged with its row position.
        this.rowHolder.gridView.setTag(Integer.valueOf(i));
        // 1 in portrait, 0 otherwise; tablets then use 3 or 6 columns and phones 2 or 4.
        int i2 = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
        if (WindowUtils.isTablet(getContext())) {
            this.rowHolder.gridView.setNumColumns(i2 != 0 ? 3 : 6);
            this.rowHolder.gridView.setRowBackground(R.drawable.documents_history_online_template_gridview_bg);
        } else {
            String str = item.name;
            int parseColor = this.context.getResources().getColor(R.color.phone_public_highlight_text_color);
            // The title colour is chosen by comparing the group name with the same string
            // resources the loader used to name the groups; any other name keeps the highlight
            // colour.
            if (str.equals(this.context.getString(R.string.documentmanager_template_wps))) {
                parseColor = this.context.getResources().getColor(R.color.phone_writer_theme_color);
            } else if (str.equals(this.context.getString(R.string.documentmanager_template_et))) {
                parseColor = this.context.getResources().getColor(R.color.phone_ss_theme_color);
            } else if (str.equals(this.context.getString(R.string.documentmanager_template_wpp))) {
                parseColor = this.context.getResources().getColor(R.color.phone_ppt_theme_color);
            }
            this.rowHolder.titleText.setTextColor(parseColor);
            this.rowHolder.titleText.setText(str);
            this.rowHolder.gridView.setNumColumns(i2 != 0 ? 2 : 4);
        }
        GridView gridView = this.rowHolder.gridView;
        // A recycled row keeps its ItemAdapter, which is emptied and refilled with this group's
        // items on every bind.
        ItemAdapter itemAdapter = (ItemAdapter) gridView.getAdapter();
        if (itemAdapter == null) {
            itemAdapter = new ItemAdapter(getContext());
            gridView.setAdapter(itemAdapter);
        }
        itemAdapter.clear();
        TemplateApi.TemplateGroup item2 = getItem(i);
        for (TemplateApi.TemplateItem add : item2.items) {
            itemAdapter.add(add);
        }
        final ItemAdapter itemAdapter2 = itemAdapter;
        // The listener is replaced on each bind; a click dispatches template_onlineItemClick with
        // the clicked template, taken from this row's adapter.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                TemplateApi.TemplateItem clickedItem = itemAdapter2.getItem(i);
                EventCenter.getInstance().dispatch(null, EventId.template_onlineItemClick, clickedItem);
            }
        });
        RowBackgroundGridView rowBackgroundGridView = this.rowHolder.gridView;
        int count = rowBackgroundGridView.getAdapter().getCount();
        int numColumns = rowBackgroundGridView.getNumColumns();
        // Tablet rows get a fixed height of ceil(count / columns) rows times (itemHeight +
        // vertical spacing). For example, 7 items in a grid reporting 3 columns give 3 rows, and
        // with itemHeight 200 and spacing 16 the height is 648. Phone rows use MATCH_PARENT, and
        // an empty group leaves the params untouched.
        if (count > 0) {
            float ceil = (float) Math.ceil((double) (((float) count) / ((float) numColumns)));
            float f = itemHeight;
            float verticalSpacing2 = rowBackgroundGridView.getVerticalSpacing();
            ViewGroup.LayoutParams layoutParams = rowBackgroundGridView.getLayoutParams();
            if (WindowUtils.isTablet(this.context)) {
                layoutParams.height = Math.round(ceil * (f + verticalSpacing2));
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            rowBackgroundGridView.setLayoutParams(layoutParams);
        }
        return inflate;
    }

    /**
     * Returns the adapter position of the first loaded group whose name equals the argument, or -1
     * when no group matches or that group is not currently in the adapter.
     */
    public final int findPosition(String str) {
        TemplateApi.TemplateGroup templateGroup = null;
        for (TemplateApi.TemplateGroup templateGroup2 : this.templateGroups) {
            if (templateGroup2.name.equals(str)) {
                templateGroup = templateGroup2;
                break;
            }
        }
        return templateGroup != null ? getPosition(templateGroup) : -1;
    }

    /**
     * Clears the adapter. If no groups are loaded yet or a load is still running, a worker thread fetches them and the
     * callback runs on the UI thread afterwards. Otherwise groups are re-added synchronously.
     */
    public final void loadTemplates(final Runnable runnable2) {
        clear();
        // A fetch is needed when nothing is loaded yet or a load is still running; in both cases
        // the new callback replaces any earlier one, so only the latest runnable2 runs.
        if (this.templateGroups.size() == 0 || (this.thread != null && this.thread.isAlive())) {
            this.callback = new Runnable() {
                @Override
                public final void run() {
                    OnlineTemplateAdapter.this.applyThumbnails();
                    OnlineTemplateAdapter.this.addTemplatesToAdapter();
                    if (runnable2 != null) {
                        runnable2.run();
                    }
                }
            };
            // A running thread is left alone; it reads the callback field when it ends, so it will
            // post the replacement set above.
            if (this.thread == null) {
                this.thread = new Thread(this.runnable, "loadOnlineTemplateThread");
                this.thread.start();
            } else if (!this.thread.isAlive()) {
                this.thread = new Thread(this.runnable, "loadOnlineTemplateThread");
                this.thread.start();
            }
        } else {
            // Groups already in memory are re-added at once, with no network access.
            applyThumbnails();
            addTemplatesToAdapter();
            if (runnable2 != null) {
                runnable2.run();
            }
        }
    }

    /** Fetches the template lists online and caches them, or reads the cached lists when offline. */
    private void loadTemplates() {
        // Runs on the loader thread.
        try {
            if (NetworkHttpUtil.isNetworkAvailable(this.context)) {
                // The list is only cleared when online, so an offline failure keeps whatever was
                // loaded before.
                this.templateGroups.clear();
                // Each type asks for 6 templates on tablets and 4 on phones; groups are added in
                // the order wps, wpp, et, and a null or empty result adds no group.
                int i = WindowUtils.isTablet(getContext()) ? 6 : 4;
                TemplateApi.TemplateItem[] templateItemArr = TemplateApi.fetchTemplates(TemplateApi.AppType.wps, i);
                if (templateItemArr != null && templateItemArr.length > 0) {
                    this.templateGroups.add(new TemplateApi.TemplateGroup(this.context.getString(R.string.documentmanager_template_wps), templateItemArr));
                }
                if (FeatureChecker.isJapanVersion()) {
                    TemplateApi.TemplateItem[] templateItemArr2 = TemplateApi.fetchTemplates(TemplateApi.AppType.wpp, i);
                    if (templateItemArr2 != null && templateItemArr2.length > 0) {
                        this.templateGroups.add(new TemplateApi.TemplateGroup(this.context.getString(R.string.documentmanager_template_wpp), templateItemArr2));
                    }
                } else {
                    // One extra presentation template is fetched and the first one is skipped.
                    TemplateApi.TemplateItem[] templateItemArr3 = TemplateApi.fetchTemplates(TemplateApi.AppType.wpp, i + 1);
                    if (templateItemArr3 != null && templateItemArr3.length > 1) {
                        // Copies up to i items starting at index 1. For example, with i = 4, five items
                        // are fetched and indexes 1–4 are kept.
                        TemplateApi.TemplateItem[] templateItemArr4 = new TemplateApi.TemplateItem[Math.min(i, templateItemArr3.length - 1)];
                        for (int i2 = 0; i2 < templateItemArr4.length; i2++) {
                            templateItemArr4[i2] = templateItemArr3[i2 + 1];
                        }
                        this.templateGroups.add(new TemplateApi.TemplateGroup(this.context.getString(R.string.documentmanager_template_wpp), templateItemArr4));
                    }
                }
                TemplateApi.TemplateItem[] templateItemArr5 = TemplateApi.fetchTemplates(TemplateApi.AppType.et, i);
                if (templateItemArr5 != null && templateItemArr5.length > 0) {
                    this.templateGroups.add(new TemplateApi.TemplateGroup(this.context.getString(R.string.documentmanager_template_et), templateItemArr5));
                }
                // The cache is only rewritten when at least one group arrived; write failures are
                // printed and otherwise ignored.
                if (this.templateGroups.size() > 0) {
                    try {
                        JSONUtil.writeObjectArray(this.templateGroups.toArray(new TemplateApi.TemplateGroup[0]), templatePersistencePath);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            } else {
                try {
                    // When the cache reads to null the list is left alone, and any exception while
                    // reading is swallowed with the same effect.
                    TemplateApi.TemplateGroup[] templateGroupArr = (TemplateApi.TemplateGroup[]) JSONUtil.readObject(templatePersistencePath, TemplateApi.TemplateGroup[].class);
                    if (templateGroupArr != null) {
                        this.templateGroups.clear();
                        for (TemplateApi.TemplateGroup templateGroup : templateGroupArr) {
                            this.templateGroups.add(templateGroup);
                        }
                    }
                } catch (Exception e3) {
                }
            }
        } catch (JSONException e4) {
            String str = TAG;
            Log.getStackTraceString(e4);
        }
        // The callback is posted even after a failure, so the UI still adds whatever groups are
        // present; this needs the context to be an Activity.
        if (this.callback != null) {
            ((Activity) this.context).runOnUiThread(this.callback);
        }
    }
}
