/*
 * Provides helpers for document cards. One compares a bitmap's orientation with the screen's
 * orientation. The other styles a multi-document card item from the file name stored as a tag on
 * its content layout: it resolves the file kind through the application instance and takes the
 * title bar background from DocTabStyles.getTitleBarColor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import unnamed.FileRecord.FileType;

public final class DocCardViews {

    private static final String TAG = null;
    public static int maskLayoutId = R.id.phone_public_mask_layout;
    public static int layerLayoutId = R.id.phone_public_layer_layout;

    /**
     * 判断图片的横竖方向是否与屏幕一致.
     *
     * @param bitmap bitmap
     * @param context context
     * @return 方向一致则返回true
     */
    public static boolean isBitmapLandscape(Bitmap bitmap, Context context) {
        boolean flag = false;

        if (bitmap != null) {
            int screenWidthHeightMinus = WindowUtils.getScreenWidth(context)
                    - WindowUtils.getScreenHeight(context);
            int bitmapWidthHeightMinus = bitmap.getWidth() - bitmap.getHeight();
            // The product is positive only when both differences have the same sign. For example,
            // an 800x600 bitmap (+200) on a 1080x1920 screen (-840) gives a negative product and
            // false. A square bitmap or a square screen gives zero, so it also returns false.
            if (bitmapWidthHeightMinus * screenWidthHeightMinus > 0) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Set property for (item) multi-doc card.
     * 
     * @param cardItem cardItem
     */
    public static void setupDocCard(View cardItem) {
        // The file name must already be set as the tag of the content layout, and the cast expects
        // that tag to be a String.
        String fileName = (String) cardItem.findViewById(R.id.phone_multi_doc_content_layout)
                .getTag();
        FileType docType = OfficeApp.getInstance().getFileKind(fileName);

        View cardLayout = cardItem.findViewById(R.id.phone_multi_doc_card_layout);
        View titleTarLayout = cardItem.findViewById(R.id.phone_multi_doc_card_doc_title_layout);

        cardLayout.setBackgroundColor(Color.WHITE);
        // Set color for title bar.
        titleTarLayout.setBackgroundResource(DocTabStyles.getTitleBarColor(docType));

        // Set visibility.
        cardItem.findViewById(R.id.phone_multi_doc_card_doc_title_layout).setVisibility(
                View.VISIBLE);
        cardItem.findViewById(R.id.phone_multi_doc_card_top_bar_layout).setVisibility(View.GONE);
        cardItem.findViewById(R.id.phone_multi_doc_card_preview_img).setBackgroundDrawable(null);
    }

}
