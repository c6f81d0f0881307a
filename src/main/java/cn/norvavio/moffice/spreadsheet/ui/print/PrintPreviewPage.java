/*
 * Shows the print output either as a grid of all pages or one page at a time, and serves page
 * bitmaps to both preview views through the PreviewBridge methods. onShow lays the pages out
 * through printer, resets currentPage to -1 and starts in grid mode, and setPreviewMode switches
 * between the two modes. currentPage is the shared cursor: getPageBitmap sets it directly, and
 * getNextBitmap and getPreviousBitmap step it and refresh the toolbar arrows. The arrow click
 * handlers turn an arrow off when singlePreview.turnPage returns false.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.norvavio.moffice.spreadsheet.DocumentState;
import cn.norvavio.moffice.spreadsheet.control.print.MultiPagePreview;
import cn.norvavio.moffice.spreadsheet.control.print.SinglePagePreview;

import unnamed.PreviewBridge;

public final class PrintPreviewPage extends PrintPanelBase
        implements PreviewBridge {

    Button prevButton;
    Button nextButton;
    SinglePagePreview singlePreview;
    private Button printButton;
    private MultiPagePreview multiPreview;
    /**
     * Page cursor in printer's page numbering, shared by the bitmap methods and setPreviewMode;
     * onShow sets it to -1 before any page is shown.
     */
    private int currentPage;
    private View pageListView;
    private RelativeLayout pageToolbar;

    public PrintPreviewPage(View container) {
        super(container);
    }

    private void updateNavButtons() {
        // Each arrow is enabled only if one step that way stays in range; for example, with
        // firstPage 0 and endPage 3, page 0 leaves prev off and next on, and page 2 does the
        // reverse.
        prevButton.setEnabled(currentPage - 1 >= printer.firstPage());
        nextButton.setEnabled(currentPage > -2
                && currentPage + 1 < printer.endPage());
    }

    /**
     * A page is valid when firstPage() <= page < endPage(), so endPage() itself is out of range.
     */
    private static boolean isOutOfRange(int page) {
        return page < printer.firstPage()
                || page >= printer.endPage();
    }

    protected final void bindViews(View container) {
        singlePreview = (SinglePagePreview) container.findViewById(cn.norvavio.moffice_eng.R.id.print_preview_single_page);
        multiPreview = (MultiPagePreview) container.findViewById(cn.norvavio.moffice_eng.R.id.print_preview_all_pages);
        multiPreview.setPreviewBridge(this);
        singlePreview.setPreviewBridge(this);
        pageListView = container.findViewById(cn.norvavio.moffice_eng.R.id.print_preview_page_list);

        prevButton = (Button) container.findViewById(cn.norvavio.moffice_eng.R.id.print_preview_toolbar_page_prev_button);
        nextButton = (Button) container.findViewById(cn.norvavio.moffice_eng.R.id.print_preview_toolbar_page_next_button);
        printButton = (Button) container.findViewById(cn.norvavio.moffice_eng.R.id.print_preview_toolbar_print_button);
        pageToolbar = (RelativeLayout) container.findViewById(cn.norvavio.moffice_eng.R.id.print_preview_page_toolbar);

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case cn.norvavio.moffice_eng.R.id.print_preview_toolbar_page_prev_button:
                        // When turnPage returns false the back arrow is switched off; the next
                        // arrow is switched back on after every back click.
                        if (!singlePreview.turnPage(false)) {
                            prevButton.setEnabled(false);
                        }
                        if (!nextButton.isEnabled()) {
                            nextButton.setEnabled(true);
                        }
                        break;
                    case cn.norvavio.moffice_eng.R.id.print_preview_toolbar_page_next_button:
                        // Mirrors the back case: next is disabled on a false result, and prev is
                        // re-enabled on every click.
                        if (!singlePreview.turnPage(true)) {
                            nextButton.setEnabled(false);
                        }
                        if (!prevButton.isEnabled()) {
                            prevButton.setEnabled(true);
                        }
                        break;
                }
            }

        };
        prevButton.setOnClickListener(l);
        nextButton.setOnClickListener(l);
        printButton.setOnClickListener(printClickListener);
    }

    @Override
    public final void restore() {
    }

    @Override
    public final void save() {
        // Both previews drop what they hold when the panel is left; restore has nothing to undo.
        singlePreview.clear();
        multiPreview.clear();
    }

    @Override
    public final void onShow() {
        // Pages are laid out for the current settings before anything below reads pageCount(), so
        // the grid size and the empty check both see the new layout.
        printer.print(DocumentState.docPath, book,
                settings, (short) 0);
        // -1 means no page is selected yet; with firstPage 0, the first getNextBitmap step moves
        // the cursor to page 0.
        currentPage = -1;
        singlePreview.setActive(false);
        multiPreview.reset(printer.pageCount());
        // Each showing starts in the all-pages grid, with the single-page toolbar hidden.
        setPreviewMode(false, -1);
        updateNavButtons();
        if (printer.pageCount() == 0) {
            showToast(cn.norvavio.moffice_eng.R.string.page_setup_nothing_to_print);
        }
        singlePreview.invalidate();
        multiPreview.invalidate();
        super.onShow();
    }

    @Override
    public final int getPageCount() {
        return printer.pageCount();
    }

    @Override
    public final Bitmap getPageBitmap(int pageNumber) {
        // startPage shifts the view's index into printer numbering: with startPage 3, index 0
        // becomes page 2, and a startPage of 0 leaves the index unchanged.
        if (settings.startPage > 0) {
            pageNumber += settings.startPage - 1;
        }
        Bitmap bitmap = null;
        // The cursor moves only for a page in range, so an out-of-range request returns null and
        // leaves currentPage where it was.
        if (!isOutOfRange(pageNumber)) {
            currentPage = pageNumber;
            bitmap = printer.renderPage(book, currentPage);
        }
        return bitmap;
    }

    @Override
    public final Bitmap getNextBitmap() {
        // The method steps first and checks afterwards; a step past endPage() is undone in the
        // else branch, so the cursor stays on the last valid page.
        currentPage++;
        Bitmap bitmap = null;
        if (!isOutOfRange(currentPage)) {
            // Skip pages that render to nothing.
            while (currentPage < printer.pageCount()
                    + printer.firstPage()) {
                // The loop stops at pageCount() + firstPage(), and when a bitmap is found,
                // currentPage is left on that page.
                if ((bitmap = printer.renderPage(book, currentPage)) != null) {
                    break;
                }
                currentPage++;
            }
            // The arrows are refreshed in both branches, so they match wherever the cursor ended
            // up.
            updateNavButtons();
        } else {
            currentPage--;
            updateNavButtons();
        }
        return bitmap;
    }

    @Override
    public final Bitmap getPreviousBitmap() {
        // Uses the same step-then-check pattern as getNextBitmap but does not skip pages that
        // render to nothing; here the arrows are refreshed before rendering.
        currentPage--;
        Bitmap bitmap = null;
        if (isOutOfRange(currentPage)) {
            currentPage++;
            updateNavButtons();
        } else {
            updateNavButtons();
            bitmap = printer.renderPage(book, currentPage);
        }
        return bitmap;
    }

    @Override
    public final void showToast(int textId) {
        Toast.makeText(mContext, textId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void setPreviewMode(boolean singlePageMode,
            int clickedPage) {
        if (singlePageMode) {
            // Single-page mode is refused when there are no pages, which leaves the grid on
            // screen.
            if (printer.pageCount() > 0) {
                multiPreview.setVisibility(View.GONE);
                pageListView.setVisibility(View.GONE);
                singlePreview.setVisibility(View.VISIBLE);
                pageToolbar.setVisibility(View.VISIBLE);
                // A negative clickedPage keeps the current cursor; otherwise the page is shifted
                // by startPage as in getPageBitmap, so with startPage 3 a click on grid page 1
                // targets page 3.
                if (clickedPage >= 0) {
                    if (settings.startPage > 0) {
                        clickedPage += (settings.startPage - 1);
                    }
                    currentPage = clickedPage;
                }
                // The cursor is set one below the target because getNextBitmap increments before
                // rendering, so a bitmap produced by getNextBitmap is the target page.
                currentPage--;
                singlePreview.turnPage(true);
            }
        } else {
            multiPreview.setVisibility(View.VISIBLE);
            pageListView.setVisibility(View.VISIBLE);
            singlePreview.setVisibility(View.GONE);
            pageToolbar.setVisibility(View.GONE);
        }
    }
}
