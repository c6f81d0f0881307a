/*
 * Sizes and themes the document cards in the phone multi-document view. applyCardTheme recolours
 * an inflated card for a file type and dark or light mode. computePreviewSize and computeCardSize
 * turn screen size and dimension resources into pixel sizes. cropBitmapToRatio trims a preview
 * bitmap to a requested aspect ratio.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

public final class DocCardHelper {
    /**
     * Does nothing unless the card layout, top bar icon and preview views are all found in root.
     */
    public static void applyCardTheme(FileRecord.FileType fileType, View root, boolean darkMode) {
        View cardLayout = root.findViewById(R.id.phone_multi_doc_card_layout);
        ImageView topBarIcon = (ImageView) root.findViewById(R.id.phone_multi_doc_card_top_bar_icon);
        View previewImg = root.findViewById(R.id.phone_multi_doc_card_preview_img);
        if (cardLayout != null && topBarIcon != null && previewImg != null) {
            // [0] top bar icon, [1] card background, [2] preview background
            int[] resources = DocTabStyles.getCardResources(fileType, darkMode);
            topBarIcon.setImageResource(resources[0]);
            cardLayout.setBackgroundResource(resources[1]);
            previewImg.setBackgroundResource(resources[2]);
            ((TextView) root.findViewById(R.id.phone_multi_doc_card_top_bar_title))
                    .setTextColor(darkMode ? Color.WHITE : Color.BLACK);
            // One close icon is chosen per mode and set on both the horizontal and vertical close
            // buttons.
            int closeIcon;
            if (darkMode) {
                closeIcon = R.drawable.phone_documents_tab_card_top_close;
            } else {
                closeIcon = R.drawable.phone_documents_tab_card_top_close_back;
            }
            ((ImageView) root.findViewById(R.id.phone_multi_doc_card_top_bar_close_btn_horizontal)).setImageResource(closeIcon);
            ((ImageView) root.findViewById(R.id.phone_multi_doc_card_top_bar_close_btn_vertical)).setImageResource(closeIcon);
        }
    }

    /**
     * Returns {width, height} in pixels for a page preview that keeps A4 proportions and fits the
     * space left below the status and bar areas.
     */
    public static int[] computePreviewSize(Context context) {
        float displayWidth = WindowUtils.getScreenWidth(context);
        float displayHeight = WindowUtils.getScreenHeight(context);
        float shortSide = Math.min(displayWidth, displayHeight);
        float longSide = Math.max(displayWidth, displayHeight);
        // Width is the short screen side minus side padding and preview padding on both edges.
        float previewWidth = shortSide - ((float) context.getResources().getDimensionPixelSize(R.dimen.phone_multi_doc_padding_lr)
                + context.getResources().getDimensionPixelSize(R.dimen.phone_multi_doc_card_preview_padding)) * 2.0F;
        // A4 page proportions (210 x 297)
        float pageHeight = previewWidth * 297.0F / 210.0F;
        int top;
        // Only an Activity exposes a window, so the visible-frame top is used there and 0
        // otherwise.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            top = rect.top;
        } else {
            top = 0;
        }
        // The height budget comes from the long side, so the result is the same in either
        // orientation.
        float previewHeight = longSide - top - context.getResources().getDimensionPixelSize(R.dimen.phone_multi_doc_top_bar_height)
                - context.getResources().getDimensionPixelSize(R.dimen.phone_multi_doc_bottom_bar_fake_height)
                - context.getResources().getDimensionPixelSize(R.dimen.phone_multi_doc_card_top_bar_height)
                - context.getResources().getDimensionPixelSize(R.dimen.phone_multi_doc_card_preview_padding) - 20.0F;
        // Example: with a width of 960, pageHeight is about 1357.7. If the budget is 1200, the
        // width shrinks to 1200 × 210 / 297 ≈ 848. If the budget is 1900, the height is clamped to
        // 1357.7 instead.
        if (previewHeight < pageHeight) {
            previewWidth = previewHeight * 210.0F / 297.0F;
        } else {
            previewHeight = pageHeight;
        }
        // Both values are truncated toward zero by the int casts.
        return new int[]{(int) previewWidth, (int) previewHeight};
    }

    /**
     * Returns {width, height} in pixels. The width matches the unadjusted preview width, and the
     * height is the short side minus the bars, the preview padding and 30dp.
     */
    public static int[] computeCardSize(Context context) {
        // The 30dp conversion is truncated to int before being negated.
        float offset = -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0F, context.getResources().getDisplayMetrics());
        float shortSide = Math.min((float) WindowUtils.getScreenWidth(context), (float) WindowUtils.getScreenHeight(context));
        float topBarHeight = context.getResources().getDimensionPixelSize(R.dimen.phone_multi_doc_top_bar_height);
        float cardTopBarHeight = context.getResources().getDimensionPixelSize(R.dimen.phone_multi_doc_card_top_bar_height);
        float bottomBarHeight = context.getResources().getDimensionPixelSize(R.dimen.phone_multi_doc_bottom_bar_height);
        float paddingLr = context.getResources().getDimensionPixelSize(R.dimen.phone_multi_doc_padding_lr);
        float previewPadding = context.getResources().getDimensionPixelSize(R.dimen.phone_multi_doc_card_preview_padding);
        return new int[]{(int) (shortSide - (paddingLr + previewPadding) * 2.0F),
                (int) (offset + shortSide - topBarHeight - cardTopBarHeight - bottomBarHeight - previewPadding)};
    }

    /**
     * Keeps the top-left region matching ratioWidth:ratioHeight. Otherwise it returns the input
     * unchanged, including when it is null or recycled. Integer division means a zero ratioHeight
     * throws ArithmeticException.
     */
    public static Bitmap cropBitmapToRatio(Bitmap bitmap, int ratioWidth, int ratioHeight) {
        if (bitmap != null && !bitmap.isRecycled()) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Example: a 1000×1000 bitmap with ratio 4:3 gives cropWidth 1333 > 1000, so the crop
            // becomes 1000×750; with ratio 3:4 it becomes 750×1000.
            int cropWidth = height * ratioWidth / ratioHeight;
            int cropHeight;
            if (cropWidth > width) {
                cropHeight = width * ratioHeight / ratioWidth;
                cropWidth = width;
            } else {
                cropHeight = height;
            }
            // Skips cropping when the size already matches or memory is reported insufficient, so
            // callers may get back the original bitmap.
            if ((width != cropWidth || height != cropHeight) && !MemoryUtils.isMemoryInsufficient(cropWidth, cropHeight)
                    && height >= cropHeight && width >= cropWidth) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, cropWidth, cropHeight);
            }
        }
        return bitmap;
    }
}
