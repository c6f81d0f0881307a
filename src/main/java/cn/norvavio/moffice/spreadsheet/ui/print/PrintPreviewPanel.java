/*
 * Previews the laid-out print pages, either in a multi-page view or one page at a time with
 * previous and next buttons. Both preview views call back through the PreviewBridge methods, which
 * render pages from printer and move currentPage. onShow runs the layout, resets currentPage to -1
 * and starts in the multi-page view, and save clears both views.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import cn.norvavio.moffice_eng.R;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.norvavio.moffice.spreadsheet.DocumentState;
import cn.norvavio.moffice.spreadsheet.control.print.MultiPagePreview;
import cn.norvavio.moffice.spreadsheet.control.print.SinglePagePreview;

import unnamed.PreviewBridge;

public final class PrintPreviewPanel extends PrintPanelBase implements PreviewBridge {
    SinglePagePreview singlePagePreview;
    private MultiPagePreview multiPagePreview;

    Button previousPageButton;
    Button nextPageButton;
    private Button extraButton;

    private RelativeLayout pageNavLayout;
    private View previewDivider;
    /**
     * Absolute page number, offset by settings.startPage - 1 when startPage is positive. It is
     * bounded by printer.firstPage() and printer.endPage().
     */
    private int currentPage;

    public PrintPreviewPanel(View content) {
        super(content);
    }

    /**
     * Example with firstPage 0 and endPage 5: currentPage 4 enables previous and disables next.
     * currentPage -1, set by onShow, disables previous and enables next.
     */
    private void updateNavButtons()
    {
        previousPageButton.setEnabled(currentPage - 1 >= printer.firstPage());
        nextPageButton.setEnabled(currentPage > -2 && currentPage + 1 < printer.endPage());
    }

    private static boolean isPageOutOfRange(int page) {
        return page < printer.firstPage() || page >= printer.endPage();
    }

    @Override
    public int getPageCount() {
        return printer.getPageCount();
    }

    /**
     * Steps back one page. If that leaves the range, the step is undone, the buttons are refreshed
     * and null is returned.
     */
    @Override
    public Bitmap getPreviousBitmap() {
        currentPage--;

        if (isPageOutOfRange(currentPage)) {
            currentPage++;
            updateNavButtons();
            return null;
        }

        updateNavButtons();
        Bitmap bitmap = printer.renderPage(book, currentPage);
        
        return bitmap;
    }

    @Override
    public Bitmap getNextBitmap() {
        Bitmap bitmap = null;
        currentPage++;

        if (isPageOutOfRange(currentPage)) {
            currentPage--;
            updateNavButtons();
            return null;
        }

        // Skips pages that render to null, stopping at getPageCount() + firstPage(). If every
        // remaining page is null, bitmap stays null and currentPage ends at that bound.
        for (; currentPage < printer.getPageCount() + printer.firstPage(); currentPage++) {
            bitmap = printer.renderPage(book, currentPage);
            if (bitmap != null)
                break;
        }

        updateNavButtons();
        return bitmap;
    }

    /**
     * Switch mode between single page preview and multi pages preview.
     * @param singlePage Whether switch to single page mode.
     * @param page Pass negative value to keep current page.
     */
    @Override
    public void setPreviewMode(boolean singlePage, int page) {
        if (singlePage) {
            if (printer.getPageCount() > 0) {
                multiPagePreview.setVisibility(View.GONE);
                previewDivider.setVisibility(View.GONE);
                singlePagePreview.setVisibility(View.VISIBLE);
                pageNavLayout.setVisibility(View.VISIBLE);
                // Example: startPage 3 and page 0 give currentPage 2, which is then lowered to 1
                // before turnPage(true). A negative page keeps currentPage but still lowers it by
                // one, and with no pages nothing changes.
                if (page >= 0)
                    currentPage = settings.startPage > 0 ? (page + (settings.startPage - 1)) : page;
                currentPage--;
                singlePagePreview.turnPage(true);
            }
        } else {
            multiPagePreview.setVisibility(View.VISIBLE);
            previewDivider.setVisibility(View.VISIBLE);
            singlePagePreview.setVisibility(View.GONE);
            pageNavLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindViews(View root) {
        singlePagePreview = (SinglePagePreview) root.findViewById(R.id.single_page_preview);

        multiPagePreview = (MultiPagePreview) root.findViewById(R.id.multi_page_preview);
        multiPagePreview.setPreviewBridge(this);
        singlePagePreview.setPreviewBridge(this);
        previewDivider = root.findViewById(R.id.page_preview_divider);

        previousPageButton = (Button) root.findViewById(R.id.prev_page_button);
        nextPageButton = (Button) root.findViewById(R.id.next_page_button);
        extraButton = (Button) root.findViewById(R.id.back_button);
        pageNavLayout = (RelativeLayout) root.findViewById(R.id.page_nav_layout);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A failed turn disables that direction's button. Any turn attempt re-enables the
                // opposite button.
                switch (view.getId()) {
                case R.id.prev_page_button: {
                    if (!singlePagePreview.turnPage(false))
                        previousPageButton.setEnabled(false);

                    if (!nextPageButton.isEnabled())
                        nextPageButton.setEnabled(true);
                    break;
                }

                case R.id.next_page_button: {
                    if (!singlePagePreview.turnPage(true))
                        nextPageButton.setEnabled(false);

                    if (!previousPageButton.isEnabled())
                        previousPageButton.setEnabled(true);
                    break;
                }

                default:
                    break;
                }
            }
        };

        previousPageButton.setOnClickListener(listener);
        nextPageButton.setOnClickListener(listener);
        extraButton.setOnClickListener(printClickListener);
    }

    @Override
    public Bitmap getPageBitmap(int pageIndex) {
        // Maps a view-relative index to an absolute page. For example, startPage 4 turns index 0
        // into page 3. Out-of-range pages return null without moving currentPage.
        if (settings.startPage > 0)
            pageIndex += (settings.startPage - 1);

        if (isPageOutOfRange(pageIndex))
            return null;

        currentPage = pageIndex;
        return printer.renderPage(book, currentPage);
    }

    @Override
    public void showToast(int res) {
        Toast.makeText(mContext, res, 500).show();
    }

    @Override
    public void onShow() {
        // Lays out the pages first, since the page count and bounds used below come from this
        // call.
        printer.print(DocumentState.docPath, book, settings, (short)0);
        currentPage = -1;
        singlePagePreview.setActive(false);

        multiPagePreview.reset(printer.getPageCount());
        setPreviewMode(false, -1);

        updateNavButtons();
        if (printer.getPageCount() == 0)
            showToast(R.string.ss_print_not_ready);

        singlePagePreview.invalidate();
        multiPagePreview.invalidate();
        super.onShow();
    }

    @Override
    public void restore() {
    }

    @Override
    public void save() {
        singlePagePreview.clear();
        multiPagePreview.clear();
    }
}
