package cn.norvavio.moffice.documentmanager.template.online;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import unnamed.OnlineTemplateAdapter;
import unnamed.TemplateActions;

/**
 * The online templates: one row per template group, loaded when the view is first put online
 * and shown with a spinner until the groups arrive. The context must be an Activity, since the
 * adapter posts its results through it.
 */
public class OnlineTemplate extends FrameLayout {
    private final OnlineTemplateAdapter adapter;
    private final ListView listView;
    private final ProgressBar progress;
    private boolean loaded;
    private boolean loading;
    private String pendingGroup;

    public OnlineTemplate(Context context) {
        super(context);
        adapter = new OnlineTemplateAdapter(context);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Going online loads the template groups once; offline mode keeps what is shown. */
    public void setOnlineMode(boolean online) {
        if (online && !loaded) {
            reload();
        }
    }

    /** Scrolls to the group with this name, at once or as soon as the groups are loaded. */
    public void setSelectedGroup(String name) {
        pendingGroup = name;
        if (loaded) {
            showPendingGroup();
        }
    }

    /** The actions behind a template click: open a downloaded template or download it first. */
    public final TemplateActions getController() {
        return adapter.getTemplateActions();
    }

    /** Fetches the groups again, or re-adds those already fetched. */
    protected final void reload() {
        if (loading) {
            return;
        }
        loading = true;
        progress.setVisibility(View.VISIBLE);
        adapter.loadTemplates(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
                progress.setVisibility(View.GONE);
                showPendingGroup();
            }
        });
    }

    private void showPendingGroup() {
        if (pendingGroup != null) {
            int position = adapter.findPosition(pendingGroup);
            if (position >= 0) {
                listView.setSelection(position);
            }
            pendingGroup = null;
        }
    }
}
