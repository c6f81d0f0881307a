/*
 * Builds a cloud-storage browsing screen from an inflated layout whose body normally holds a list
 * of storage items. Each child view is found lazily through a getter that caches it in a field,
 * and every lookup goes through getRootLayout, which inflates the layout on its first call. The
 * constructor calls the getters up front so the adapter, the item click handler and the up-dir
 * click handler are wired before use. Item and up-dir clicks go to the CloudStorageListener, while
 * setContent swaps the body for another view and restore puts the list back.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.phone.pathgallery.PathGallery;

import java.util.List;

public final class CloudStorageBrowserView extends CloudStorageViewBase
{
  /**
   * Receives item and up-dir clicks; it is set once in the constructor and read from the click
   * handlers.
   */
  CloudStorageListener listener;
  private Context mContext;
  private StorageListAdapter itemAdapter;
  private ViewGroup headerLayout;
  private LinearLayout bodyLayout, controlBar, rootLayout;
  private ListView listView;
  private View upDirView, upDirButton;
  private TextView savePathText;

  public CloudStorageBrowserView(Context context, CloudStorageListener listen2)
  {
    mContext = context;
    listener = listen2;
    // The root is built first because every later getter searches inside it.
    getRootLayout();
    getHeaderLayout();
    getBodyLayout();
    getListView();
    getControlBar();
    getUpDirButton();
    getHeaderView();
    // getUpDirButton above already looked up this same id; this fills upDirView, which has no
    // getter of its own.
    if (upDirView == null)
      upDirView = getControlBar().findViewById(R.id.btn_updir);
  }

  private ViewGroup getHeaderLayout()
  {
    if (headerLayout == null)
      headerLayout = ((ViewGroup)getRootLayout().findViewById(R.id.public_cloudstorage_header));
    return headerLayout;
  }

  private LinearLayout getControlBar()
  {
    if (controlBar == null)
      controlBar = ((LinearLayout)getRootLayout().findViewById(R.id.save_control_bar));
    return controlBar;
  }

  private View getUpDirButton()
  {
    if (upDirButton == null)
    {
      // The click handler is attached only on the first lookup, so repeated calls do not stack
      // listeners.
      upDirButton = getControlBar().findViewById(R.id.btn_updir);
      upDirButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          listener.onUpDirClicked();
        }
      });
    }
    return upDirButton;
  }

  private LinearLayout getBodyLayout()
  {
    if (bodyLayout == null)
      bodyLayout = ((LinearLayout)getRootLayout().findViewById(R.id.public_cloudstorage_body));
    return bodyLayout;
  }

  private ListView getListView()
  {
    if (listView == null)
    {
      listView = ((ListView)getRootLayout().findViewById(R.id.public_cloudstorage_list));
      // The adapter is attached once, when the list is first found, so setItems later only
      // refreshes its contents.
      listView.setAdapter(getItemAdapter());
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
          // Maps the tapped row position to the adapter's item and hands that item to the
          // listener.
          listener.onItemClicked(getItemAdapter().getItemAt(position));
        }
      });
    }
    return listView;
  }

  @Override
  public void refresh()
  {
    // Hides the header and shows the control bar.
    getHeaderLayout().setVisibility(View.GONE);
    getControlBar().setVisibility(View.VISIBLE);
  }

  @Override
  public TextView getHeaderView()
  {
    // The path text is taken from the control bar, not the header layout, so it stays visible
    // after refresh hides the header.
    if (savePathText == null)
      savePathText = ((TextView)getControlBar().findViewById(R.id.save_all_path));
    return savePathText;
  }

  @Override
  public void setUpDirVisible(boolean visible){
      // Going through the getter ensures the click handler is attached before the visibility
      // changes.
      View upButton = getUpDirButton();
      if (visible)
      {
         upButton.setVisibility(View.VISIBLE);
         return;
        }
      upButton.setVisibility(View.GONE);
  }
  @Override
  public void setContent(View view){
    // Clearing first keeps a single child in the body; Android's addView throws if the given view
    // still has another parent.
    getBodyLayout().removeAllViews();
    getBodyLayout().addView(view);
  }
  @Override
  public void setItems(List<StorageListItem> item)
  {
    // The list is copied into an array for the adapter; an empty list gives an empty array and a
    // null list throws.
    getItemAdapter().setItems(item.toArray(new StorageListItem[0]));
  }
  @Override
  public void restore()
  {
    getBodyLayout().removeAllViews();
    // Re-adds the same cached ListView, with its adapter, that setContent removed.
    getBodyLayout().addView(getListView());
  }

  @Override
  public LinearLayout getRootLayout()
  {
    if (rootLayout == null)
    {
      // Inflated with no parent, so the next line sets layout params by hand to fill the
      // container.
      rootLayout = ((LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.public_cloudstorage_mgr, null));
      rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    return rootLayout;
  }

  @Override
  public PathGallery getPathGallery()
  {
    // This screen has no path gallery, so callers get null.
    return null;
  }

  StorageListAdapter getItemAdapter()
  {
    if (itemAdapter == null){
        // All four item-action callbacks are empty; items reach the listener only through the
        // ListView's item click handler.
        itemAdapter = new StorageListAdapter(mContext, new ItemActionListener()
    {
        @Override
        public void onItemOpened(StorageListItem item)
        {
        }
        
        @Override
        public void onItemSelected(StorageListItem item)
        {
        }
        
        @Override
        public void onItemLongPressed(StorageListItem item)
        {
        }
        
        @Override
        public void onItemDeleted(StorageListItem item)
        {
        }
        
    });
	}
    return itemAdapter;
  }
}
