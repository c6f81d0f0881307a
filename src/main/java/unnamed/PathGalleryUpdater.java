/*
 * Observer that pushes each new path list into a PathGallery, ignoring updates when it was built
 * with a null gallery, and reports the fixed id 2.
 */
package unnamed;

import cn.norvavio.moffice.common.beans.phone.pathgallery.PathGallery;

import java.util.List;

public final class PathGalleryUpdater
  implements PathObserver
{
  private PathGallery pathGallery;

  public PathGalleryUpdater(PathGallery gallery)
  {
    pathGallery = gallery;
  }

  @Override
  public void onPathsChanged(List<PathItem> path){
    if (pathGallery != null)
      pathGallery.setPath(path);
  }

  @Override
  public int getId()
  {
    return 2;
  }
}
