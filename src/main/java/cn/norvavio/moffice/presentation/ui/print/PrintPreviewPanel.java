/*
 * Shows a grid with one thumbnail per slide and lets the user toggle slides into the shared
 * PrintSettings set of picked pages, which print-options custom mode then skips. Every cell starts
 * with a placeholder drawn from slide 0. Whenever scrolling stops, the visible positions are
 * queued on a TaskQueueRunner; each task draws its page, caches it through a SoftReference, stores
 * it in pageBitmaps and refreshes the adapter on the UI thread. The count label shows total pages
 * minus picked pages.
 */
package cn.norvavio.moffice.presentation.ui.print;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.presentation.Presentation;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.QueuedTask;
import unnamed.SlideBitmap;
import unnamed.SlideManager;
import unnamed.TabletUtils;
import unnamed.TaskPriority;
import unnamed.TaskQueueRunner;
import unnamed.UnitConverter;

public final class PrintPreviewPanel implements AdapterView.OnItemClickListener {
    private PageAdapter adapter;
    private GridView pageGrid;
    /**
     * One entry per slide, filled with the placeholder by the adapter constructor. Loader tasks
     * replace entries by page index.
     */
    private List<SlideBitmap> pageBitmaps = new ArrayList<SlideBitmap>();
    private TaskQueueRunner imageLoader;
    /**
     * onItemClick sets these same two drawable resources directly, so the two places must stay
     * paired.
     */
    private Bitmap selectedMark;
    private Bitmap unselectedMark;
    private TextView countLabel;
    private Button clearButton;
    private Button selectAllButton;
    private Button backButton;
    private PrintSettings selection;
    private PrintSettings.PaperSize pageSize;
    /**
     * Maps a page index to its drawn bitmap. The soft reference lets the garbage collector drop
     * the bitmap, after which get() returns null.
     */
    private HashMap<Integer, SoftReference<SlideBitmap>> bitmapCache = new HashMap<Integer, SoftReference<SlideBitmap>>();
    private Presentation presentation;
    private PtPrintTabHost tabHost;

