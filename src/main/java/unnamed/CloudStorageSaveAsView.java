/*
 * Builds the save-as variant of the cloud-storage screen: a phone layout with a path gallery above
 * a body that normally holds a scrolling item list. As in the browser view, each child is looked
 * up lazily in the inflated root and cached, and the constructor forces the root, gallery and list
 * into being so that their handlers are wired early. Path-bar taps and list clicks are forwarded
 * to the CloudStorageListener; setContent replaces the body and restore puts the cached list back.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.cloudstorage.view.ScrollViewForListView;
import cn.norvavio.moffice.common.beans.phone.pathgallery.PathGallery;

import java.util.List;

public final class CloudStorageSaveAsView extends CloudStorageViewBase
{
  private static final String TAG = null;
  private Context mContext;
  private ViewGroup bodyView;
  private LinearLayout rootLayout;
  private PhoneStorageListAdapter saveAsAdapter;
  private ScrollViewForListView scrollList;
  private PathGallery pathGallery;
  /**
   * Set once in the constructor and called from the gallery and list handlers.
   */
  private CloudStorageListener listener;

  public CloudStorageSaveAsView(Context contexts, CloudStorageListener listen2)
  {
    mContext = contexts;
    listener = listen2;
    getRootLayout();
    getPathGallery();
    getScrollList();
  }

  private ViewGroup getBodyView()
  {
    if (bodyView == null)
      bodyView = ((ViewGroup)getRootLayout().findViewById(R.id.phone_public_cloudstorage_body));
    return bodyView;
  }

  private ScrollViewForListView getScrollList()
  {
    if (scrollList == null)
    {
      // Found and wired once; the adapter and click handler are attached only on this first call.
      scrollList = ((ScrollViewForListView)getRootLayout().findViewById(R.id.cloudstorage_list));
      scrollList.setAdapter(getSaveAsAdapter());
      scrollList.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // The clicked view's tag is cast to StorageListItem, so the tag must hold that type or
          // the cast throws.
          listener.onItemClicked((StorageListItem)view.getTag());
        }
      });
    }
    return scrollList;
  }

  private PhoneStorageListAdapter getSaveAsAdapter()
  {
    if (saveAsAdapter == null) {
        // All item-action callbacks are empty, so this adapter only displays items.
        saveAsAdapter = new PhoneStorageListAdapter(mContext, new ItemActionListener()
        {
        @Override
        public void onItemOpened(StorageListItem item){}

        @Override
        public void onItemSelected(StorageListItem item){}

        @Override
        public void onItemLongPressed(StorageListItem item){}

        @Override
        public void onItemDeleted(StorageListItem item){}

    });
        }
    return saveAsAdapter;
  }

  @Override
  public void refresh(){}

  @Override
  public void setContent(View view)
  {
    getBodyView().removeAllViews();
    getBodyView().addView(view);
  }

  @Override
  public void setItems(List<StorageListItem> pendingItems)
  {
    // Copied into an array for the adapter; a null list throws.
    getSaveAsAdapter().setItems(pendingItems.toArray(new StorageListItem[0]));
  }

  @Override
  public void restore()
  {
    getBodyView().removeAllViews();
    // Re-adds the same cached list instance after setContent swapped it out.
    getBodyView().addView(getScrollList());
  }

  @Override
  public LinearLayout getRootLayout()
  {
    if (rootLayout == null)
    {
      rootLayout = ((LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.phone_public_cloudstorage_mgr_saveas, null));
      // It is set by hand because the layout was inflated without a parent.
      rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    return rootLayout;
  }

  @Override
  public PathGallery getPathGallery()
  {
    if (pathGallery == null)
    {
      // The gallery listener is set once; a tapped crumb's position and item go straight to the
      // CloudStorageListener.
      pathGallery = ((PathGallery)getRootLayout().findViewById(R.id.path_gallery));
      pathGallery.setPathItemClickListener(new PathGallery.PathItemClickListener()
      {
        @Override
        public void onPathItemClick(int position, PathItem item)
        {
          listener.onPathItemClicked(position, item);
        }
      });
    }
    return pathGallery;
  }
}
