package cn.norvavio.moffice.documentmanager.phone.moreopts.OfficeTools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice_eng.R;

import unnamed.OfficeToolAdapter;

/**
 * The office tools, one row each as the adapter builds them, stacked without scrolling of their
 * own. A tap on an installed tool's row opens it; its button downloads a tool not yet installed.
 * The rows are built again whenever the adapter asks for a refresh.
 */
public class OfficeToolList extends LinearLayout implements OfficeToolAdapter.RefreshListener {

    public interface OnToolClickListener {
        /** The view carries its row's position under R.id.office_tool_firsttag. */
        void onDownloadClick(View view);

        void onOpenClick(View view);
    }

    private OfficeToolAdapter adapter;
    private OnToolClickListener listener;

    public OfficeToolList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(OfficeToolAdapter adapter) {
        this.adapter = adapter;
        adapter.refreshListener = this;
        refresh();
    }

    public void setOnItemClickListener(OnToolClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void refresh() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.items.size(); i++) {
            View row = adapter.getView(i, null);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && v.isEnabled()) {
                        listener.onOpenClick(v);
                    }
                }
            });
            View button = row.findViewById(R.id.documents_officetool_item_btn);
            if (button != null) {
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDownloadClick(v);
                        }
                    }
                });
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