    public PrintPreviewPanel(Context context, View view, PtPrintTabHost tabHost) {
        presentation = (Presentation) context;
        this.tabHost = tabHost;
        pageGrid = (GridView) view.findViewById(R.id.page_grid);
        countLabel = (TextView) view.findViewById(R.id.page_count_label);
        clearButton = (Button) view.findViewById(R.id.clear_button);
        selectAllButton = (Button) view.findViewById(R.id.select_all_button);
        backButton = (Button) view.findViewById(R.id.back_button);
        unselectedMark = BitmapFactory.decodeResource(context.getResources(), R.drawable.et_send_selected_cell_icon);
        selectedMark = BitmapFactory.decodeResource(context.getResources(), R.drawable.et_send_select_cell_icon);
        pageGrid.setOnItemClickListener(this);
        selection = PrintSettings.getInstance();
        // init() runs before the paper sizes are read.
        PrintSettings.getInstance().init();
        PrintSettings.PaperSize pageSize1 = PrintSettings.getInstance().getPaperSizes().get("A4");
        // A copy is made so that shrinking it to thumbnail size leaves the shared A4 entry
        // untouched.
        pageSize = new PrintSettings.PaperSize(pageSize1.width, pageSize1.height);
        PrintSettings.PaperSize pageSize2 = pageSize;
        int width = pageSize2.width;
        int height = pageSize2.height;
        // Half the screen width, keeping the paper's aspect ratio
        pageSize2.width = TabletUtils.getScreenWidth(presentation) / 2;
        // The height is scaled by the same factor as the width. For example, on a 1080-pixel-wide
        // screen with a 600 by 800 paper, the thumbnail becomes 540 by 720.
        pageSize2.height = height * pageSize2.width / width;
        SlideBitmap bitmap = newPageBitmap();
        // The returned value is not kept; the bitmap passed in becomes the placeholder that every
        // cell shows until its own page loads.
        SlideManager.getSlideBitmapByScale(bitmap, 0, pageSize.width,
                (int) UnitConverter.emuToPixelX(pageSize.getHeightEmu()),
                false, true, true, true, TaskPriority.HIGH, Bitmap.Config.RGB_565);
        adapter = new PageAdapter(bitmap);
        pageGrid.setAdapter(adapter);
        pageGrid.setOnScrollListener(scrollListener);
        imageLoader = new TaskQueueRunner();
        // The runner is started once, here. Later loads only hand it new task lists.
        imageLoader.execute();
        // With nothing picked yet, the label starts at the full page count, which is what
        // updateCountLabel2 gives for zero.
        countLabel.setText(
                String.format(
                        presentation.getResources().getString(R.string.print_to_num_page_label),
                        selection.getPageCount()));

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                PrintPreviewPanel.this.selection.getSelectedPages().clear();
                PrintPreviewPanel.this.updateCountLabel2(PrintPreviewPanel.this.selection.getSelectedPages().size());
                PrintPreviewPanel.this.adapter.notifyDataSetChanged();
            }
        });
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                // Page indexes 0 to pageCount - 1 are added, skipping ones already present, so the
                // label then reads 0 pages to print.
                for (int i = 0; i < PrintPreviewPanel.this.selection.getPageCount(); i++) {
                    if (!PrintPreviewPanel.this.selection.getSelectedPages().contains(i)) {
                        PrintPreviewPanel.this.selection.getSelectedPages().add(i);
                    }
                }
                PrintPreviewPanel.this.updateCountLabel2(PrintPreviewPanel.this.selection.getSelectedPages().size());
                PrintPreviewPanel.this.adapter.notifyDataSetChanged();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                // Returning to tab 0 also switches that tab to custom mode, so the pages picked
                // here apply to the next print.
                PrintPreviewPanel.this.tabHost.setCurrentTab(0);
                PrintPreviewPanel.this.tabHost.pageRangeTab.selectCustomPagesMode();
            }
        });
    }


    /**
     * May return null if creation fails. The white fill is applied only when a real bitmap exists.
     */
    private SlideBitmap newPageBitmap() {
        SlideBitmap bitmap = SlideBitmap.createBitmap(pageSize.width, pageSize.height, Bitmap.Config.RGB_565);
        if (bitmap != null && bitmap.getBitmap() != null) {
            bitmap.getBitmap().eraseColor(Color.WHITE);
        }
        return bitmap;
    }

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override // android.widget.AbsListView.OnScrollListener
        public final void onScrollStateChanged(AbsListView gv, int state) {
            // Pages load only once scrolling settles, not during a fling.
            switch (state) {
                // 当不滚动时
                case SCROLL_STATE_IDLE:
                    loadVisiblePages();
                    break;
                default:
                    break;
            }
        }

        @Override // android.widget.AbsListView.OnScrollListener
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * i is inclusive and i2 exclusive, and each page in between gets one task. The list is passed
     * to the runner through setTasks.
     */
    private void loadPageRange(int i, int i2) {
        final ArrayList<QueuedTask> ipageLoadTasks = new ArrayList<>();
        while (i < i2) {
            final int page = i;
            ipageLoadTasks.add(new QueuedTask() {
                @Override // unnamed.QueuedTask
                public final Object runTask() {
                    SlideBitmap guard;
                    // If the soft reference was already cleared, guard is null and the cell keeps
                    // the bitmap it already shows.
                    if (PrintPreviewPanel.this.bitmapCache.containsKey(page)) {
                        guard = PrintPreviewPanel.this.bitmapCache.get(page).get();
                    } else {
                        guard = PrintPreviewPanel.this.newPageBitmap();
                        SlideManager.getSlideBitmapByScale(guard, page, PrintPreviewPanel.this.pageSize.width, (int) UnitConverter.emuToPixelX(PrintPreviewPanel.this.pageSize.getHeightEmu()),
                                true, true, true, true, TaskPriority.HIGH, Bitmap.Config.RGB_565);
                    }
                    if (guard != null) {
                        // The cache entry is written again even on a hit, and the grid refresh is
                        // posted to the UI thread.
                        PrintPreviewPanel.this.bitmapCache.put(Integer.valueOf(page), new SoftReference<>(guard));
                        PrintPreviewPanel.this.pageBitmaps.set(page, guard);
                        PrintPreviewPanel.this.presentation.runOnUiThread(new Runnable() {
                            @Override // java.lang.Runnable
                            public final void run() {
                                PrintPreviewPanel.this.adapter.notifyDataSetChanged();
                            }
                        });
                    }
                    return null;
                }
            });
            i++;
        }
        imageLoader.setTasks(ipageLoadTasks);
    }

    private void updateCountLabel2(int pageCount) {
        // Shows the number of pages that will be printed. For example, 10 slides with 3 picked
        // shows 7.
        String strFormat2 = String.format(presentation.getResources().getString(R.string.print_to_num_page_label), Integer.valueOf(selection.getPageCount() - pageCount));
        countLabel.setText(strFormat2);
    }

    /**
     * Clears the picks and refreshes both the label and the check marks.
     */
    public final void reset() {
        selection.getSelectedPages().clear();
        updateCountLabel2(selection.getSelectedPages().size());
        adapter.notifyDataSetChanged();
    }

    public final void loadVisiblePages() {
        int start = pageGrid.getFirstVisiblePosition();
        int end = pageGrid.getLastVisiblePosition();
        // The last visible position is clamped to the last adapter index.
        if (end >= adapter.getCount()) {
            end = adapter.getCount() - 1;
        }
        // The end is raised by one so the exclusive end of loadPageRange still covers it: first
        // 0 and last 4 load pages 0 to 4. After clamping, end can equal getCount(), which is still
        // valid as an exclusive bound.
        end++;
        loadPageRange(start, end);
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        ImageView checkMark = (ImageView) v.findViewById(R.id.page_check_mark);
        // Clicking toggles the page. The list is edited directly and the row's mark is swapped in
        // place without refreshing the adapter.
        if (selection.getSelectedPages().contains(position)) {
            checkMark.setImageResource(R.drawable.et_send_selected_cell_icon);
            // Integer.valueOf makes remove take the page number as an object to remove; a plain
            // int would remove by list index instead.
            String str = "del success!" + selection.getSelectedPages().remove(Integer.valueOf(position));
        } else {
            checkMark.setImageResource(R.drawable.et_send_select_cell_icon);
            selection.getSelectedPages().add(position);
        }
        updateCountLabel2(selection.getSelectedPages().size());
    }

    /**
     * The page count is fixed when the adapter is built from SlideManager.getSlideCount(), and the
     * constructor seeds pageBitmaps with that many copies of the placeholder.
     */
    public final class PageAdapter extends BaseAdapter {
        private int pageCount;

        public PageAdapter(SlideBitmap icon) {
            this.pageCount = SlideManager.getSlideCount();
            for (int i = 0; i < this.pageCount; i++) {
                pageBitmaps.add(icon);
            }
        }

        @Override // android.widget.Adapter
        public final int getCount() {
            return this.pageCount;
        }

        @Override // android.widget.Adapter
        public final Object getItem(int position) {
            return pageBitmaps.get(position);
        }

        @Override // android.widget.Adapter
        public final long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder newHolder;
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = presentation.getLayoutInflater().inflate(R.layout.document_print_page_item, null);
                newHolder = new ViewHolder();
                newHolder.pageImage = (ImageView) convertView.findViewById(R.id.page_img);
                newHolder.checkMark = (ImageView) convertView.findViewById(R.id.page_check_mark);
                convertView.setTag(newHolder);
                holder = newHolder;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.pageImage.setImageBitmap(pageBitmaps.get(position).getBitmap());
            // Each row's mark comes from the picked-page set, so notifyDataSetChanged alone is
            // enough to redraw the marks after clear or select-all.
            if (selection.getSelectedPages().size() <= 0 || !selection.getSelectedPages().contains(position)) {
                holder.checkMark.setImageBitmap(unselectedMark);
            } else {
                holder.checkMark.setImageBitmap(selectedMark);
            }
            return convertView;
        }

        public final class ViewHolder {
            ImageView checkMark;
            ImageView pageImage;
        }
    }
}
