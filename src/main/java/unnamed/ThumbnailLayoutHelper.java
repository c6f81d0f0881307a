/*
 * Computes where a document's thumbnail sits on screen in the history gallery. The visible window
 * minus the main toolbar gives the display size, and a page with a 0.7070707 width-to-height ratio
 * is fitted into it. The preview image, or an icon, is scaled into that page, then offset, shrunk
 * by border and padding, and centred horizontally. computeItemRect and getItemRect share this
 * path, and computeItemRect also returns the thumbnail's height-to-width ratio.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.io.File;

public final class ThumbnailLayoutHelper {
    
    private static final String TAG = null;
    
    public static int defaultWidth;
    public static int defaultHeight;
    
    /**
     * Get thumnail's size type of float
     * @param imagePath:	original imagePath
     * @param pageSize:		page size
     * @return width, height and the height / width ratio of the image
     */
    private static float[] getThumbnailSize(String imagePath, int[] pageSize) {
        // The size comes from the first of these that applies. An encrypted preview name uses the
        // encrypted-file icon. Otherwise, a preview whose both sides are positive uses its real
        // size. Anything else uses the file's icon.
        String thumbPath = OfficeApp.getPreviewPath(imagePath);
        File file = new File(thumbPath);
        int[] imageSize = null;
        int[] pagerSize = getPageSize(pageSize[0], pageSize[1]);
        float imageHW = 0;
        
        if(file.exists()){
            imageSize = BitmapUtils.getImageSize(thumbPath);
        }
        
        if(CommonUtil.isEncryptedName(thumbPath)){
            Bitmap stub = OfficeApp.getIconCache().getEncryptIcon();
            imageSize = new int[]{stub.getWidth(), stub.getHeight()};
            // The ratio comes from the unfitted size. Fitting keeps it only up to rounding each
            // side down to an even number.
            imageHW = (1.0f * imageSize[1] / imageSize[0]);
            imageSize = fitImageSize(imageSize, pagerSize);
        }else{
            if (imageSize != null && imageSize[0] > 0 && imageSize[1] > 0) {
                imageHW = (1.0f * imageSize[1] / imageSize[0]);
                imageSize = fitImageSize(imageSize, pagerSize);
            } else {
                Bitmap stub = OfficeApp.getIconCache().getIconForFile(imagePath);
                imageSize = new int[]{stub.getWidth(), stub.getHeight()};
                imageHW = (1.0f * imageSize[1] / imageSize[0]);
                imageSize = fitImageSize(imageSize, pagerSize);
            }
        }
        // Returns {fitted width, fitted height, height/width ratio}. The first two are whole
        // numbers stored as floats.
        return new float[]{imageSize[0],imageSize[1], imageHW};
    }
    
    /***
     * Calculate image size in pager
     * imageSize
     * @param imageSize (int[0] : width, int[1] : height)
     * @param pagerSize (int[0] : pageWidth, int[1] : pageHeight)
     * @return int array imageSize (0 : width, 1 : height)
     */
    public static int[] fitImageSize(int[] imageSize, int[] pagerSize) {
        float fixW;
        float fixH;
        // Images taller than the 0.7070707 width/height ratio fill the page height, and others
        // fill the page width, keeping their aspect. For example, a 100x200 image in a 300x424
        // page gives 141.4 > 100, so height 424 and width 424/200*100 = 212. A 200x100 image gets
        // width 300 and height 150.
        if (imageSize[1] * 0.7070707f > imageSize[0]) {
            // a tall pic
            fixH = pagerSize[1];
            fixW = fixH / imageSize[1] * imageSize[0];
        } else {
            // a wide pic
            fixW = pagerSize[0];
            fixH = fixW / imageSize[0] * imageSize[1];
        }
        
        // & ~1 clears the lowest bit, rounding each side down to an even number; for example, 213
        // becomes 212.
        return new int[]{(int) (fixW) & ~1, (int) (fixH) & ~1};
    }
    
    /**
     * get page size
     * @param width - the available width
     * @param height - the available height
     * @return int array (0 : page width, 1 : page height)
     */
    public static int[] getPageSize(int width, int height) {
        // Page height is 67.5% of the available height, and width follows from the 0.7070707
        // ratio. If that width exceeds three quarters of the available width, width is capped
        // there and height is recomputed. For example, 1080x1800 gives height 1215 and width 859.1
        // > 810, so the page becomes 810x1146. A 1440x1800 area stays at 859x1215.
        float pageHeight = height * 0.675f;
        float pageWidth = pageHeight * 0.7070707f;
        
        // width * 3 / 4 is integer arithmetic and truncates; for example, 1081 gives 810.
        if (pageWidth > width * 3 / 4) {
            pageWidth = width * 3 / 4;
            pageHeight = pageWidth / 0.7070707f;
        }
        
        return new int[]{Math.round(pageWidth),Math.round(pageHeight)};
    }
    
    /**
     * 获得文件列表item的内边距
     * @param imagePath - origin image path
     * @param pageSize - main page size
     * @return int array (0 : horizontal offset, 1 : vertical offset)
     */
    private static int[] getPageOffset(String imagePath, int[] pageSize) {
        // The offset centres the fitted image inside the default page, using half the spare width
        // and half the spare height. For example, an 810x1146 page with an 810x572 fit gives {0,
        // 287}. If neither the preview nor the icon has a positive size, the fit stays {0, 0} and
        // the offset is half the page size.
        String thumbPath = OfficeApp.getPreviewPath(imagePath);
        File file = new File(thumbPath);
        int[] imageSize = new int[2];
        int[] pagerSize = new int[2];
        int[] defaultPageSize = getPageSize(pageSize[0], pageSize[1]);
        
        if(file.exists()){
            imageSize = BitmapUtils.getImageSize(thumbPath);
        }
        if (imageSize != null && imageSize[0] > 0 && imageSize[1] > 0) {
            pagerSize = fitImageSize(imageSize, defaultPageSize);
        } else {
            Bitmap stub = OfficeApp.getIconCache().getIconForFile(imagePath);
            int[] stubSize = {stub.getWidth(), stub.getHeight()};
            if (stubSize[0] > 0 && stubSize[1] > 0) {
                pagerSize = fitImageSize(stubSize, defaultPageSize);
            }
        }
        
        return new int[]{(defaultPageSize[0] - pagerSize[0]) / 2, (defaultPageSize[1] - pagerSize[1]) / 2};
    }
    
    
    
    /**
     * Computes the rect of an item's image and its height / width ratio.
     */
    public static ImageLayout computeItemRect(Activity activity, String notePath){
        float mMainToolbarHeight = activity.getResources()
                .getDimension(R.dimen.documents_maintoolbar_height);
        int[] padding_xy = DocumentManagerClient.getInstance(activity)
                .getHistoryGalleryPadding();
        int padding_x = padding_xy[0];
        int padding_y = padding_xy[1];
        int imgBorder = activity.getResources().getDimensionPixelSize(
                R.dimen.documents_history_gallery_viewitem_border);
        
        Rect imgRect = new Rect();
        float scale = 1.0f;
        // With a null notePath, an empty Rect and a scale of 1 are returned.
        if(null != activity && null != notePath) {
            // param preparing
            Point pageTopLeft = new Point(0, Math.round(mMainToolbarHeight));
            // pageSize here is the display area below the toolbar, not the page itself.
            // getPageSize derives the page from it.
            int[] pageSize = getDisplaySize(activity);
            float[] thumbSize = getThumbnailSize(notePath, pageSize);
            int[] sizeOfImage = {(int) thumbSize[0], (int) thumbSize[1]};
            // scale carries the thumbnail's height/width ratio, not a zoom factor.
            scale = thumbSize[2];
            int[] paperOffSet = getPageOffset(notePath, pageSize);
            int[] sizeoOfPage = getPageSize(pageSize[0], pageSize[1]);
            // The page sits two fifths of the way down the spare vertical space, shifted below the
            // toolbar. For example, a display height of 1800 and a page height of 1146 leave 654,
            // so the page starts 2*654/5 = 261 pixels (integer division) plus the toolbar height
            // from the top.
            int pageTop = 2 * (pageSize[1] - sizeoOfPage[1]) / 5 + pageTopLeft.y;
            Point imTopLeft = new Point(0, paperOffSet[1] + pageTop + imgBorder + padding_y);
            int pageCenterX = pageTopLeft.x + pageSize[0] / 2;

            // calc
            sizeOfImage[0] -= (2 * imgBorder + 2 * padding_x);
            sizeOfImage[1] -= (2 * imgBorder + 2 * padding_y);
            // Each side has lost one border and one padding per edge. The shrunken image is
            // centred on the display's horizontal midpoint.
            imTopLeft.x = pageCenterX - sizeOfImage[0] / 2;
            imgRect = new Rect(imTopLeft.x, imTopLeft.y,
                    imTopLeft.x + sizeOfImage[0], imTopLeft.y + sizeOfImage[1]);
        }
        
        return new ImageLayout(imgRect, scale);
    }
    
    /**
     * Repeats computeItemRect's layout steps and returns only the Rect, without the ratio.
     */
    public static Rect getItemRect(Activity activity, String notePath){
        float mMainToolbarHeight = activity.getResources()
                .getDimension(R.dimen.documents_maintoolbar_height);
        int[] padding_xy = DocumentManagerClient.getInstance(activity)
                .getHistoryGalleryPadding();
        int padding_x = padding_xy[0];
        int padding_y = padding_xy[1];
        int imgBorder = activity.getResources().getDimensionPixelSize(
                R.dimen.documents_history_gallery_viewitem_border);

        Rect imgRect = new Rect();
        if(null != activity && null != notePath) {
            // param preparing
            Point pageTopLeft = new Point(0, Math.round(mMainToolbarHeight));
            int[] pageSize = getDisplaySize(activity);
            float[] thumbSize = getThumbnailSize(notePath, pageSize);
            int[] sizeOfImage = {(int) thumbSize[0], (int) thumbSize[1]};
            int[] paperOffSet = getPageOffset(notePath, pageSize);
            int[] sizeoOfPage = getPageSize(pageSize[0], pageSize[1]);
            int pageTop = 2 * (pageSize[1] - sizeoOfPage[1]) / 5 + pageTopLeft.y;
            Point imTopLeft = new Point(0, paperOffSet[1] + pageTop + imgBorder + padding_y);
            int pageCenterX = pageTopLeft.x + pageSize[0] / 2;

            // calc
            sizeOfImage[0] -= (2 * imgBorder + 2 * padding_x);
            sizeOfImage[1] -= (2 * imgBorder + 2 * padding_y);
            imTopLeft.x = pageCenterX - sizeOfImage[0] / 2;
            imgRect = new Rect(imTopLeft.x, imTopLeft.y,
                    imTopLeft.x + sizeOfImage[0], imTopLeft.y + sizeOfImage[1]);
        }
        
        return imgRect;
    }
    
    /**
     * 获得宽x高 get window width and height without the main toolbar
     * @param activity 
     * @return int array - int[0] : width, int[1] : height
     */
    private static int[] getDisplaySize(Activity activity) {
        // The window's visible display frame is measured, and the main toolbar height is
        // subtracted from its height and rounded to whole pixels.
        int[] windowSize = new int[2];
        float mMainToolbarHeight = activity.getResources()
                .getDimension(R.dimen.documents_maintoolbar_height);
        Rect windowFrame = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(windowFrame);
        windowSize[0] = windowFrame.width();
        windowSize[1] = Math.round(windowFrame.height() - mMainToolbarHeight);
        return windowSize;
    }
    
}
