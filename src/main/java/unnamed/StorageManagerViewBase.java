/*
 * Base for storage manager views: subclasses must supply setContent, restore and getRootLayout,
 * while every other hook, such as the item list, toolbar button visibility, mode, path, title,
 * loading and selection changes, defaults to doing nothing, and getPathGallery defaults to null. A
 * subclass overrides only the hooks its layout has controls for.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.phone.pathgallery.PathGallery;

import java.util.List;

public abstract class StorageManagerViewBase
{
  public abstract void setContent(View view);

  /**
   * The default ignores the items, for views that show no list.
   */
  public void setItems(List<StorageListItem> list)
  {
  }

  public void onBackVisibleChanged(boolean visible){
  }

  public void onBackEnableChanged(boolean enable){
  }

  public void onDeleteVisibleChanged(boolean visible){
  }
  


  public void onEditableChanged(boolean editable){
  }

  public void onLoadingChanged(boolean loading){
  }
  
  public void onModeChanged(int mode){
  }

  public void onMoveVisibleChanged(boolean visible){
  }

  public void onNewVisibleChanged(boolean visible){
  }

  public void onPathChanged(String path){
  }

  public void onRefreshChanged(boolean visible){
  }

  public void onRenameVisibleChanged(boolean visible){
  }

  public void onSearchVisibleChanged(boolean visible){
  }

  public void onSelectionChanged(boolean selected){
  }

  public void onShareVisibleChanged(boolean visible){
  }

  public void onSortVisibleChanged(boolean visible){
  }

  public abstract void restore();

  public abstract LinearLayout getRootLayout();

  public PathGallery getPathGallery(){
    return null;
  }

  public void setTitleText(String text){
  }

  public void setUpDirVisible(boolean visible){
  }
}
