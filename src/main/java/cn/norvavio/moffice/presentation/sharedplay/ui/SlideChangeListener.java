package cn.norvavio.moffice.presentation.sharedplay.ui;

/**
 * Notified with the index of the newly current slide.
 */
public interface SlideChangeListener {
    void onSlideChanged(int slideIndex);
}
