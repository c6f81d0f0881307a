/*
 * Shows the book's print preview either as a grid of pages or one page at a time with previous and
 * next buttons, and acts as the bridge that both preview views call for page bitmaps. currentPage
 * is the one cursor shared by those callbacks. onShow runs the printer and parks the cursor at -1,
 * getNextBitmap and getPreviousBitmap step it by one inside the printer's firstPage to endPage
 * range, and getPageBitmap or setPreviewMode jump it. After a step, updateNavButtons recomputes
 * which navigation buttons are enabled.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.ui.print.PrintPanelBase;
import cn.norvavio.moffice_eng.R;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.norvavio.moffice.spreadsheet.control.print.MultiPagePreview;
import cn.norvavio.moffice.spreadsheet.control.print.SinglePagePreview;

public final class PrintPreviewPanel extends PrintPanelBase implements PreviewBridge {
    SinglePagePreview singlePreview;
    Button prevButton;
    Button nextButton;
    private MultiPagePreview multiPreview;
    private View multiPageContainer;
    /**
     * Index of the page last rendered for the single view; it is -1 right after onShow.
     */
    private int currentPage;
    private RelativeLayout pageControls;
    private Button actionButton;

    /**
     * A turn that returns false disables the button that asked for it, and the opposite button is
     * re-enabled, since after moving one way there is again a page in the other direction.
     */
    final class NavClickListener implements View.OnClickListener {
        NavClickListener() {
        }

        @Override
        public final void onClick(View view) {
            switch (view.getId()) {
                case R.id.prev /*2131231844*/:
                    if (!PrintPreviewPanel.this.singlePreview.turnPage(false)) {
                        PrintPreviewPanel.this.prevButton.setEnabled(false);
                    }
                    if (!PrintPreviewPanel.this.nextButton.isEnabled()) {
                        PrintPreviewPanel.this.nextButton.setEnabled(true);
                    }
                    break;
                case R.id.next /*2131231845*/:
                    if (!PrintPreviewPanel.this.singlePreview.turnPage(true)) {
                        PrintPreviewPanel.this.nextButton.setEnabled(false);
                    }
                    if (!PrintPreviewPanel.this.prevButton.isEnabled()) {
                        PrintPreviewPanel.this.prevButton.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public PrintPreviewPanel(View view) {
        super(view);
    }

    /**
     * Prev is enabled when the index before currentPage is at or after firstPage, and next when
     * the index after it is below endPage. With firstPage 0 and endPage 3, at page 0 prev is off
     * (-1 < 0) and next is on (1 < 3); at page 2 next is off (3 is not < 3).
     */
    private void updateNavButtons() {
        this.prevButton.setEnabled(this.currentPage - 1 >= this.printer.firstPage());
        this.nextButton.setEnabled(this.currentPage > -2 && this.currentPage + 1 < this.printer.endPage());
    }

    /**
     * endPage is exclusive: i equal to endPage counts as out of range.
     */
    private static boolean isPageOutOfRange(int i) {
        if (i < printer.firstPage() || i >= printer.endPage()) {
            return true;
        }
        return false;
    }

    @Override
    public final void onShow() {
        // The print runs before anything below reads pageCount or the page range.
        this.printer.print(AppState.currentPath, this.book, this.settings, (short) 0);
        // With the cursor at -1, the first forward step asks for index 0.
        this.currentPage = -1;
        this.singlePreview.setActive(false);
        this.multiPreview.reset(this.printer.pageCount());
        // The panel always opens in grid mode; a page count of zero only adds the toast.
        setPreviewMode(false, -1);
        updateNavButtons();
        if (this.printer.pageCount() == 0) {
            showToast(R.string.public_et_print_no_data);
        }
        this.singlePreview.invalidate();
        this.multiPreview.invalidate();
        super.onShow();
    }

    @Override
    public final int getPageCount() {
        return this.printer.pageCount();
    }

    @Override
    public final boolean closeDropDowns() {
        return false;
    }

    @Override
    public final Bitmap getPreviousBitmap() {
        // The cursor moves first and is put back when the new index is out of range, so a failed
        // step leaves it unchanged and returns null.
        this.currentPage--;
        if (isPageOutOfRange(this.currentPage)) {
            this.currentPage++;
            updateNavButtons();
            return null;
        }
        updateNavButtons();
        return this.printer.renderPage(this.book, this.currentPage);
    }

    @Override
    public final Bitmap getNextBitmap() {
        Bitmap bitmap = null;
        this.currentPage++;
        if (isPageOutOfRange(this.currentPage)) {
            this.currentPage--;
            updateNavButtons();
        } else {
            // Skip pages that render no bitmap.
            while (this.currentPage < this.printer.pageCount() + this.printer.firstPage() && (bitmap = this.printer.renderPage(this.book, this.currentPage)) == null) {
                // Each null render advances one index. The loop stops at the first page that
                // renders, or at pageCount plus firstPage, in which case null is returned with the
                // cursor left at that bound.
                this.currentPage++;
            }
            updateNavButtons();
        }
        return bitmap;
    }

    @Override
    public final void setPreviewMode(boolean single, int i) {
        if (single) {
            if (this.printer.pageCount() > 0) {
                this.multiPreview.setVisibility(View.GONE);
                this.multiPageContainer.setVisibility(View.GONE);
                this.singlePreview.setVisibility(View.VISIBLE);
                this.pageControls.setVisibility(View.VISIBLE);
                // A negative i keeps the current cursor. Otherwise i is shifted by startPage - 1
                // when startPage is set, so startPage 3 and i 0 give page 2.
                if (i >= 0) {
                    if (this.settings.startPage > 0) {
                        i += this.settings.startPage - 1;
                    }
                    this.currentPage = i;
                }
                // The cursor is stepped back one before the forward turn, so a turn that advances
                // it by one, as getNextBitmap does, lands on the chosen page.
                this.currentPage--;
                this.singlePreview.turnPage(true);
            }
            return;
        }
        this.multiPreview.setVisibility(View.VISIBLE);
        this.multiPageContainer.setVisibility(View.VISIBLE);
        this.singlePreview.setVisibility(View.GONE);
        this.pageControls.setVisibility(View.GONE);
    }

    protected final void bindViews(View view) {
        this.singlePreview = (SinglePagePreview) view.findViewById(R.id.single_page_preview);
        this.multiPreview = (MultiPagePreview) view.findViewById(R.id.multi_page_preview);
        this.multiPreview.setPreviewBridge(this);
        this.singlePreview.setPreviewBridge(this);
        this.multiPageContainer = view.findViewById(R.id.multi_preview_container);
        this.prevButton = (Button) view.findViewById(R.id.prev);
        this.nextButton = (Button) view.findViewById(R.id.next);
        this.actionButton = (Button) view.findViewById(R.id.print);
        // The print button is hidden when there is no print service.
        if (!canPrintDirectly()) {
            this.actionButton.setVisibility(View.GONE);
        }
        this.pageControls = (RelativeLayout) view.findViewById(R.id.prev_next);
        View.OnClickListener navClickListener = new NavClickListener();
        this.prevButton.setOnClickListener(navClickListener);
        this.nextButton.setOnClickListener(navClickListener);
        this.actionButton.setOnClickListener(this.printClickListener);
    }

    @Override
    public final void restore() {
    }

    @Override
    public final void save() {
        this.singlePreview.clear();
        this.multiPreview.clear();
    }

    @Override
    public final Bitmap getPageBitmap(int i) {
        // The grid position is mapped to a printer page as in setPreviewMode. On success the
        // cursor jumps there, so single-page stepping continues from that page.
        if (this.settings.startPage > 0) {
            i += this.settings.startPage - 1;
        }
        if (isPageOutOfRange(i)) {
            return null;
        }
        this.currentPage = i;
        return this.printer.renderPage(this.book, this.currentPage);
    }

    @Override
    public final void showToast(int i) {
        Toast.makeText(this.mContext, R.string.public_et_print_no_data, 500).show();
    }
}
