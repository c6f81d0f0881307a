/*
 * Browses a directory tree as a list of FileEntry items. openDirectory takes a folder's children,
 * and showEntries drops hidden ones, keeps only files whose extension is in filterTypes, sorts
 * folders and files separately and loads folders first into one adapter shared by two
 * PullToRefreshListViews in a ViewFlipper. Entering and leaving folders animates between the two
 * lists, while a refresh rebuilds without animation. A pull on either list goes to its own
 * RefreshController, which runs a worker thread and polls it from a Timer. The row layout follows
 * the screen width and is rechecked when ActivityController reports a layout pass.
 */
package jp.velberia.officekdrive.common.beans;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;

import unnamed.DateUtil;
import unnamed.FileUtil;

/**
 * 自定义的文件列表
 */
public class CustomFileListView extends FrameLayout
        implements ActivityController.LayoutListener {

    // OnRefreshListener
    final class RefreshController implements PullToRefreshListView.OnRefreshListener
    {
        Timer timer;
        PullToRefreshListView.RefreshCallback listener;
        /**
         * Counts down once for each poll that finds the worker still alive; onRefresh resets it to
         * maxRetries.
         */
        int retryCount;
        FileEntry[] items;
        private Thread worker;

        /**
         * The first poll comes at 1000 ms and then one every 500 ms; the check retryCount-- <= 0
         * sees 10, 9, ..., 0, so a worker still alive on the eleventh poll, about 6000 ms in,
         * triggers onTimeout.
         */
        private final int maxRetries = 10;
        private final int pollIntervalMs = 500;

        private final int STATUS_IDLE = 0;
        private final int STATUS_RUNNING = 1;
        private final int STATUS_DONE = 2;
        private final int STATUS_TIMEOUT = 3;

        /**
         * onRefresh sets RUNNING, cancelRefresh sets DONE and onTimeout sets TIMEOUT; only RUNNING
         * blocks a new refresh from starting.
         */
        int status = STATUS_IDLE;

        /**
         * Run on a new Thread for each refresh that starts.
         */
        private Runnable workerTask = new RefreshLoadTask(this);

        /**
         * Posted to the view's handler once a poll finds the worker finished.
         */
        private final Runnable postResult = new RefreshResultTask(this);

        // 定时查询获取状态
        private class RefreshTask extends TimerTask
        {
            public void run()
            {
                // Runs on the Timer's thread, so only the liveness check happens here and result
                // handling is posted to the view's handler.
                if (worker.isAlive()) {
                    if (retryCount-- <= 0) {
                        onTimeout();
                    }
                } else {
                    final Handler h = getOuter().mHandler;
                    h.post(postResult);
                }
            }
        }

        @Override
        public synchronized void onRefresh(PullToRefreshListView.RefreshCallback listener)
        {
            // Stored even when a refresh is already running, so cancelRefresh and onTimeout report
            // to the latest callback.
            this.listener = listener;

            // A pull during a running refresh starts no second worker or timer.
            if (status != STATUS_RUNNING) {
                status = STATUS_RUNNING;
                retryCount = maxRetries;

                worker = new Thread(workerTask);
                worker.start();

                timer = new Timer();
                TimerTask task = new RefreshTask();
                timer.schedule(task, 1000, pollIntervalMs);
            }
        }

        public synchronized boolean cancelRefresh()
        {
            boolean r = false;
            // Only a RUNNING refresh is cancelled; it reports false to the stored callback and the
            // method returns true. With status still IDLE, as before any pull, the unset timer,
            // worker and listener are not touched.
            if (status == STATUS_RUNNING) {
                status = STATUS_DONE;
                r = true;

                interrupt();

                listener.onRefreshFinished(false);
            }

            return r;
        }

        /**
         * Called from the Timer thread; the toast and the list callback are posted to the view's
         * handler so they run on the view's thread.
         */
        private synchronized void onTimeout()
        {
            worker.interrupt();
            status = STATUS_TIMEOUT;
            // Cancelling the Timer from inside its own task stops later polls while the current
            // one finishes normally.
            interrupt();

            final RefreshController controller = this;
            mHandler.post(new Runnable() {
               public void run()
               {
                   Toast.makeText(controller.getOuter().getContext(),
                       R.string.fb_update_timeout, Toast.LENGTH_SHORT).show();
                   controller.listener.onRefreshFinished(false);
               }
            });
        }

        private synchronized void interrupt()
        {
            timer.cancel();
            // Interrupting only asks the worker to stop; it ends early only if its task reacts to
            // interruption.
            worker.interrupt();
        }

        final CustomFileListView getOuter()
        {
            return CustomFileListView.this;
        }
    }

    /**
     * Scroll position of a list: adapter position plus the pixel offset of that row's top.
     * BACKWARD_MODE pops it from dirStack to put both lists back where they were.
     */
    static final class FileListPosition
    {
        public int position;
        public int top;

        public FileListPosition(int position, int top)
        {
            this.position = position;
            this.top = top;
        }
    }

    /**
     * sortList picks DefaultSort for sortFlag 0, SizeSort for 1 and DateSort for 2.
     */
    public static final class SortComparators
    {
        public static final Collator collator = Collator.getInstance(Locale.CHINA);

        public static final class DefaultSort
        {
            public static Comparator<FileEntry> comparator = new NameComparator();
        }

        public static final class SizeSort
        {
            public static Comparator<FileEntry> comparator = new SizeComparator();
        }

        public static final class DateSort
        {
            public static Comparator<FileEntry> comparator = new DateComparator();
        }
    }

    // FileItem点击时的回调接口
    public static interface FileItemClickListener
    {
        public void onItemClick(CustomFileListView listView, FileEntry item, int position);
    }

    // 刷新时的回调接口
    public static interface RefreshDataCallback
    {
        public FileEntry[] loadItems();
    }
    
    // 简单实现FileEntry接口
    public static class NullFileEntry implements FileEntry
    {
        /**
         * Entry that never exists: empty name and path, size 0 and not a directory, so
         * openDirectory never opens it. The date is a new current time on each call.
         */
        public Date getDate()
        {
            return new Date();
        }

        public boolean exists()
        {
            return false;
        }

        public String getName()
        {
            return "";
        }

        public String getPath()
        {
            return "";
        }

        public long getSize()
        {
            return 0;
        }

        public boolean isDirectory()
        {
            return false;
        }

        public final boolean isHidden()
        {
            return false;
        }

        public FileEntry[] listEntries()
        {
            return null;
        }
    }

    // 文件对象实现类的代理
    public static final class FileEntryImpl implements FileEntry
    {
        private java.io.File file;

        public FileEntryImpl(String filepath)
        {
            file = new java.io.File(filepath);
        }

        public FileEntryImpl(java.io.File file)
        {
            this.file = file;
        }

        public Date getDate()
        {
            // lastModified gives 0 for a missing file, so such an entry dates to the epoch.
            return new Date(file.lastModified());
        }

        public boolean exists()
        {
            return file.exists();
        }

        public String getName()
        {
            return file.getName();
        }

        public String getPath()
        {
            return file.getPath();
        }

        public long getSize()
        {
            return file.length();
        }

        public boolean isDirectory()
        {
            return file.isDirectory();
        }

        public final boolean isHidden()
        {
            return file.isHidden();
        }

        public FileEntry[] listEntries()
        {
            // listFiles gives null when the path is not a directory or cannot be read; that null
            // is passed on, and showEntries treats it like an empty folder.
            File[] files = file.listFiles();
            FileEntry[] elements = null;

            if (files != null) {
                int length = files.length;
                elements = new FileEntry[length];

                for (int i = 0; i < length; ++i) {
                    elements[i] = new FileEntryImpl(files[i]);
                }
            }

            return elements;
        }
    }

    final class FileListAdapter extends ArrayAdapter<FileEntry>
    {
        private final LayoutInflater inflater;
        private int itemLayout;
        /**
         * -1 means no row is highlighted; setSelectedFileItem(FileEntry) passes -1 when no path
         * matches.
         */
        private int selectedPosition = -1;

        private CustomFileListView owner;

        public FileListAdapter(Context context)
        {
            super(context, 0);

            this.inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.itemLayout = R.layout.documents_files_item;

            owner = CustomFileListView.this;
        }

        public final void setScreenWidth(int width)
        {
            // Widths up to 640 use the narrow row layout, e.g. 480 gets the narrow layout and 720
            // the wide one. The notify makes getView rebuild rows, because recycled rows still
            // carry the old layout id.
            if(width <= 640){
                itemLayout = R.layout.documents_files_item;
                notifyDataSetChanged();
            }else{
                itemLayout = R.layout.documents_files_item_wide_screen;
                notifyDataSetChanged();
            }
        }

        public final void setSelectedPosition(int position)
        {
            selectedPosition = position;
            notifyDataSetInvalidated();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;
            ViewHolder holder = null;

            if (view != null) {
                holder = (ViewHolder)view.getTag();
            }
            // 切换用户布局
            if (holder == null || holder.itemLayout != itemLayout) {
                // A recycled row built from the other layout is not reused; a new one is inflated
                // so its views match itemLayout.
                view = inflater.inflate(itemLayout, null);
                holder = new ViewHolder();
                holder.itemLayout = itemLayout;
                holder.icon = (ImageView)view.findViewById(R.id.fb_file_icon);
                holder.dateText = (TextView)view.findViewById(R.id.fb_file_last_modified_date_text);
                holder.sizeText = (TextView)view.findViewById(R.id.fb_filesize_text);
                holder.nameText = (TextView)view.findViewById(R.id.fb_filename_text);

                view.setTag(holder);
            }

            FileEntry item = getItem(position);
            String date = "";
            if (owner.showDate) {
                date = DateUtil.formatDate(item.getDate());
                // Only the narrow layout gets three trailing spaces after the date.
                if(itemLayout ==R.layout.documents_files_item){
                    date = date+"   ";
                }
            }
            Bitmap icon = null;
            String size;

            // Folders get the folder icon and no size text; files get an icon chosen by name, and
            // a size only when showSize is on.
            if (item.isDirectory()) {
                icon = OfficeApp.getInstance().documentManager.getFolderIcon();
                size = null;
            } else {
                icon = OfficeApp.getInstance().documentManager.getFileIcon(item.getName());
                size = owner.showSize ? DateUtil.formatFileSize(item.getSize()) : "";
            }

            holder.icon.setImageBitmap(icon);
            holder.dateText.setText(date);
            holder.sizeText.setText(size);
            holder.nameText.setText(item.getName());

            // 选中单项时变换背景
            if (position == selectedPosition) {
                // The background is set or cleared on every call because recycled rows may still
                // carry another row's highlight.
                view.setBackgroundDrawable(OfficeApp.getInstance().imageLoader.getSelectedItemBackground());
            } else {
                view.setBackgroundDrawable(null);
            }

            return view;
        }

        /**
         * With notify-on-change turned off, as showEntries does, these adds do not each refresh
         * the lists.
         */
        public final void addAll(List<FileEntry> items)
        {
            int size = items.size();
            for (int i = 0; i < size; ++i) {
                add(items.get(i));
            }
        }

        /**
         * Tagged on each row view; itemLayout records which layout the row was inflated from.
         */
        private final class ViewHolder
        {
            private FileListAdapter outerAdapter;
            public int itemLayout;
            public ImageView icon;
            public TextView dateText;
            public TextView sizeText;
            public TextView nameText;

            ViewHolder()
            {
                outerAdapter = FileListAdapter.this;
            }
        }
    }

    // 文件对象接口
    public static interface FileEntry
    {
        public Date getDate();
        public boolean exists();
        public String getName();
        public String getPath();
        public FileEntry[] listEntries();
        public long getSize();
        public boolean isDirectory();
        public boolean isHidden();
    }

    /**
     * FORWARD animates leftward with showNext; BACKWARD animates rightward with showPrevious and
     * restores a saved scroll position; REFRESH rebuilds the list in place without animation.
     */
    private static final int FORWARD_MODE = 1;
    private static final int BACKWARD_MODE = 2;
    private static final int REFRESH_MODE = 3;

    /**
     * This buffer belongs to this view. setFilterType reuses it for the single-type filter list.
     */
    private String[] filterTypeBuffer = new String[1];

    /**
     * Bound to the thread that built the view; the refresh controllers post results and timeout
     * toasts through it.
     */
    private Handler mHandler = new Handler();

    private AdapterView.OnItemClickListener onItemClick = new ItemClickHandler(this);
    private RefreshDataCallback defaultRefreshCallback = new DefaultRefreshCallback(this);

    /**
     * Rebuilt on each showEntries; folders go into the adapter before files, so they list first
     * whatever the sort.
     */
    private List<FileEntry> dirs = new ArrayList<FileEntry>();
    private List<FileEntry> files = new ArrayList<FileEntry>();

    /**
     * Read only in sortList, so a new value shows at the next open or refresh.
     */
    private int sortFlag = 0;
    private int loadMode = REFRESH_MODE;

    private TextView emptyView;

    private Animation pushLeftIn;
    private Animation pushLeftOut;
    private Animation pushRightIn;
    private Animation pushRightOut;

    boolean showDate = true;
    boolean showSize = true;

    /**
     * null lets every file through; an empty array lets none through, leaving only folders.
     */
    private String[] filterTypes;
    FileItemClickListener itemClickListener;
    RefreshDataCallback refreshDataCallback;

    // 上下两个listview,切换使用
    PullToRefreshListView prevList;
    /**
     * Both lists share one adapter, so they show the same rows; the flipper animates from one to
     * the other.
     */
    PullToRefreshListView nextList;
    private ViewFlipper flipper;
    private RefreshController prevRefresh = new RefreshController();
    private RefreshController nextRefresh = new RefreshController();

    // 父容器内需要使用listview来显示
    FileListAdapter adapter;
    FileEntry currentDir;
    Stack<FileListPosition> dirStack;

    public CustomFileListView(Context context)
    {
        super(context);
        init();
    }

    public CustomFileListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflated on its own and put alone into the flipper when a folder has no entries to show.
        emptyView = (TextView)inflater.inflate(R.layout.documents_sdcardfiles_nofilemessage, null);
        emptyView.setVisibility(View.GONE);

        View root = inflater.inflate(R.layout.custom_file_listview, null);
        prevList = (PullToRefreshListView)root.findViewById(R.id.filelist_prev);
        nextList = (PullToRefreshListView)root.findViewById(R.id.filelist_next);
        flipper = (ViewFlipper)root.findViewById(R.id.filelist_flipper);

        adapter = new FileListAdapter(getContext());

        prevList.setAdapter(adapter);
        nextList.setAdapter(adapter);
        prevList.setOnItemClickListener(onItemClick);
        nextList.setOnItemClickListener(onItemClick);
        prevList.setOnRefreshListener(prevRefresh);
        nextList.setOnRefreshListener(nextRefresh);
        dirStack = new Stack<FileListPosition>();

        addView(root);
        // Must come after the adapter is created, since it sets the adapter's row layout.
        updateItemLayout(DateUtil.getScreenWidth(getContext()));

        pushLeftIn = AnimationUtils.loadAnimation(getContext(),
                                                  R.anim.push_left_in);
        pushLeftOut = AnimationUtils.loadAnimation(getContext(),
                                                   R.anim.push_left_out);
        pushRightIn = AnimationUtils.loadAnimation(getContext(),
                                                   R.anim.push_right_in);
        pushRightOut = AnimationUtils.loadAnimation(getContext(),
                                                    R.anim.push_right_out);

        // One listener on all four animations hides the lists' scroll bars while a flip runs.
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            public final void onAnimationEnd(Animation arg0)
            {
                prevList.setVerticalScrollBarEnabled(true);
                nextList.setVerticalScrollBarEnabled(true);
            }

            public final void onAnimationRepeat(Animation arg0)
            {
            }

            public final void onAnimationStart(Animation arg0)
            {
                prevList.setVerticalScrollBarEnabled(false);
                nextList.setVerticalScrollBarEnabled(false);
            }
        };
        pushLeftIn.setAnimationListener(listener);
        pushLeftOut.setAnimationListener(listener);
        pushRightIn.setAnimationListener(listener);
        pushRightOut.setAnimationListener(listener);

        // Default callback until setRefreshDataCallback replaces it.
        setRefreshDataCallback(defaultRefreshCallback);
    }

    private void openDirectory(FileEntry dir, int mode)
    {
        // Null or non-directory entries are ignored, and currentDir stays as it was.
        if (dir != null && dir.isDirectory()) {
            currentDir = dir;
            showEntries(dir.listEntries(), mode);
        }
    }

    // Shows the given entries in the given view with the given mode
    static void loadEntries(CustomFileListView view, FileEntry[] items, int mode)
    {
        view.showEntries(items, mode);
    }

    private void showEntries(FileEntry[] items, int mode)
    {
        // isFlipping is true only while the flipper auto-flips; in that case the whole reload is
        // dropped, not queued.
        if (!flipper.isFlipping()) {
            loadMode = mode;

            // A running pull-to-refresh on either list is cancelled and reports false before its
            // rows are replaced.
            prevRefresh.cancelRefresh();
            nextRefresh.cancelRefresh();

            // Clearing and adding with notify off, then calling setAdapter on both lists, makes
            // each list reread the adapter once.
            adapter.setNotifyOnChange(false);
            adapter.clear();
            prevList.setAdapter(adapter);
            nextList.setAdapter(adapter);

            dirs.clear();
            files.clear();
            // After all children are removed, the flipper's current index is back to 0, so the
            // first child added is the one shown.
            flipper.removeAllViews();

            if (items == null || items.length == 0) {
                flipper.addView(emptyView);
                if (mode != REFRESH_MODE) {
                    flipView(FORWARD_MODE == mode);
                }
            } else {
                for (int i = 0; i < items.length; ++i) {
                    FileEntry item = items[i];

                    // Hidden entries are skipped, folders included; folders are never filtered by
                    // type.
                    if (!item.isHidden()) {
                        if (item.isDirectory()) {
                            dirs.add(item);
                        } else {
                            if (filterTypes != null) {
                                // Extensions match ignoring case, e.g. the filter "pdf" keeps
                                // "Report.PDF".
                                String suffix = FileUtil.getExtension(item.getName());
                                int len = filterTypes.length;

                                for (int j = 0; j < len; ++j) {
                                    if (suffix.equalsIgnoreCase(filterTypes[j])) {
                                        files.add(item);
                                    }
                                }
                            } else {
                                files.add(item);
                            }
                        }
                    }
                }

                sortList(dirs);
                sortList(files);

                adapter.addAll(dirs);
                adapter.addAll(files);

                prevList.setAdapter(adapter);
                nextList.setAdapter(adapter);

                // With two children, showNext moves from 0 to 1 and showPrevious wraps from 0 to
                // 1. Both modes therefore end on nextList, while prevList, which holds the same
                // rows, animates out.
                if (mode != REFRESH_MODE) {
                    flipper.addView(prevList);
                    flipper.addView(nextList);
                    flipView(FORWARD_MODE == mode);
                } else {
					// Only prevList is added; with no in-animation, setDisplayedChild on the
					// current index shows it without a flip.
					flipper.addView(prevList);
                    flipper.setInAnimation(null);
                    flipper.setDisplayedChild(flipper.getDisplayedChild());
                }
            }

            // Also runs for empty folders; with an empty stack the lists keep their position.
            switch (mode) {
                case BACKWARD_MODE:
                    if (!dirStack.isEmpty()) {
                        FileListPosition fl = dirStack.pop();
                        prevList.setSelectionFromTop(fl.position, fl.top);
                        nextList.setSelectionFromTop(fl.position, fl.top);
                    }
                    break;
            }
        }
    }

    // Passes a click to the file item click listener; returns whether one was set
    static boolean dispatchFileItemClick(CustomFileListView view, CustomFileListView source,
                                         FileEntry item, int position)
    {
        // false when no listener is set.
        boolean handled;
        if (view.itemClickListener != null) {
            view.itemClickListener.onItemClick(source, item, position);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    private void flipView(boolean forward)
    {
        // Same auto-flip guard as in showEntries.
        if (!flipper.isFlipping()) {
			String msg = "flipper child count: " + flipper.getChildCount();
            if (forward) {
                flipper.setInAnimation(pushLeftIn);
                flipper.setOutAnimation(pushLeftOut);
                flipper.showNext();
            } else {
                flipper.setInAnimation(pushRightIn);
                flipper.setOutAnimation(pushRightOut);
                flipper.showPrevious();
            }
        }
    }

    private void updateItemLayout(int screenWidth)
    {
        adapter.setScreenWidth(screenWidth);
    }

    private void sortList(List<FileEntry> entries)
    {
        // Values other than 0, 1 and 2 leave entries in the order listEntries gave them.
        if (sortFlag == 0) {
            Collections.sort(entries, SortComparators.DefaultSort.comparator);
        } else if (1 == sortFlag) {
            Collections.sort(entries, SortComparators.SizeSort.comparator);
        } else if (2 == sortFlag) {
            Collections.sort(entries, SortComparators.DateSort.comparator);
        }
    }

    public final void enterDirectory(CustomFileListView.FileEntry dir)
    {
        // dir must not be null, because getName is called on it before openDirectory's null check.
        String msg = "enterDirectory: " + dir.getName();
        openDirectory(dir, FORWARD_MODE);
    }

    public final void backDirectory(CustomFileListView.FileEntry dir)
    {
        String msg = "backDirectory: " + dir.getName();
        openDirectory(dir, BACKWARD_MODE);
    }

    @Override
    public final void onOrientationLayout(int newOrientation) 
    {
        // Runs after the post-change layout pass, when the screen width reflects the new
        // orientation.
        updateItemLayout(DateUtil.getScreenWidth(getContext()));
    }

    @Override
    public final void onConfigChanged() {
    }

    public final void refreshByItem(CustomFileListView.FileEntry dir)
    {
        String msg = "refresh by fileItem: " + (dir != null ? dir.getName() : null);
        if (dir != null) {
            // currentDir is replaced before openDirectory checks dir. A non-directory therefore
            // becomes the target of later refresh() calls even though nothing is shown for it.
            currentDir = dir;
            openDirectory(currentDir, REFRESH_MODE);
        }
    }

    public final void refresh()
    {
        // Does nothing until some directory has been opened.
        if (currentDir != null) {
            openDirectory(currentDir, REFRESH_MODE);
        }
    }

    //////////////////////////////////////////////////////
    //                 以下是public interface
    //////////////////////////////////////////////////////

    // 是否显示日期
    public void setFileItemDateVisibility(boolean visibility)
    {
        showDate = visibility;
    }

    // 是否显示大小
    public void setFileItemSizeVisibility(boolean visibility)
    {
        showSize = visibility;
    }

    // 指定过滤类型，可指定多个
    public void setFilterType(String filterType)
    {
        // The buffer is reused, so this replaces any type set earlier; filtering changes at the
        // next open or refresh.
        filterTypeBuffer[0] = filterType;
        filterTypes = filterTypeBuffer;
    }

    public void setFilterTypes(String[] filterTypes)
    {
        // The array is kept, not copied, so later edits by the caller change the filtering.
        this.filterTypes = filterTypes;
    }

    // 单项点击事件响应
    public void setOnFileItemClickListener(FileItemClickListener listener)
    {
        itemClickListener = listener;
    }

    // 滚动监听器
    public void setOnScrollListener(AbsListView.OnScrollListener listener)
    {
        prevList.setOnScrollListener(listener);
        nextList.setOnScrollListener(listener);
    }

    // listView刷新时的回调接口
    public void setRefreshDataCallback(RefreshDataCallback callback)
    {
        refreshDataCallback = callback;
    }

    // 选中项
    public void setSelectedFileItem(int position)
    {
        adapter.setSelectedPosition(position);
    }

    // 选中项
    public void setSelectedFileItem(FileEntry item)
    {
        int index = -1;

        for (int i = 0; i < adapter.getCount(); ++i) {
            String curPath = adapter.getItem(i).getPath();
            // Matching is by path; item must not be null, and the first matching row wins.
            if (curPath.equals(item.getPath())) {
                index = i;
                break;
            }
        }

        setSelectedFileItem(index);
    }

    // 排序类型
    public void setSortFlag(int value)
    {
        sortFlag = value;
    }
}
