/*
 * Supplies tab views and preview bitmaps from a list of FileRecords to a FlyingTabHost. Each tab
 * and separator is a card built by TabCardBuilder. The builder receives this adapter, so card
 * clicks can map a path tag to an index with indexOfPath and call controller.selectTab. Previews
 * come from thumbnails cropped to the horizontal or vertical card size, and out-of-range indexes
 * give null. The list is stored, not copied, so its current contents set the tab count and the
 * indexes.
 */
package unnamed;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.flytab.FlyingTab;
import cn.norvavio.flytab.FlyingTabHost;

import java.util.List;

public final class TabCardAdapter extends PreviewAdapter {
    /**
     * The current document's path; its card gets the themed look in TabCardBuilder.
     */
    private String currentPath;

    /**
     * Public because TabCardBuilder's open listener calls selectTab on it.
     */
    public TabSelector controller;
    private Activity activity;

    private List<FileRecord> records;
    private TabCardBuilder cardBuilder;

    private FlyingTabHost tabHost;

    public TabCardAdapter(Activity activity, List<FileRecord> records, FlyingTabHost tabHost, String currentPath, TabSelector controller) {
        super(tabHost.getContext(), tabHost);
        this.activity = activity;
        this.records = records;
        this.tabHost = tabHost;
        this.currentPath = currentPath;
        this.controller = controller;
        this.cardBuilder = new TabCardBuilder(this.tabHost, this.activity, this);
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < this.records.size();
    }

    @Override
    public final FlyingTab createTab(FlyingTab oldTab, int index) {
        // A non-null oldTab is returned unchanged. index is read only when a new card is built,
        // and it is not range-checked here.
        FlyingTab tab = oldTab;
        if (tab == null) {
            tab = new FlyingTab(this.activity, this.cardBuilder.createCard(this.records.get(index), this.currentPath, false));
            tab.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return tab;
    }

    @Override
    public final FlyingTab createSeparator(FlyingTab oldTab, int index) {
        FlyingTab separator = oldTab;
        if (separator == null) {
            // A separator is a card built in horizontal mode for the record at index, and it gets
            // no layout params.
            separator = new FlyingTab(this.activity, this.cardBuilder.createCard(this.records.get(index), this.currentPath, true));
        }
        return separator;
    }

    @Override
    public final BitmapDrawable getHorizontalPreview(int index) {
        BitmapDrawable bitmapDrawable = null;
        // The range check lets the host ask for any position; with 3 records, index 3 or -1 yields
        // null.
        if (isValidIndex(index)) {
            FileRecord item = this.records.get(index);
            bitmapDrawable = this.cardBuilder.createPreview(item, true);
        }
        return bitmapDrawable;
    }

    @Override
    public final BitmapDrawable getVerticalPreview(int index) {
        BitmapDrawable bitmapDrawable = null;
        if (isValidIndex(index)) {
            FileRecord item = this.records.get(index);
            bitmapDrawable = this.cardBuilder.createPreview(item, false);
        }
        return bitmapDrawable;
    }

    @Override
    public final ImageView getTabImage(int index) {
        // index addresses the host's child views directly. getChildAt returns null for a position
        // that does not exist, and the findViewById call then throws NullPointerException.
        FlyingTab itemView = (FlyingTab) tabHost.getChildAt(index);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.phone_multi_doc_card_preview_img);
        return imageView;
    }

    @Override
    public final int getTabCount() {
        return this.records.size();
    }

    public final int indexOfPath(String path) {
        // Returns -1 when no record has this path.
        return TabUtils.indexOfPath(records, path);
    }

    @Override
    public final BitmapDrawable createVerticalBitmap() {
        // Decodes the blank placeholder again on each call; both orientations use the same image.
        return new BitmapDrawable(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.phone_documents_tab_card_img_blank));
    }

    @Override
    public final BitmapDrawable createHorizontalBitmap() {
        return new BitmapDrawable(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.phone_documents_tab_card_img_blank));
    }
}
