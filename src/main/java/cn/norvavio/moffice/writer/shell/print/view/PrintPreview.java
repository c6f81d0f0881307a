package cn.norvavio.moffice.writer.shell.print.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.ActivityController;
import unnamed.PreviewService;

/**
 * The print preview pane of the page setting dialog: one page of the document at a time, as the
 * preview service draws it, with "page / pages" below. A tap on the left half shows the page
 * before, on the right half the page after.
 */
public class PrintPreview {
    private final Context context;
    private PreviewService previewService;
    private int currentPage = -1;
    private LinearLayout contentView;
    private View pageView;
    private TextView pageLabel;

    public PrintPreview(ActivityController activity) {
        context = activity;
    }

    public void init(PreviewService service, int pageNum) {
        previewService = service;
        currentPage = pageNum;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.GRAY);
        pageView = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                if (previewService == null || currentPage < 0) {
                    return;
                }
                canvas.drawColor(Color.WHITE);
                previewService.drawPage(canvas, currentPage, getWidth(), getHeight());
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showPage(event.getX() < getWidth() / 2 ? currentPage - 1 : currentPage + 1);
                }
                return true;
            }
        };
        contentView.addView(pageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        pageLabel = new TextView(context);
        pageLabel.setGravity(Gravity.CENTER);
        contentView.addView(pageLabel, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        refresh();
    }

    public View getContentView() {
        return contentView;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private void showPage(int page) {
        if (previewService != null && page >= 0 && page < previewService.getPageCount()) {
            currentPage = page;
            refresh();
        }
    }

    /** Reads the page count again (page setup may have changed it) and redraws. */
    public void refresh() {
        if (previewService == null) {
            return;
        }
        int count = previewService.getPageCount();
        currentPage = Math.max(0, Math.min(currentPage, count - 1));
        pageLabel.setText((currentPage + 1) + " / " + count);
        pageView.invalidate();
    }

    /** The page view scales the page to its own size when it is laid out again, so nothing is kept to redo. */
    public static void onOrientationChanged() {
    }

    /** Lets go of the document's preview service once the dialog is gone. */
    public void onDismiss() {
        previewService = null;
    }
}
