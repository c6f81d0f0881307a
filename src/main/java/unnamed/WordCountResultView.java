/*
 * Builds the result view for WordCountController: a centred layout holding one text line per
 * count, each written as the label, the separator and the number. The constructor loads three
 * labels and registers itself as the controller's callback. getLoadingView returns null, so no
 * loading content is supplied.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

public final class WordCountResultView implements WordCountController.CountResultView {
    private View view;
    final int textSize = 18;
    final int horizontalPadding = 20;
    final int verticalMargin = 6;
    private String[] labels;
    private Context mContext;
    private WordCountController controller;

    public WordCountResultView(Context context, WordCountController wordCountController) {
        // Label order matches the order of the counts: words, characters with spaces, characters
        // without spaces.
        this.labels = new String[]{(String) context.getResources().getText(R.string.writer_wordcount_word), (String) context.getResources().getText(R.string.writer_wordcount_char_include_spaces), (String) context.getResources().getText(R.string.writer_wordcount_char_without_spaces)};
        this.mContext = context;
        this.controller = wordCountController;
        this.controller.callback = this;
    }

    @Override
    public final View getLoadingView() {
        return null;
    }

    @Override
    public final View buildResultView(int[] iArr) {
        Context context = this.mContext;
        // Left and bottom padding are 20 scaled by screen density, so density 2.0 gives 40 px; the
        // right padding is the raw value 20.
        int displayDensity = (int) (20.0f * WindowUtils.getDisplayDensity(context));
        this.view = new LinearLayout(context);
        this.view.setPadding(displayDensity, 0, 20, displayDensity);
        ((LinearLayout) this.view).setGravity(Gravity.CENTER);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // One LayoutParams object with top and bottom margins of 6 is shared by all three text
        // views.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 6;
        layoutParams.bottomMargin = 6;
        int color = linearLayout.getResources().getColor(R.color.new_phone_textColor_level_1);
        // iArr needs at least as many entries as there are labels, three here, or the indexing
        // throws.
        for (int i = 0; i < this.labels.length; i++) {
            TextView textView = new TextView(context);
            // For example, a count of 1234 appears after its label as " :  1234".
            textView.setText(this.labels[i] + " :  " + iArr[i]);
            textView.setTextColor(color);
            textView.setTextSize(18.0f);
            textView.setLayoutParams(layoutParams);
            linearLayout.addView(textView);
        }
        ((ViewGroup) this.view).addView(linearLayout);
        return this.view;
    }
}
