/*
 * Builds the phone cloud-storage manager screen from one inflated layout and turns its clicks into
 * calls on a StorageManagerListener. The listener's state changes come back through the overridden
 * visibility and content methods. Every child view is looked up lazily from the root layout and
 * cached in a field, and its click listener is attached on that first lookup. The body area swaps
 * between the list view and custom content. The footer stays visible while any of its three action
 * areas is VISIBLE.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.cloudstorage.view.ScrollViewForListView;
import cn.norvavio.moffice.common.beans.phone.SelectorAlphaViewGroup;
import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;
import cn.norvavio.moffice.common.beans.phone.pathgallery.PathGallery;

import java.util.List;

public final class PhoneStorageManagerView extends StorageManagerViewBase {

    /**
     * Receives every user action from this view. It is set once in the constructor and is
     * dereferenced without null checks in every click handler.
     */
    StorageManagerListener controller;
    
    private static final String TAG = null;
    
    /**
     * Used to inflate the root layout and the sort dialog items, and to build the adapter and
     * dialog widgets.
     */
    private Context mContext = null;
    private LinearLayout rootView = null;
    
    private ViewGroup bodyLayout = null;
    private LinearLayout footLayout = null;
    
    private LinearLayout enterManageLayout = null;
    private LinearLayout sortLayout = null;
    private LinearLayout uploadLayout = null;
    
    private View backView = null;
    private PathGallery pathGallery = null;
    private TextView titleText = null;
    private View titleDivider = null;
    private Button manageCloseButton = null;
    private Button multiDocButton = null;
    
    private ScrollViewForListView listView = null;
    /**
     * Created once by getAdapter and shared with the list view. onDeleteVisibleChanged toggles its
     * edit mode and setItems replaces its contents.
     */
    private PhoneStorageListAdapter adapter = null;
    
    
    /**
     * The getter calls run for their side effects: they inflate the root and attach listeners to
     * the back view, multi-document button, path gallery and list view. The footer areas and the
     * manage-close button are wired later, on first use.
     */
    public PhoneStorageManagerView(Context context, StorageManagerListener listener) {
        this.mContext = context;
        this.controller = listener;
        getRootLayout();
        getBackView();
        getTitleText();
        getMultiDocButton();
        getPathGallery();
        getListView();
    }

    /**
     * Looks the view up and attaches its listener once, then returns the cached field. Every
     * getter below follows the same guard, so no listener is attached twice.
     */
    private View getBackView() {
        if (null == this.backView) {
            this.backView = getRootLayout().findViewById(R.id.back);
            this.backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    PhoneStorageManagerView.this.controller.onBack();
                }
            });
        }
        return this.backView;
    }
    private Button getMultiDocButton() {
        if (null == this.multiDocButton) {
            this.multiDocButton = (Button)getRootLayout().findViewById(R.id.multidocument);
            this.multiDocButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Clickability is turned off while onCustomView runs, so a second tap cannot
                    // re-enter it. It is turned back on only if onCustomView returns normally.
                    PhoneStorageManagerView.this.multiDocButton.setClickable(false);
                    PhoneStorageManagerView.this.controller.onCustomView(v);
                    PhoneStorageManagerView.this.multiDocButton.setClickable(true);
                }
            });
        }
        return this.multiDocButton;
    }
    
    /**
     * Only View.VISIBLE counts as shown here. With all three areas INVISIBLE or GONE, the footer
     * is hidden.
     */
    private void updateFootVisibility() {
        if (isVisibleState(getEnterManageLayout().getVisibility()) ||
            isVisibleState(getUploadLayout().getVisibility()) ||
            isVisibleState(getSortLayout().getVisibility())) {
            getFootLayout().setVisibility(toVisibility(true));
        } else {
            getFootLayout().setVisibility(toVisibility(false));
        }
    }
    
    /**
     * Hidden views use GONE, so they give up their layout space.
     */
    private static int toVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }
    
    private static boolean isVisibleState(int visibility) {
        return View.VISIBLE == visibility;
    }

    private TextView getTitleText() {
        if (null == this.titleText) {
            this.titleText = (TextView)getRootLayout().findViewById(R.id.title_text);
       }
        return this.titleText;
    }

    
    /**
     * The single container that setContent and restore fill.
     */
    private ViewGroup getBodyLayout() {
        if (null == this.bodyLayout) {
            this.bodyLayout = 
                    (ViewGroup)getRootLayout().findViewById(R.id.phone_public_cloudstorage_body);
        }
        return this.bodyLayout;
    }
    /**
     * Its visibility is never set directly by callers. updateFootVisibility derives it from the
     * enter-manage, upload and sort areas.
     */
    private LinearLayout getFootLayout() {
        if (null == this.footLayout) {
            this.footLayout = 
                    (LinearLayout)getRootLayout().findViewById(R.id.phone_public_cloudstorage_foot);
        }
        return this.footLayout;
    }
    
    private LinearLayout getEnterManageLayout() {
        if (null == this.enterManageLayout) {
            this.enterManageLayout = (LinearLayout)getRootLayout().findViewById(R.id.enter_manage);
            this.enterManageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneStorageManagerView.this.controller.onMore();
                }
            });
        }
        return enterManageLayout;
    } 
    
    private LinearLayout getSortLayout() {
        if (null == this.sortLayout) {
            this.sortLayout = (LinearLayout)getRootLayout().findViewById(R.id.sort);
            this.sortLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // sortFlag is read on every click. A value of 0 selects the name item, 1
                    // selects the time item, and any other value leaves both unselected.
                    int sortFlag = CloudStorageConfig.sortFlag;
                    if (!getSortDialog().isShowing()) {
                        // The isShowing check above already ran getSortDialog(), which inflates
                        // nameItem and timeItem, so they are non-null by the time they are
                        // selected. A click while the dialog is open does nothing.
                        getSortDialog().show();
                        switch (sortFlag) {
                        case 0:
                            nameItem.setSelected(true);
                            timeItem.setSelected(false);
                            break;
                        case 1:
                            nameItem.setSelected(false);
                            timeItem.setSelected(true);
                            break;
                        default:
                            nameItem.setSelected(false);
                            timeItem.setSelected(false);
                            break;
                        }
                    }
                }
                
                CustomDialog sortDialog;
                // Builds the dialog on first use and reuses it afterwards. It holds two text-image
                // items, each wrapped in an alpha selector group, inside a TextImageGrid with a 2
                // by 2 minimum size.
                private CustomDialog getSortDialog() {
                    if (null == sortDialog) {
                        sortDialog = new CustomDialog(PhoneStorageManagerView.this.mContext);
                        LayoutInflater inflater = LayoutInflater.from(PhoneStorageManagerView.this.mContext);
                        nameItem = (LinearLayout)inflater.inflate(R.layout.phone_public_textimage_item, null);
                        timeItem = (LinearLayout)inflater.inflate(R.layout.phone_public_textimage_item, null);
                        ((TextView)nameItem.findViewById(R.id.text)).setText(R.string.documentmanager_sort_filename);
                        ((TextView)timeItem.findViewById(R.id.text)).setText(R.string.documentmanager_sort_filetime);
                        ((ImageView)nameItem.findViewById(R.id.image)).setImageResource(R.drawable.phone_documents_filebrowser_sort8name);
                        ((ImageView)timeItem.findViewById(R.id.image)).setImageResource(R.drawable.phone_documents_filebrowser_sort8time);
                        SelectorAlphaViewGroup item1 = new SelectorAlphaViewGroup(PhoneStorageManagerView.this.mContext);
                        item1.addView(nameItem);
                        SelectorAlphaViewGroup item2 = new SelectorAlphaViewGroup(PhoneStorageManagerView.this.mContext);
                        item2.addView(timeItem);
                        TextImageGrid body = new TextImageGrid(PhoneStorageManagerView.this.mContext);
                        body.setMinSize(2, 2);
                        body.addItemView(item1, new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // Picking an item closes the dialog first, then reports 0 for name
                                // or 1 for time to the listener.
                                sortDialog.cancel();
                                PhoneStorageManagerView.this.controller.onTabSelected(0);
                            }
                        });
                        body.addItemView(item2, new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                sortDialog.cancel();
                                PhoneStorageManagerView.this.controller.onTabSelected(1);
                            }
                        });
                        sortDialog.setLayoutVisibility(true, false, CustomDialog.DismissMode.modeless_dismiss);
                        sortDialog.setTitle(R.string.documentmanager_sort_type);
                        sortDialog.setHideButtonForApp(OfficeApp.getInstance().getAppId());
                        sortDialog.setContent(body);
                    }
                    return sortDialog;
                }
                
                /** Items' references, for selecting */
                private LinearLayout nameItem;
                private LinearLayout timeItem;
            });
        }
        return this.sortLayout;
    }
    private LinearLayout getUploadLayout() {
        if (null == this.uploadLayout) {
            this.uploadLayout = (LinearLayout)getRootLayout().findViewById(R.id.upload);
            this.uploadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    PhoneStorageManagerView.this.controller.onUpload();
                }
            });
        }
        return uploadLayout;
    }

    private ScrollViewForListView getListView() {
        if (null == this.listView) {
            this.listView = (ScrollViewForListView)getRootLayout().findViewById(R.id.cloudstorage_list);
            this.listView.setAdapter(getAdapter());
            // Each clicked view's tag is cast to StorageListItem, so tags on clicked views must be
            // of that type or null.
            this.listView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    PhoneStorageManagerView.this.controller.onItemSelect(
                            (StorageListItem)v.getTag());
                }
            });
        }
        return this.listView;
    }
    
    private PhoneStorageListAdapter getAdapter() {
        if (null == this.adapter) {
            this.adapter = new PhoneStorageListAdapter(
                this.mContext, new ItemActionListener() {
                @Override
                public void onItemOpened(StorageListItem item) {
                    PhoneStorageManagerView.this.controller.onItemEdit(item);
                }
                @Override
                public void onItemSelected(StorageListItem item) {
                    PhoneStorageManagerView.this.controller.onItemDelete(item);
                }
                @Override
                public void onItemLongPressed(StorageListItem item) {
                    PhoneStorageManagerView.this.controller.onItemLogout(item);
                }
                @Override
                public void onItemDeleted(StorageListItem item) {
                    PhoneStorageManagerView.this.controller.onRetry();
                }
            });
        }
        return this.adapter;
    }
    
    
    
    @Override
    public final void onLoadingChanged(boolean libling) {
        // The sort area follows the flag. The footer is recomputed afterwards because it depends
        // on the sort area's new visibility.
        getSortLayout().setVisibility(toVisibility(libling));
        updateFootVisibility();
    }

    @Override
    public final void onRefreshChanged(boolean isrefresh) {
        // Same order as above: set the upload area first, then recompute the footer from it.
        getUploadLayout().setVisibility(toVisibility(isrefresh));
        updateFootVisibility();
    }
    
    @Override
    public final void setUpDirVisible(boolean visible) {
        // The back view acts as the up-directory control.
        getBackView().setVisibility(toVisibility(visible));
    }
    
    @Override
    public final void onSearchVisibleChanged(boolean visible) {
        getTitleText().setVisibility(toVisibility(visible));
    }
    
    @Override
    public final void onShareVisibleChanged(boolean visible) {
        // The manage-close button is looked up and wired only on the first call.
        if (null == this.manageCloseButton) {
            this.manageCloseButton = (Button)getRootLayout().findViewById(R.id.manage_close);
            this.manageCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    PhoneStorageManagerView.this.controller.onManageClose();
                }
            });
        }
        this.manageCloseButton.setVisibility(toVisibility(visible));
        if (null == this.titleDivider) {
            this.titleDivider = getRootLayout().findViewById(R.id.phone_public_titlebar_divide);
        }
        // The title divider is shown exactly when the manage-close button is hidden, and the
        // reverse.
        this.titleDivider.setVisibility(toVisibility(!visible));
    }
    
    @Override
    public final void onDeleteVisibleChanged(boolean visible) {
        // Delete visibility maps to the adapter's edit mode, not to a view's visibility.
        getAdapter().setEditMode(visible);
    }
    
    @Override
    public final void onRenameVisibleChanged(boolean visible) {
        // Sets the enter-manage area first so that updateFootVisibility sees its new state.
        getEnterManageLayout().setVisibility(toVisibility(visible));
        updateFootVisibility();
    }

    @Override
    public final void onMoveVisibleChanged(boolean visible) {
        getMultiDocButton().setVisibility(toVisibility(visible));
    }
    
    @Override
    public final void setContent(View contentView) {
        // A View can have only one parent, so contentView is detached first. removeAllViews also
        // removes any siblings it had in that parent.
        ViewParent parent = contentView.getParent();
        if (null != parent && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeAllViews();
        }
        // The body holds one child at a time. Whatever was there, including the list view, is
        // removed before contentView is added.
        getBodyLayout().removeAllViews();
        getBodyLayout().addView(contentView);
    }
    @Override
    public final void setItems(List<StorageListItem> items) {
        // The list is copied into an array for the adapter, so a null list throws
        // NullPointerException.
        getAdapter().setItems(items.toArray(new StorageListItem[0]));
    }

    @Override
    public final void onPathChanged(String path) {
        // The path is shown as the multi-document button's text.
        getMultiDocButton().setText(path);
    }
    @Override
    public final void restore() {
        // Clearing the body first means a list view still in the body has no parent at the next
        // check. Only a list view held elsewhere is detached there, together with its siblings.
        getBodyLayout().removeAllViews();
        View view = getListView();
        ViewParent parent = view.getParent();
        if (null != parent && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeAllViews();
        }
        getBodyLayout().addView(view);
    }
    
    
    @Override
    public final LinearLayout getRootLayout() {
        if (null == this.rootView) {
            // create root layout
            this.rootView = (LinearLayout) LayoutInflater.from(this.mContext).inflate(
                    R.layout.phone_public_cloudstorage_mgr, null);
            this.rootView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this.rootView;
    }
    
    @Override
    public final PathGallery getPathGallery() {
        // Tapping a path segment reports its level and item to the listener through onResult.
        if (null == this.pathGallery) {
            this.pathGallery = (PathGallery)getRootLayout().findViewById(R.id.path_gallery);
            this.pathGallery.setPathItemClickListener(new PathGallery.PathItemClickListener() {
                @Override
                public final void onPathItemClick(int level, PathItem item) {
                    PhoneStorageManagerView.this.controller.onResult(level, item);
                }
            });
        }
        return this.pathGallery;
    }
    
    
    
}
