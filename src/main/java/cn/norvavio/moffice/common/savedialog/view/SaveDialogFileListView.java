/*
 * Builds the folder browser of a save dialog by inflating a pad or phone layout and moving its
 * children into this view. It wires up the back and add-folder buttons, the path gallery, and list
 * selection. Choosing a directory or going to the root runs a FileLoadTask: progress is shown, the
 * SavePanel data provider resolves the entry in the background, and then the list and path display
 * are updated. Each load then re-checks add-folder visibility via AddFolderVisibilityTask.
 * currentTask marks the one load allowed to hide progress when it ends. The add-folder dialog
 * checks the name and runs PathLoadTask to list and select the new folder.
 */
package cn.norvavio.moffice.common.savedialog.view;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.KCustomFileListView;
import cn.norvavio.moffice.common.beans.phone.pathgallery.PathGallery;

import unnamed.BackgroundTask2;
import unnamed.CustomDialog;
import unnamed.FeatureChecker;
import unnamed.FileEntry2;
import unnamed.FileListListenerAdapter;
import unnamed.FileUtils;
import unnamed.NetworkHttpUtil;
import unnamed.PathItem;
import unnamed.PercentDialogContent;
import unnamed.SavePanel;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.WindowUtils;
import android.view.WindowManager;

public class SaveDialogFileListView extends LinearLayout implements View.OnClickListener, ActivityController.OrientationChangeListener {

    public ActivityController activity;


    /** 创建文件夹对话框 */
    CustomDialog newFolderDialog;

    /** 当前路径 */
    private String currentPath;

    private LinearLayout progressView;
    /** 文件列表视图 */
    public KCustomFileListView fileListView;
    private View fileListDivider;

    private View backButton;
    private View addFolderButton;
    private TextView savePathText;
    private PathGallery pathGallery;
    private View pathGalleryContainer;

    /**
     * When true, items can still be selected with no network; when false, going offline blocks
     * selection with a toast.
     */
    private boolean allowBrowse = false;

    /**
     * Set once in the constructor. It chooses the layout and decides between the text path label
     * with a back button (pad) and the path gallery (phone).
     */
    private boolean isPad;

    /**
     * The load whose completion may hide progress and clear this field. Starting a root load
     * cancels it first.
     */
    private FileLoadTask currentTask;



    /**
     * 数据提供对象
     */
    SavePanel dataProvider;

    /**
     * 构造函数
     * @param paramContext 上下文
     * @param dataProvider 数据提供对象
     */
    public SaveDialogFileListView(ActivityController paramContext, SavePanel dataProvider) {
        this(paramContext, dataProvider, false);
    }

