/*
 * Builds the card view for one file record, and preview drawables from cached thumbnails. Each
 * card tags its clickable parts with the record's file path. The shared listeners read that tag,
 * turn it into a position with the adapter's indexOfPath, block touch for a fixed time through
 * TouchBlocker, and then select, close or long-press the tab. Horizontal cards size their preview
 * with computeCardSize and vertical cards with computePreviewSize, and createPreview crops to the
 * same sizes so the bitmaps fit the image views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.flytab.FlyingTabHost;
import cn.norvavio.moffice.OfficeApp;

public final class TabCardBuilder {
    private static final String TAG = null;

    private Context mContext;

    private TabCardAdapter adapter;

    private final FlyingTabHost tabHost;

    private View.OnClickListener openTabListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            OfficeApp.getInstance().trackPageViewNamed("public_filetabs_open");

            // Touch is disabled for 1000 ms before the tab is selected. selectTab receives -1 if
            // the path is no longer in the list.
            TouchBlocker.disableTouch(1000L);
            // The tag is the record's path, set in createCard.
            String filePath = view.getTag().toString();
            int docIndex = TabCardBuilder.this.adapter.indexOfPath(filePath);
            TabCardBuilder.this.adapter.controller.selectTab(docIndex, false);
        }
    };

    private View.OnClickListener closeTabListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            String filePath = view.getTag().toString();
            int docIndex = TabCardBuilder.this.adapter.indexOfPath(filePath);
            // A path no longer in the list closes nothing and does not block touch.
            if (-1 != docIndex) {
                TouchBlocker.disableTouch(400L);
                TabCardBuilder.this.tabHost.removeTab(docIndex);
            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public final boolean onLongClick(View v) {
            TouchBlocker.disableTouch(500L);
            int docIndex = TabCardBuilder.this.adapter.indexOfPath(v.getTag().toString());
            TabCardBuilder.this.tabHost.longPressTab(docIndex);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    };

    public TabCardBuilder(FlyingTabHost tabHost, Context context, TabCardAdapter adapter) {
        this.tabHost = tabHost;
        this.mContext = context;
        this.adapter = adapter;
    }

    public final BitmapDrawable createPreview(FileRecord history, boolean isHorizontal) {
        BitmapDrawable bitmapDrawable = null;
        String path = history.filePath;

        RecyclableBitmap recyclableBitmap = null;
        // The cached thumbnail is tried first, and one is forced only when the cache has none. A
        // null path skips both lookups and returns null.
        if (path != null && (recyclableBitmap = OfficeApp.getThumbnail(path)) == null) {
            recyclableBitmap = OfficeApp.getThumbnailForced(path);
        }

        if ((recyclableBitmap != null && !recyclableBitmap.isRecycled())) {
            Bitmap copiedBitmap;
            // A recyclable bitmap is used directly. A non-recyclable one is first copied as
            // ARGB_8888, and that copy is null when memory is short, which leaves the drawable
            // null.
            if (recyclableBitmap.recyclable) {
                copiedBitmap = recyclableBitmap.bitmap;
            } else {
                copiedBitmap = TabUtils.copyBitmapArgb(recyclableBitmap.bitmap);
            }

            if (copiedBitmap != null) {
                if (isHorizontal) {
                    // Both size helpers return {width, height}, the same pair createCard applies
                    // to the preview image view, so the crop matches the view's ratio.
                    int[] size = DocCardHelper.computeCardSize(mContext);
                    copiedBitmap = DocCardHelper.cropBitmapToRatio(copiedBitmap, size[0], size[1]);
                } else {
                    int[] size = DocCardHelper.computePreviewSize(mContext);
                    copiedBitmap = DocCardHelper.cropBitmapToRatio(copiedBitmap, size[0], size[1]);
                }

                bitmapDrawable = new BitmapDrawable(copiedBitmap);
            }
        }

        return bitmapDrawable;
    }

    public final View createCard(FileRecord fr, String currentFilePath, boolean isHorizontal) {
        ImageView imageView;

        LinearLayout linearLayout = new LinearLayout(mContext);
        // Horizontal cards wrap their content; vertical cards fill the parent's width and centre
        // their children.
        if (isHorizontal) {
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        LayoutInflater.from(mContext)
                .inflate(R.layout.phone_documents_multi_doc_tab_card, linearLayout, true);
        View findViewById = linearLayout.findViewById(R.id.phone_multi_doc_content_layout);
        // If the content layout is missing or is not a ViewGroup, the custom image view layout is
        // not inflated.
        if (!(findViewById == null || !(findViewById instanceof ViewGroup))) {
            ViewGroup viewGroup = (ViewGroup) findViewById;
            LayoutInflater.from(linearLayout.getContext())
                    .inflate(R.layout.phone_documents_multi_doc_tab_card_imageview_custom, viewGroup, true);
        }

        View topBar = linearLayout.findViewById(R.id.phone_multi_doc_card_top_bar_layout);
        String path = fr.filePath;

        // The current document's card is themed by applyCardTheme, while other cards only get the
        // first resource for their file type as the top-bar icon. A null filePath throws
        // NullPointerException here.
        if (path.equals(currentFilePath)) {
            DocCardHelper.applyCardTheme(fr.fileType, linearLayout, true);
        } else {
            FileRecord.FileType fileType = fr.fileType;
            imageView = (ImageView) topBar.findViewById(R.id.phone_multi_doc_card_top_bar_icon);
            imageView.setImageResource(DocTabStyles.getCardResources(fileType, false)[0]);
        }

        path = fr.filePath;
        View closeHorizontal = linearLayout.findViewById(R.id.phone_multi_doc_card_top_bar_close_btn_horizontal);
        View closeButton = linearLayout.findViewById(R.id.phone_multi_doc_card_top_bar_close_btn_vertical);
        if (isHorizontal) {
            // Exactly one close button ends up visible and
            // tagged.
            closeButton.setVisibility(View.GONE);
            closeButton = closeHorizontal;
        } else {
            closeHorizontal.setVisibility(View.GONE);
        }

        closeButton.setVisibility(View.VISIBLE);
        closeButton.setTag(path == null ? "" : path);

        LinearLayout.LayoutParams topIconParams = (LinearLayout.LayoutParams) linearLayout.findViewById(R.id.phone_multi_doc_card_top_bar_icon).getLayoutParams();
        int marginLeft = 0;
        // Vertical cards indent the top-bar icon by the item gap dimension; horizontal cards set a
        // zero left margin.
        if (!isHorizontal) {
            marginLeft = linearLayout.getContext().getResources().getDimensionPixelSize(R.dimen.phone_multi_doc_card_top_bar_item_gap);
        }
        topIconParams.setMargins(marginLeft, 0, 0, 0);

        // The top bar and content views carry the path because the open and long-click listeners
        // read it from the clicked view.
        topBar.setTag(fr.filePath);
        linearLayout.findViewById(R.id.phone_multi_doc_content_layout).setTag(fr.filePath);
        linearLayout.findViewById(R.id.phone_multi_doc_card_top_bar_layout).setTag(fr.filePath);

        TextView fileNameText = (TextView) linearLayout.findViewById(R.id.phone_multi_doc_card_top_bar_title);
        // Example: for "/sdcard/docs/report.v2.docx", start is 13 and end is 22, so the title is
        // "report.v2". For "/a.b/readme", the last dot at 2 comes before start 5, so the whole
        // name "readme" is shown.
        int start = path.lastIndexOf("/") + 1;
        int end = path.lastIndexOf(".");
        String fileNamePart;
        if (end >= start) {
            fileNamePart = path.substring(start, end);
        } else {
            fileNamePart = path.substring(start);
        }
        fileNameText.setText(fileNamePart);

        ImageView previewImgView = (ImageView) linearLayout.findViewById(R.id.phone_multi_doc_card_preview_img);
        ViewGroup.LayoutParams previewParams = previewImgView.getLayoutParams();
        // The image view is given the same width and height that createPreview crops to for this
        // orientation.
        if (isHorizontal) {
            int[] cardSize = DocCardHelper.computeCardSize(linearLayout.getContext());
            previewParams.width = cardSize[0];
            previewParams.height = cardSize[1];
            previewImgView.setLayoutParams(previewParams);
        } else {
            int[] previewSize = DocCardHelper.computePreviewSize(linearLayout.getContext());
            previewParams.width = previewSize[0];
            previewParams.height = previewSize[1];
            previewImgView.setLayoutParams(previewParams);
        }

        View topBarLayout = linearLayout.findViewById(R.id.phone_multi_doc_card_top_bar_layout);
        View contentLayout = linearLayout.findViewById(R.id.phone_multi_doc_content_layout);
        // Both close buttons get the listener, and only the visible one can be tapped.
        linearLayout.findViewById(R.id.phone_multi_doc_card_top_bar_close_btn_horizontal).setOnClickListener(this.closeTabListener);
        linearLayout.findViewById(R.id.phone_multi_doc_card_top_bar_close_btn_vertical).setOnClickListener(this.closeTabListener);
        topBarLayout.setOnClickListener(this.openTabListener);
        contentLayout.setOnClickListener(this.openTabListener);

        topBarLayout.setOnLongClickListener(this.longClickListener);
        contentLayout.setOnLongClickListener(this.longClickListener);
        return linearLayout;
    }
}
