package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice_eng.R;

/**
 * The edit pane of the page setting dialog. Its one entry opens page setup through the click
 * callback. It opens no dropdown of its own, so back and the dropdown queries fall through to the
 * dialog.
 */
public final class EditPopup {
    private final Context context;
    private LinearLayout contentView;
    private EditPanel.ClickCallback clickCallback;

    public EditPopup(ActivityController activity, CommandSink parent) {
        this.context = activity;
    }

    public final void init() {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        TextView pageSetup = new TextView(context);
        pageSetup.setText(R.string.public_page_setup);
        pageSetup.setGravity(Gravity.CENTER_VERTICAL);
        pageSetup.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        pageSetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
            }
        });
        contentView.addView(pageSetup, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public final void setClickCallback(EditPanel.ClickCallback callback) {
        clickCallback = callback;
    }

    public final View getContentView() {
        return contentView;
    }

    public final boolean isDropDownShowing() {
        return false;
    }

    public final void dismissDropDown() {
    }

    public final void onBack() {
    }

    public final void onOrientationChanged() {
        contentView.requestLayout();
    }
}
