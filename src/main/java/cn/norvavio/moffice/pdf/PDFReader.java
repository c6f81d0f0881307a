package cn.norvavio.moffice.pdf;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.multi.MultiDocumentActivity;
import cn.norvavio.moffice_eng.R;

import unnamed.FileRecord;
import unnamed.ReaderCallback;
import unnamed.ReaderModel;
import unnamed.ReaderPanel;

/**
 * The PDF reader that StartPDFActivity forwards to: it shows the file of its intent in a
 * ReaderPanel, growing out of the gallery thumbnail when launched with FLAG_ANIM.
 */
public class PDFReader extends MultiDocumentActivity implements ReaderCallback, ActivityController.OrientationChangeListener {
    private ReaderPanel panel;
    private ReaderModel model;
    private GalleryAnimator galleryAnimator;
    private final GestureDetector taps = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(android.view.MotionEvent event) {
            return panel.onTouchDown(event);
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_reader);
        panel = new ReaderPanel(this);
        // The panel sees the end of each touch on the reading view first, then the tap, which it
        // skips when that end closed a bar; touches on the bars and tabs stay with their own views.
        panel.getReadingView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, android.view.MotionEvent event) {
                if (event.getActionMasked() == android.view.MotionEvent.ACTION_UP) {
                    panel.onTouchUp(event);
                }
                return taps.onTouchEvent(event);
            }
        });
        addOrientationListener(this);
        galleryAnimator = new GalleryAnimator(this, getFilePath(), panel.getReadingView());
        galleryAnimator.startEnterAnimation();
        panel.onShowProgress();
        panel.onPanelCreate();
    }

    public ReaderPanel getPanel() {
        return panel;
    }

    public String getFilePath() {
        return OfficeApp.getIntentFilePath(this);
    }

    /** The open PDF, as the list of open documents names it: its path. */
    @Override
    public String getManagerName() {
        return getFilePath();
    }

    /** The start activity that opens this PDF again when the user switches back to it. */
    @Override
    public String getTaskName() {
        return "cn.norvavio.moffice.startactivity.pdf.StartPDFActivity";
    }

    @Override
    public FileRecord.FileType getDocumentType() {
        return FileRecord.FileType.PDF;
    }

    @Override
    public void finishTask() {
        finish();
    }

    @Override
    public void prepareResume() {
    }

    /** How many documents the app has open, shown on the top bar. */
    public int getDocumentCount() {
        return OfficeApp.getInstance().getDocumentCount();
    }

    public boolean isPopupShowing() {
        return panel.getPageNavigator().showing;
    }

    public void dismissPopup(boolean animated) {
        panel.getPageNavigator().hide();
    }

    public void removeReadingView(ScrollReadingView view) {
        view.setModel(null);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onModelLoaded(ReaderModel loaded) {
        if (model != null && model != loaded) model.close();
        model = loaded;
        // an opened PDF joins the recent documents, as the editors' opened documents do
        OfficeApp.getInstance().addRecent(getFilePath());
        panel.onBindModel(loaded, this);
        panel.onDismissProgress();
    }

    public void onLoadFailed(String path) {
        panel.onDismissProgress();
        Toast.makeText(this, "Can't open " + path, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return panel.onMenuKey(keyCode) || super.onKeyDown(keyCode, event);
        }
        if (panel.onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Closes the reader, as Back does when nothing over the pages is left to close. */
    public void leave() {
        panel.finish();
        galleryAnimator.startExitAnimation(new Runnable() {
            @Override
            public void run() {
                // The PDF leaves the list of open documents; opened from the document
                // manager, the user goes back to it.
                openDocument();
                PDFReader.super.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        panel.onResume();
    }

    @Override
    protected void onStop() {
        panel.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        removeOrientationListener(this);
        panel.dispose();
        if (model != null) model.close();
        super.onDestroy();
    }

    @Override
    public void willOrientationChanged(int orientation) {
        panel.willOrientationChanged(orientation);
    }

    @Override
    public void didOrientationChanged(int orientation) {
        panel.didOrientationChanged(orientation);
    }
}
