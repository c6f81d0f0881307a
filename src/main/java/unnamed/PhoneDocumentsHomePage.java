/*
 * Builds the documents home page tab: a row that opens the folder browser, a section listing
 * enabled cloud storages, and a grid of six file-type shortcuts. Every click becomes an
 * EventCenter dispatch, mostly documentManager_setTab with a tab key. Grid clicks first set a
 * file-type filter in the app state store. refreshCloudStorage rebuilds the storage section; it
 * runs once in the constructor and again in OpenDocPanelRefresher when that handler's event is
 * handled.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.util.ArrayList;
import java.util.List;

public final class PhoneDocumentsHomePage implements ExtendedListPagerAdapter.ExtendedPageItem {
    private Context mContext;
    private View rootView;
    private GridView allDocumentGrid;
    /**
     * One listener serves the whole grid; each recognised cell sets its own filter code before the
     * switch to the all-documents tab.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
            // Matches on the adapter's item id (the item's text resource), not the position. An id
            // that matches none of these branches leaves the current filter unchanged, but the tab
            // switch below still runs.
            if (id == R.string.documentmanager_phone_home_page_open_doc) {
                OfficeApp.getInstance().getAppStateStore().setFileTypeFilter(1);
            } else if (id == R.string.documentmanager_phone_home_page_open_pdf) {
                OfficeApp.getInstance().getAppStateStore().setFileTypeFilter(6);
            } else if (id == R.string.documentmanager_phone_home_page_open_xls) {
                OfficeApp.getInstance().getAppStateStore().setFileTypeFilter(4);
            } else if (id == R.string.documentmanager_phone_home_page_open_ppt) {
                OfficeApp.getInstance().getAppStateStore().setFileTypeFilter(5);
            } else if (id == R.string.documentmanager_phone_home_page_open_txt) {
                OfficeApp.getInstance().getAppStateStore().setFileTypeFilter(2);
            } else if (id == R.string.documentmanager_phone_home_page_open_other) {
                OfficeApp.getInstance().getAppStateStore().setFileTypeFilter(7);
            }
            
            EventCenter.getInstance().dispatch(null, EventId.documentManager_setTab, ".alldocument");
        }
    };
    private LinearLayout openFoldersLayout;
    private LinearLayout cloudStorageLayout;
    
    /**
     * Views are inflated and looked up before refreshCloudStorage, which needs cloudStorageLayout.
     */
    public PhoneDocumentsHomePage(Context context) {
        mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.phone_documents_home_page_open_list, null);
        OpenDocPanelRefresher openRefresher = new OpenDocPanelRefresher();
        allDocumentGrid = (GridView) rootView.findViewById(R.id.home_page_all_document_text_image_grid);
        openFoldersLayout = (LinearLayout) rootView.findViewById(R.id.home_page_open_folders);
        cloudStorageLayout = (LinearLayout) rootView.findViewById(R.id.home_page_open_cloud_storage);

        refreshCloudStorage();
        // Only one entry is added to the folders section, and that section is not rebuilt later.
        openFoldersLayout.addView(addOpenItem(R.string.documentmanager_open_folders, R.drawable.documents_icon_mydocuments,
            new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    EventCenter.getInstance().dispatch(null, EventId.documentManager_setTab, ".browsefolders");
                }
            }
        ));

        // Anonymous subclass whose instance initializer adds the six icon and text pairs in order,
        // so the grid reads doc, pdf, xls, ppt, text, other.
        IconTextAdapter adapter = new IconTextAdapter(mContext) {
            {
                addItem(new IconTextPair(R.drawable.documents_icon_doc, R.string.documentmanager_phone_home_page_open_doc));
                addItem(new IconTextPair(R.drawable.documents_icon_pdf, R.string.documentmanager_phone_home_page_open_pdf));
                addItem(new IconTextPair(R.drawable.documents_icon_xls, R.string.documentmanager_phone_home_page_open_xls));
                addItem(new IconTextPair(R.drawable.documents_icon_ppt, R.string.documentmanager_phone_home_page_open_ppt));
                addItem(new IconTextPair(R.drawable.documents_icon_text, R.string.documentmanager_phone_home_page_open_txt));
                addItem(new IconTextPair(R.drawable.documents_icon_other, R.string.documentmanager_phone_home_page_open_other));
            }
        };
        allDocumentGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        allDocumentGrid.setOnItemClickListener(itemClickListener);
    }

    /**
     * Resolves the title string from its resource id and delegates to createItemView.
     */
    private View addOpenItem(int resId,int iconResId, View.OnClickListener listener) {
        String title = mContext.getResources().getString(resId);
        return createItemView(title,iconResId, listener);
    }

    /**
     * Inflates one row without a parent and returns it unattached; the caller adds it to a
     * section.
     */
    private View createItemView(String title, int iconResId, View.OnClickListener listener) {
        View newDocView = LayoutInflater.from(mContext).inflate(R.layout.phone_documents_homepage_list_item, null);
        ImageView newDocImageView = (ImageView) newDocView.findViewById(R.id.new_document_item_image);
        TextView newDocTextView = (TextView) newDocView.findViewById(R.id.new_document_item_textview);
        View clickableView = newDocView.findViewById(R.id.documents_homepage_item_layout);

        newDocImageView.setImageResource(iconResId);
        newDocTextView.setText(title);
        // The click listener goes on the inner item layout, so taps are caught there rather than
        // on the returned root view.
        clickableView.setOnClickListener(listener);
        return newDocView;
    }

    /**
     * Rebuilds the cloud storage section whenever documentManager_refreshOpenDocPanel is handled.
     */
    final class OpenDocPanelRefresher extends AbstractEventListener {
        @Override
        public final EventId getEventId() {
            return EventId.documentManager_refreshOpenDocPanel;
        }

        @Override
        public final void onEvent(Object[] result, Object[] parameter) {
            refreshCloudStorage();
        }
    }

    /**
     * Does nothing when cloud storage is not allowed, leaving the section as it was. Otherwise it
     * builds every row first and then replaces the section's contents, so repeated calls do not
     * duplicate rows. Example: two enabled storages give three rows, the two storages followed by
     * the generic open-storage entry. With no factory, the list is empty and only that entry
     * appears.
     */
    public void refreshCloudStorage() {
        if (FeatureChecker.getInstance().isCloudStorageAllowed()) {
            List<View> views = new ArrayList<View>();
            StorageManager2 manager = StorageFactoryHolder.getFactory();
            List<StorageItem> enabledStorage = manager != null ? manager.listStorages(mContext, true) : new ArrayList<StorageItem>();
            // Each storage row captures its own final item, so a tap dispatches that storage's
            // key.
            for (final StorageItem storageItem : enabledStorage) {
                views.add(createItemView(storageItem.name, StorageTypes.getLargeIcon(storageItem.type),
                    new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            EventCenter.getInstance().dispatch(null, EventId.cloudstorage_enterAssignedDirectly, storageItem.key);
                        }
                    }
                ));
            }

            views.add(addOpenItem(R.string.documentmanager_open_storage, R.drawable.phone_documents_icon_cloudstorage, 
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        EventCenter.getInstance().dispatch(null, EventId.documentManager_setTab, ".cloudstorage");
                    }
                }
            ));

            cloudStorageLayout.removeAllViews();
            for (View view : views) {
                cloudStorageLayout.addView(view);
            }
        }
    }
    
    /**
     * Index 1 of the RecordTabPanel arrays places this page second, after the history page at
     * index 0.
     */
    @Override
    public final int getPageId() {
        return RecordTabPanel.tabTitles[1];
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    @Override
    public final int getSubId() {
        return RecordTabPanel.tabIcons[1];
    }

    @Override
    public final int getSubIndex() {
        return RecordTabPanel.tabIconsSelected[1];
    }
}