    /**
     * 构造函数
     * @param context    上下文
     * @param dataProvider 数据提供对象
     * @param allowBrowse 允许浏览
     */
    public SaveDialogFileListView(ActivityController context, SavePanel dataProvider, boolean allowBrowse) {
        super(context);
        this.activity = context;
        this.dataProvider = dataProvider;
        this.allowBrowse = allowBrowse;

        // Pad mode applies if either the feature check or the window-size check says tablet.
        this.isPad = FeatureChecker.isPad()
                || WindowUtils.isTablet(this.activity);

        LinearLayout convertView;
        if (this.isPad) {
            convertView = (LinearLayout) LayoutInflater.from(this.activity).inflate(
                    R.layout.public_saveas_dialog_filelistview_pad, null);
        } else {
            convertView = (LinearLayout) LayoutInflater.from(this.activity).inflate(
                    R.layout.public_saveas_dialog_filelistview, null);
        }

        removeAllViews();
        // 初始化对象参数
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        // 子控件
        LinearLayout controlBar = (LinearLayout) convertView.findViewById(R.id.save_control_bar);
        this.progressView = (LinearLayout) convertView.findViewById(R.id.progress);
        this.fileListView = (KCustomFileListView) convertView.findViewById(R.id.filelist_view);
        this.fileListView.setFileItemPropertyButtonEnabled(false);
        this.fileListDivider = convertView.findViewById(R.id.filelist_line);

        // 重新添加子控件
        // 子控件从旧view移除
        convertView.removeAllViews();
        // 子控件添加进新view
        addView(controlBar);
        // The children were detached from the inflated layout just above, because a view that
        // still has a parent cannot be added elsewhere. They are re-added as control bar, progress
        // and (phone only) divider, then the list.
        addView(progressView);
        if (!this.isPad) {
            addView(fileListDivider);
        }
        addView(fileListView);
        // 后退按钮
        this.backButton = findViewById(R.id.btn_updir);
        // 添加文件夹按钮
        this.addFolderButton = findViewById(R.id.btn_add_folder);
        // 保存对话框当前路径标签
        this.savePathText = (TextView) findViewById(R.id.save_all_path);
        // 选择文件标签
        this.pathGallery = (PathGallery) findViewById(R.id.path_gallery);
        // 选择文件容器
        this.pathGalleryContainer = findViewById(R.id.phone_public_path_gallery_container_parent);
        // Pad shows the back button and path label and listens for back clicks. Phone hides both
        // and relies on the path gallery instead.
        if (this.isPad) {
            // 如果是pad，显示"返回按钮"
            this.backButton.setVisibility(View.VISIBLE);
            // 如果是pad，显示"当期路径标签"
            this.savePathText.setVisibility(View.VISIBLE);
            // 响应后退按钮事件
            this.backButton.setOnClickListener(this);
            // 设置背景图片
            setBackgroundResource(R.drawable.public_save_dialog_bg);
        } else {
            // Phone端
            // 如果是phone，隐藏"返回按钮"
            this.backButton.setVisibility(View.GONE);
            // 如果是phone，隐藏"当期路径标签"
            this.savePathText.setVisibility(View.GONE);
            // 显示“选择文件容器"
            this.pathGallery.setVisibility(View.VISIBLE);
            // 显示”文件列表“线段
            this.fileListDivider.setVisibility(View.VISIBLE);
            this.fileListView.setBackgroundResource(R.drawable.color_white);
            setBackgroundResource(R.drawable.color_white);
            // Tapping a gallery segment hands that path item to the data provider; this view does
            // not reload the list itself.
            this.pathGallery.setPathItemClickListener(new PathGallery.PathItemClickListener() {
                public void onPathItemClick(int paramAnonymousInt, PathItem paramAnonymousPathItem) {
                    SaveDialogFileListView.this.dataProvider.setTabHandler(paramAnonymousPathItem);
                }
            });
            controlBar.setPadding(0, 0, 0, 0);
        }
        // 添加文件夹按钮监听
        this.addFolderButton.setOnClickListener(this);
        // 注册文件列表的屏幕旋转监听
        context.addOrientationListener(this.fileListView);
        // 设置文件列表监听器
        this.fileListView.setCustomFileListViewListener(new FileListListenerAdapter() {
            // Offline with browsing not allowed only shows the error toast. A directory updates
            // the path, shows progress and starts a new load that replaces currentTask. Any older
            // load still running then finishes without touching progress or currentTask. A file
            // instead sends its name without extension to the provider.
            @Override
            public void onItemSelected(FileEntry2 file, int flag) {
                // 无网络且不允许浏览
                if ((!NetworkHttpUtil.isNetworkAvailable(
                                        SaveDialogFileListView.this.activity))
                        && (!SaveDialogFileListView.this.allowBrowse)) {
                    showNetError();
                    return;
                }
                // 如果是目录,则加载文件
                if (file.isDirectory()){
                    updatePath(SaveDialogFileListView.this.dataProvider.getFolderPath());

                    showProgress(true);
                    SaveDialogFileListView.this.currentTask = new FileLoadTask();
                    SaveDialogFileListView.this.currentTask.execute(new FileEntry2[] { file });
                } else {
                    SaveDialogFileListView.this.dataProvider.updateFileName(
                            StringUtils.stripExtension(file.getName()));
                }
            }
        });

        // 设置文件列表滑动监听
        this.fileListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView scrollPaused, int firstIndex, int lastIndex,
                                 int totalCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                // Scroll states 2, 1 and 0 are fling, touch-scroll and idle. Only idle, after
                // scrolling stops, requests a garbage collection.
                switch (scrollState) {
                    case 2:
                        break;
                    case 1:
                        break;
                    case 0:
                        // 滑动结束后执行内存回收措施
                        System.gc();
                        break;
                }
            }
        });


        // 设置数据提供对象
        this.fileListView.setRefreshDataCallback(new KCustomFileListView.RefreshDataProvider() {
            // On refresh the list asks for the provider's root file; setRefreshDataCallback can
            // replace this provider later.
            @Override
            public FileEntry2 getCurrentFile() {
                return SaveDialogFileListView.this.dataProvider.getRootFile();
            }
        });
    }

    /**
     * 更新地址栏
     */
    private void updatePath(String filePath) {
        // Pad only sets the label text. Phone gives the gallery both the new and previous path,
        // then records the new one, so currentPath is tracked only on phone.
        if (this.isPad) {
            this.savePathText.setText(filePath);
        } else {
            this.pathGallery.setPath(filePath, this.currentPath);

            this.currentPath = filePath;
        }
    }

    /**
     * 回到根目录
     */
    public final void goToRoot() {
        // Cancelling hides progress and clears currentTask, so a cloud tab returns here with no
        // load running.
        if (currentTask != null) currentTask.cancelLoad(true);
        if (this.dataProvider.isCloudTab()) {
            return ;
        }
        showProgress(true);
        currentTask = new FileLoadTask();
        currentTask.loadRoot = true;
        // A root load ignores its arguments, so an empty array is passed.
        currentTask.execute(new FileEntry2[0]);
    }
    /**
     * 刷新文件列表
     */
    public final void refreshList() {
        this.fileListView.refresh();
    }


    /**
     * 展示”选择文件容器“
     */
    public final void showPathGallery() {
        this.savePathText.setVisibility(View.GONE);
        this.pathGalleryContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 显示"当前路径标签"
     */
    public final void showSavePathText() {
        this.pathGalleryContainer.setVisibility(View.GONE);
        this.savePathText.setVisibility(View.VISIBLE);
    }

    /**
     * 更新文件项目
     * @param updateItem 待更新的项目
     * @param setCurrent 替换当前目录项目
     */
    public final void updateFileItem(FileEntry2 updateItem, boolean setCurrent) {
        // true enters updateItem as a directory; false only sets it as current. Either way the
        // list is redrawn and the path re-read from the provider.
        if (setCurrent) {
            fileListView.enterDirectory(updateItem);
        } else {
            fileListView.setCurrentDirectory(updateItem);
        }
        fileListView.notifyDataSetChanged();
        //更新地址栏
        updatePath(dataProvider.getFolderPath());
    }

    /**
     * 屏幕旋转回调
     * @param newOrientation 新转向
     */
    public void didOrientationChanged(int newOrientation) {
        this.fileListView.didOrientationChanged(newOrientation);
    }

    /**
     * 显示进度
     * @param display 显示
     */
    public final void showProgress(boolean display) {

        // The progress view and the list are never visible together; one replaces the other.
        if (display) {
            this.progressView.setVisibility(View.VISIBLE);
            this.fileListView.setVisibility(View.GONE);
        } else {
            this.progressView.setVisibility(View.GONE);
            this.fileListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置当前路径标签文本
     * @param paramInt 文本资源
     */
    public final void setSavePathText(int paramInt) {
        this.savePathText.setText(paramInt);
    }

    public void onClick(View v) {
        if (v == backButton) {
            goToRoot();
        } else if (v == addFolderButton) {
            final EditText folderNameInput;
            final TextView errorInfo;

            // 创建文件夹对话框已经存在，销毁对话框
            if (newFolderDialog != null && newFolderDialog.isShowing()) {
                newFolderDialog.dismiss();
            }

            // 创建文件夹界面
            View content = LayoutInflater.from(this.activity).inflate(R.layout.public_new_folder_dialog,
                    new FrameLayout(this.activity), false);

            // 文件夹名称输出框
            folderNameInput = (EditText) content.findViewById(R.id.folder_name);
            // The default name is built from the save path plus the localized "new folder" text,
            // made unique, and cut down to its file name. The whole name is selected so typing
            // replaces it.
            folderNameInput.setText(
                    StringUtils.getFileName(FileUtils.generateUniquePath(
                            this.dataProvider.getSaveName()
                                    + this.activity.getResources().getString(R.string.public_newFolder), false)));
            folderNameInput.setSelection(0, folderNameInput.length());
            errorInfo = (TextView)content.findViewById(R.id.error_info);

            // 编辑框监听
            folderNameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    // Any edit hides a shown error. INVISIBLE keeps its space so the dialog does
                    // not jump.
                    if(errorInfo.getVisibility() == View.VISIBLE) {
                        errorInfo.setVisibility(View.INVISIBLE);
                    }
                }
            });


            // 填充对话框
            this.newFolderDialog = new CustomDialog(activity, CustomDialog.IconType.none);

            // Buttons do not close the dialog on their own, so an invalid name can leave it open
            // with an error. Both handlers therefore dismiss it explicitly.
            this.newFolderDialog.setDismissOnButtonClick(false);
            this.newFolderDialog.setTitle(R.string.public_newFolder, 3);

            // Phone wraps the content in a PercentDialogContent; pad uses it as is.
            if (!this.isPad) {
                PercentDialogContent contentView = new PercentDialogContent(this.activity, content);
                this.newFolderDialog.setContent(contentView.contentView);
            } else {
                this.newFolderDialog.setContent(content);
            }


            this.newFolderDialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                    // -1 means no error; a positive resource id means one was found. The trimmed
                    // name is checked first for validity, then for an existing folder at save path
                    // plus name. "  a  " is checked as "a".
                    int message = -1;
                    String folderName = folderNameInput.getText().toString().trim();
                    String file;

                    file = dataProvider.getSaveName() + folderName;

                    if (!FileUtils.isValidFileName(folderName)) {
                        message = R.string.public_invalidFileNameTips;
                    } else if (dataProvider.isFileExists(file)) {
                        message = R.string.public_folderExist;
                    }
                    if (message > 0) {
                        errorInfo.setText(message);
                        errorInfo.setVisibility(View.VISIBLE);
                    } else {
                        // Only a valid, new name reaches here; the listing runs in the background
                        // and the dialog closes straight away.
                        new SaveDialogFileListView.PathLoadTask(dataProvider.getSaveName(), folderName).execute(new Void[0]);
                        newFolderDialog.dismiss();
                    }
                }
            });
            this.newFolderDialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                    SaveDialogFileListView.this.newFolderDialog.dismiss();
                }
            });

            // The dialog resizes for the keyboard instead of
            // covering the input.
            this.newFolderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.newFolderDialog.show();
        }
    }

    /**
     * 设置是否显示添加文件夹按钮
     * @param visible 是否可视
     */
    public void setAddFolderButtonVisibility(boolean visible) {
        this.addFolderButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置是否显示回退按钮
     * @param visible 是否可视
     */
    public void setBackFolderBtnVisibility(boolean visible) {
        this.backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置是否显示回退按钮
     * @param visible 是否可视
     */
    public void setBackFolderButtonVisibility(boolean visible) {
        // Unlike setBackFolderBtnVisibility, this shows the button only on pad and always hides it
        // on phone.
        boolean info = visible && this.isPad;
        this.backButton.setVisibility(info ? View.VISIBLE : View.GONE);
    }

    /**
     * 标题分类栏
     * @param visible 是否可视
     */
    public void setCanShowTitleCategoryBar(boolean visible) {
        this.fileListView.setTitleCategoryBarVisibility(visible);
    }

    /**
     * 设置文件项目信息是否显示
     * @param showDate 显示日期信息
     * @param showSize 显示文件大小
     */
    public void setFileItemInfoVisibility(boolean showDate, boolean showSize) {
        this.fileListView.setFileItemDateVisibility(showDate);
        this.fileListView.setFileItemSizeVisibility(showSize);
    }

    /**
     * 设置过滤类型
     *
     * @param filterTypes 类型
     */
    public void setFilterTypes(String ... filterTypes) {
        this.fileListView.setFilterTypes(filterTypes);
    }

    public void setRefreshDataCallback(KCustomFileListView.RefreshDataProvider paramRefreshDataProvider) {
        this.fileListView.setRefreshDataCallback(paramRefreshDataProvider);
    }

    /**
     * 设置排序
     * @param sortFlag 排序flag
     */
    public void setSortFlag(int sortFlag) {
        this.fileListView.setSortFlag(sortFlag);
    }

    /**
     * 屏幕旋转回调
     * @param newOrientation 新屏幕转向
     */
    public void willOrientationChanged(int newOrientation) {
        this.fileListView.willOrientationChanged(newOrientation);
    }


    /**
     * Shows a long toast with the network-error string.
     */
    public final void showNetError() {
        ActivityController controller = this.activity;
        ToastUtil.show(this.activity.getString(R.string.documentmanager_loginView_toastNetError),
                Toast.LENGTH_LONG);
    }


    /**
     * A one-shot load of one folder, or of the tab root when loadRoot is set before execute. The
     * result is applied on completion.
     */
    final class FileLoadTask extends BackgroundTask2 {


        /** 是否加载根目录 */
        public boolean loadRoot = false;

        /** 加载失败 */
        private boolean loadFailed = false;

        private FileEntry2 lastFile;


        /**
         * Root: the provider's tab view, where null marks failure. Otherwise the first argument is
         * resolved by the provider while holding the outer view's lock. An exception marks failure
         * and returns the unresolved input.
         */
        private  FileEntry2 loadFile(FileEntry2... paramVarArgs) {
            FileEntry2 fileEntry2;
            // 加载根目录
            if (this.loadRoot) {
                fileEntry2 = SaveDialogFileListView.this.dataProvider.getTabView();
                if (fileEntry2 == null) {
                    this.loadFailed = true;
                    return fileEntry2;
                }
            } else {
                // 加载其他目录
                try {
                    synchronized (SaveDialogFileListView.this) {
                        this.lastFile = paramVarArgs[0];
                        fileEntry2 = SaveDialogFileListView.this.dataProvider.resolveFile(this.lastFile);

                    }
                } catch (Exception e){
                        fileEntry2 = this.lastFile;
                        this.loadFailed = true;
                        return fileEntry2;
                }
            }
            return fileEntry2;
        }

        /**
         * 执行后台耗时操作
         * @param fileEntry2s 参数
         * @return 操作结果
         */
        protected final Object doInBackground(Object[] fileEntry2s) {
            return loadFile((FileEntry2[]) fileEntry2s);
        }


        protected final void onPostExecute(Object paramObject) {
            FileEntry2 localFileEntry2 = (FileEntry2) paramObject;
            try {
                // A failure or null result shows the network toast and leaves the list as it was.
                // A cancelled task skips the update but still runs the finally block.
                if ((this.loadFailed) || (localFileEntry2 == null)) {
                    SaveDialogFileListView.this.showNetError();
                    SaveDialogFileListView.this.dataProvider.isCloudTab();

                } else if (!cancelled) {
                    // 加载根目录
                    if (this.loadRoot) {
                        // A root load steps back to the root entry; any other load enters the
                        // resolved directory through updateFileItem.
                        SaveDialogFileListView.this.fileListView.backDirectory(localFileEntry2);
                    } else {
                        // 加载其他目录
                        SaveDialogFileListView.this.updateFileItem(localFileEntry2, true);
                    }

                    //更新地址栏
                    SaveDialogFileListView.this.updatePath(SaveDialogFileListView.this.dataProvider.getFolderPath());
                }

            } finally {
                // After every outcome: recheck add-folder visibility and reset loadFailed. Only the
                // task still current hides progress and frees currentTask.
                if (SaveDialogFileListView.this.currentTask == this) {
                    showProgress(false);
                }
                // Add-folder visibility is re-checked after every load, whatever the outcome.
                new AddFolderVisibilityTask(SaveDialogFileListView.this).execute(new Void[0]);
                this.loadFailed = false;
                if (SaveDialogFileListView.this.currentTask == this) {
                    SaveDialogFileListView.this.currentTask = null;
                }
            }
        }

        /**
         * 取消加载
         * @param notifyIfNecessary 是否通知
         */
        public final void cancelLoad(boolean notifyIfNecessary) {

            // Exceptions from cancel are printed and ignored. Progress is then hidden and
            // currentTask cleared, even if another task had replaced this one.
            try {
                cancel(true);
            } catch (Exception localException) {
                System.out.print(localException);

            } finally {
                showProgress(false);
                SaveDialogFileListView.this.currentTask = null;
            }
        }
    }

    /**
     * Asks the provider to list entries for a parent path and folder name in the background. It
     * then shows the first entry as the current directory and selects the second.
     */
    final class PathLoadTask extends BackgroundTask2<Void, Void, FileEntry2[]> {


        /** 要查询的文件夹名称 */
        private String folderName;

        /** 父文件夹路径 */
        private String parentPath;

        public PathLoadTask(String parentPath, String folderName) {
            this.parentPath = parentPath;
            this.folderName = folderName;
        }

        /**
         * 执行后台耗时操作
         *
         * @return 操作结果
         */
        protected final FileEntry2[] doInBackground(Void... params) {
            return SaveDialogFileListView.this.dataProvider.listFiles(parentPath, folderName);
        }

        protected final void onPostExecute(FileEntry2[] files) {
            // With a non-null result, index 0 becomes the current directory and index 1 the
            // selected item, so at least two entries are expected.
            if (files != null) {

                    SaveDialogFileListView.this.fileListView.setCurrentDirectory(files[0]);
                    SaveDialogFileListView.this.fileListView.setSelectedFileItem(files[1]);

            }
        }
    }
}
