/*
 * Builds the history list header, whose information-fetch banner and new-record layout are shown
 * or hidden independently. refreshInfoFetch pulls data through EventCenter by passing one-element
 * arrays that listeners fill: first the unread count, then the current notice. A notice is shown
 * with an underlined title, and a zero count hides the banner; clicking the title or close button
 * removes the current notice by event and refreshes again, so the banner steps through notices
 * until none remain.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

public final class HistoryRecordHeader {

	Context mContext;

	public View headerView;

	public View propelLayout;

	public InfoFetchHolder viewHolder = null;

	public HistoryRecordHeader(Context context) {
		this.mContext = context;
		// A throwaway ListView is given as parent with attachToRoot false, so the root's XML
		// layout attributes become list layout params without attaching it.
		this.headerView = LayoutInflater.from(this.mContext).inflate(
				R.layout.phone_documents_history_record_listview_header,
				new ListView(this.mContext), false);
		this.propelLayout = this.headerView
				.findViewById(R.id.history_record_propel_layout);
		this.viewHolder = new InfoFetchHolder();
		// Only the layout is looked up now; the title and close views are found lazily on the
		// first refresh that has a notice.
		this.viewHolder.infoFetchLayout = this.headerView
				.findViewById(R.id.information_fetch_layout);
	}

	public enum HeaderSection {
		InfoFetch, HistoryRecordNew
	}

	public final void showSection(HeaderSection section) {
		switch (section) {
		case InfoFetch:
			this.viewHolder.infoFetchLayout.setVisibility(View.VISIBLE);
			break;

		case HistoryRecordNew:
			this.propelLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	public final void hideSection(HeaderSection section) {
		switch (section) {
		case InfoFetch:
			this.viewHolder.infoFetchLayout.setVisibility(View.GONE);
			break;

		case HistoryRecordNew:
			this.propelLayout.setVisibility(View.GONE);
			break;
		}
	}

	public final class InfoFetchHolder {
		View infoFetchLayout = null;
		TextView titleView = null;
		ImageView closeButton = null;

		public final void refreshInfoFetch() {
			Integer[] count = { null };
			EventCenter.getInstance().dispatch(count,
					EventId.documentManager_getUnReadItemsCount);
			// Expects a listener to have stored an Integer in count[0]; zero or less hides the
			// banner.
			if ((count[0]).intValue() > 0) {
				NoticeItem[] item = { null };
				EventCenter.getInstance().dispatch(item,
						EventId.documentManager_getCurrentFetchInfo);
				// A positive count with no current notice leaves the banner unchanged.
				if (item[0] != null) {
					if (this.infoFetchLayout.getVisibility() != View.VISIBLE)
						showSection(HistoryRecordHeader.HeaderSection.InfoFetch);

					final String url = item[0].getUrl();
					String title = item[0].getTitle();

					if (null == this.titleView) {
						this.titleView = (TextView) this.infoFetchLayout
								.findViewById(R.id.public_gift_title);
					}
					// The close listener is attached once, when the button is first found; it
					// needs no url, so it is never replaced.
					if (null == this.closeButton) {
						this.closeButton = (ImageView) this.infoFetchLayout
								.findViewById(R.id.public_gift_close);
						this.closeButton
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										EventCenter
												.getInstance()
												.dispatch(
														null,
														EventId.documentManager_removeCurrentInfoFetch);
										InfoFetchHolder.this.refreshInfoFetch();
									}

								});
					}
					this.titleView.setText(Html.fromHtml("<u>" + title
							+ "</u>"));
					// Replaced on every refresh so the listener captures the url of the notice now
					// displayed.
					this.titleView
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Only a url for which validateUrl returns non-null is opened,
									// with request code 4, which needs mContext to be an Activity;
									// the notice is removed either way.
									String validUrl = UrlChecker.validateUrl(url);
									if(validUrl != null) {
										Uri uri = Uri.parse(validUrl);
										Intent intent = new Intent(
												"android.intent.action.VIEW", uri);
										((Activity) HistoryRecordHeader.this.mContext)
												.startActivityForResult(intent, 4);
									}

									EventCenter
											.getInstance()
											.dispatch(
													null,
													EventId.documentManager_removeCurrentInfoFetch);
									InfoFetchHolder.this.refreshInfoFetch();
								}

							});
				}
			} else {
				HistoryRecordHeader.this
						.hideSection(HistoryRecordHeader.HeaderSection.InfoFetch);
			}
		}

	}
}
