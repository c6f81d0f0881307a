package cn.norvavio.moffice.common.beans.phone.readoptions;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.ArrayList;

import cn.norvavio.moffice_eng.R;
import unnamed.ReadOptionsCallback;
import unnamed.TabViewProvider;

/**
 * The writer's read options page: a seek bar to jump through the document, four tool buttons
 * (header, body, footer and left view, which the panel binds to its commands) and the switches
 * that the panel keeps: rotation lock, paging with the volume keys, opening in mobile view and
 * night mode. Collapsed, the page shows the seek bar and the buttons, and "More" opens the
 * switches.
 */
public class ReadOptionsView extends LinearLayout implements TabViewProvider {
    private final ReadOptionsCallback callback;
    private final LinearLayout positionRow;
    private final SeekBar progressBar;
    private final Button headerView;
    private final Button bodyView;
    private final Button footerView;
    private final Button leftView;
    private final LinearLayout switches;
    private final CheckBox rotationLock;
    private final CheckBox volumePaging;
    private final CheckBox mobileView;
    private final CheckBox nightMode;
    /** Set while the switches are read back from the callback, so that no change is reported. */
    private boolean updating;

    public ReadOptionsView(Context context, ReadOptionsCallback callback) {
        super(context);
        this.callback = callback;
        setOrientation(VERTICAL);
        positionRow = new LinearLayout(context);
        progressBar = new SeekBar(context);
        positionRow.addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(positionRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout tools = new LinearLayout(context);
        headerView = addTool(tools, R.string.public_background);
        bodyView = addTool(tools, R.string.public_ribbon_font);
        footerView = addTool(tools, R.string.public_find);
        leftView = addTool(tools, R.string.writer_revision_title_read);
        OnClickListener toolClick = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == headerView) {
                    callback.startEditing();
                } else if (view == bodyView) {
                    callback.stopEditing();
                } else if (view == footerView) {
                    callback.reset();
                } else {
                    callback.refresh3();
                }
            }
        };
        for (View tool : new View[] {headerView, bodyView, footerView, leftView}) {
            tool.setOnClickListener(toolClick);
        }
        addView(tools, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Button more = new Button(context);
        more.setText(R.string.documentmanager_more);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setCollapsed(switches.getVisibility() == View.VISIBLE);
            }
        });
        addView(more, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        switches = new LinearLayout(context);
        switches.setOrientation(VERTICAL);
        rotationLock = addSwitch(R.string.writer_readoptions_lock_rotation);
        volumePaging = addSwitch(R.string.writer_readoptions_volume_paging);
        mobileView = addSwitch(R.string.writer_readoptions_mobile_view);
        nightMode = addSwitch(R.string.writer_readoptions_night_mode);
        addView(switches, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    private Button addTool(LinearLayout tools, int textId) {
        Button button = new Button(getContext());
        button.setId(View.generateViewId());
        button.setText(textId);
        tools.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    private CheckBox addSwitch(int textId) {
        CheckBox box = new CheckBox(getContext());
        box.setText(textId);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (!updating) {
                    onSwitch(button, checked);
                }
            }
        });
        switches.addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return box;
    }

    /** The rotation lock and night mode toggle in the panel; the other two take the new value. */
    private void onSwitch(CompoundButton button, boolean checked) {
        if (button == rotationLock) {
            callback.showToolbar();
        } else if (button == volumePaging) {
            callback.setVisible(checked);
        } else if (button == mobileView) {
            callback.setEnabled(checked);
        } else if (button == nightMode) {
            callback.isChecked();
        }
        reset();
    }

    public SeekBar getProgressBar() {
        return progressBar;
    }

    /** The views whose touches stay with them instead of turning the page. */
    public ArrayList<View> getFocusableViews() {
        ArrayList<View> views = new ArrayList<View>();
        views.add(progressBar);
        return views;
    }

    @Override
    public View getLeftView() {
        return leftView;
    }

    /** The row that holds the seek bar. */
    @Override
    public View getRightView() {
        return positionRow;
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public View getBodyView() {
        return bodyView;
    }

    @Override
    public View getFooterView() {
        return footerView;
    }

    @Override
    public View getView() {
        return this;
    }

    /** Reads the switches back from the panel; the rotation is locked when the screen keeps its orientation. */
    @Override
    public void reset() {
        updating = true;
        rotationLock.setChecked(getContext() instanceof android.app.Activity
                && ((android.app.Activity) getContext()).getRequestedOrientation() != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        volumePaging.setChecked(callback.isPanelOpen());
        mobileView.setChecked(callback.isEditing());
        nightMode.setChecked(callback.isExpanded());
        updating = false;
    }

    @Override
    public void setCollapsed(boolean collapse) {
        switches.setVisibility(collapse ? View.GONE : View.VISIBLE);
        reset();
    }
}
