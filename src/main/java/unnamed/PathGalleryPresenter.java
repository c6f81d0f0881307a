/*
 * Observer that hands each new list of path items to a PathGallery. Its id 1 matches the first
 * argument ActionTrace passes to ObserverHub when the feature flag is off.
 */
package unnamed;

import cn.norvavio.moffice.common.beans.phone.pathgallery.PathGallery;

import java.util.List;

public final class PathGalleryPresenter implements PathObserver {
    private PathGallery pathGallery;

    public PathGalleryPresenter(PathGallery gallery) {
        this.pathGallery = gallery;
    }

    @Override
    public final void onPathsChanged(List<PathItem> pathItems) {
        pathGallery.setPath(pathItems);
    }

    @Override
    public final int getId() {
        return 1;
    }

}
