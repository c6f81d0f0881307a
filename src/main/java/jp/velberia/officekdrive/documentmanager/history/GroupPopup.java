package jp.velberia.officekdrive.documentmanager.history;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import jp.velberia.officekdrive.R;

/**
 * The popup the history page's app icon opens over the toolbar: it marks the chosen toolbar group
 * and carries the current notice, whose title opens its link.
 */
final class GroupPopup {
	private static final int[] GROUPS = { R.id.documents_toolbar_open_group, R.id.documents_toolbar_create_group,
			R.id.documents_toolbar_share_group, R.id.documents_toolbar_remove_group, R.id.documents_toolbar_more_group };

	private final HistoryFiles owner;
	private final PopupWindow popup;
	private final View infoView;
	private final TextView infoText;
	private String infoUrl;

	GroupPopup(HistoryFiles owner) {
		this.owner = owner;
		LinearLayout content = (LinearLayout) LayoutInflater.from(owner.getContext())
				.inflate(R.layout.documents_history_ribbon_toolbar_interactive, null);
		infoView = content.findViewById(R.id.infofetch_view);
		infoText = new TextView(owner.getContext());
		((ViewGroup) infoView).addView(infoText);
		infoText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInfo();
			}
		});
		infoView.setVisibility(View.GONE);
		popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	final boolean isShowing() {
		return popup.isShowing();
	}

	final void show() {
		popup.showAtLocation(owner, Gravity.TOP | Gravity.LEFT, 0, 0);
	}

	final void dismiss() {
		popup.dismiss();
	}

	/** The group's toolbar button is shown selected, the others not; -1 selects none. */
	final void setSelectedGroup(int groupId) {
		for (int id : GROUPS) {
			View group = owner.findViewById(id);
			if (group != null) {
				group.setSelected(id == groupId);
			}
		}
	}

	final void setInfoVisible(boolean visible) {
		infoView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	final void setInfoContent(String url, String title) {
		infoUrl = url;
		infoText.setText(Html.fromHtml("<u>" + title + "</u>"));
	}

	/** With no app able to open the link, the tap does nothing. */
	private void openInfo() {
		if (infoUrl == null) {
			return;
		}
		try {
			owner.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(infoUrl)));
			owner.resetInfoFetch();
			owner.refreshInfoFetchCount();
		} catch (ActivityNotFoundException e) {
		}
	}
}
