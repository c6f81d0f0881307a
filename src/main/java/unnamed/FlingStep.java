/*
 * Advances a fling animation one step; returns whether stepping continues.
 */
package unnamed;

import cn.norvavio.moffice.documentmanager.phone.documentinfos.handleimage.GestureImageView;

public interface FlingStep {
    boolean step(GestureImageView imageView, long duration);
}
