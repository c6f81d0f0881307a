/*
 * Shows the inherited text size on a Button and sets a label's enabled state from the inherited
 * ready flag. After super.onUpdate, the ready path formats the size and posts a task that writes
 * it. The not-ready path posts a task that shows the public_font_size_empty string.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

public final class TextSizeLabelTask extends TextSizeListener {

    private SlideView slideView;
    private View labelView;
    private Button sizeButton;

    public TextSizeLabelTask(SlideView slideView, View labelView, Button sizeButton) {
        this.labelView = labelView;
        this.sizeButton = sizeButton;
        this.slideView = slideView;
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
        final boolean state = isReady();
        Runnable task;
        if (state) {
            // The stored size is divided by 100 as a float, e.g. 1200 gives "12.0" and 1050 gives
            // "10.5". It and sameSize are captured now, not when the task runs.
            final String sizeText = String.valueOf(getTextSize() / 100f);
            final boolean sameSize = isSameSize();
            task = new Runnable() {

                public void run() {
                    labelView.setEnabled(state);
                    StringBuilder sb = new StringBuilder();
                    sb.append(sizeText);
                    // A trailing + is added when isSameSize was false, e.g. "12.0+".
                    if (!sameSize)
                        sb.append("+");
                    sizeButton.setText(sb.toString());
                }
            };
        } else {
            task = new Runnable() {
                public void run() {
                    labelView.setEnabled(state);
                    sizeButton.setText(cn.norvavio.moffice_eng.R.string.public_font_size_empty);
                }
            };
        }
        slideView.post(task);
    }
}
