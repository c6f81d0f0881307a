/*
 * Shows the list of roaming records from a single inflated layout whose subviews are looked up on
 * first use and then cached. The constructor calls the getters up front, so the root, list,
 * adapter, empty view, import view, import button and progress layout are all resolved before the
 * page is used. Pull-to-refresh, load-more, item clicks and import-button taps are passed on to
 * the presenter. The presenter in turn drives the page through the overridden setters, which
 * change the adapter's data or toggle visibility.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.R;
import cn.norvavio.moffice.documentmanager.roaming.view.listview.XListView;
import cn.norvavio.moffice.documentmanager.roaming.view.listview.XStickyTitleListView;

import java.util.List;

/**
 * Record list view: one inflated root, subviews looked up lazily and cached, user actions
 * forwarded to presenter.
 */
public final class RoamingRecordPage extends RoamingViewBase {
	/**
	 * Kept only so the adapter can be built.
	 */
	private Context context;

	private ViewGroup contentView;

	private RoamingRecordAdapter recordAdapter;

	/**
	 * Stays null until getRecordListView runs; the refresh listener also reads this field
	 * directly.
	 */
	XStickyTitleListView recordListView;

	private ViewGroup importView;

	private TextView popMessageView;

	private ViewGroup noRecordView;

	/**
	 * Receives every user action from the list, the adapter and the import button; it must not be
	 * null once any of those fire.
	 */
	RecordCallback presenter;

	private ProgressBar importProgressBar;

	private ViewGroup importProgressLayout;

	/**
	 * Set once in the constructor together with its click listener.
	 */
	private View importButton;
	
	private LayoutInflater layoutInflater;

	/**
	 * The lookup runs once; later calls return the cached view.
	 */
	private ViewGroup getNoRecordView() {
		if (this.noRecordView == null) {
			this.noRecordView = ((ViewGroup) getRootView().findViewById(
					cn.norvavio.moffice_eng.R.id.no_record));
		}
		return this.noRecordView;
	}

	private ViewGroup getImportView() {
		if (this.importView == null) {
			this.importView = ((ViewGroup) getRootView().findViewById(
					cn.norvavio.moffice_eng.R.id.import_view));
		}
		return this.importView;
	}

	private ViewGroup getImportProgressLayout() {
		if (this.importProgressLayout == null) {
			this.importProgressLayout = ((ViewGroup) getRootView()
					.findViewById(cn.norvavio.moffice_eng.R.id.import_process_layout));
		}
		return this.importProgressLayout;
	}

	private TextView getPopMessageView() {
		if (this.popMessageView == null) {
			this.popMessageView = ((TextView) getRootView().findViewById(
					cn.norvavio.moffice_eng.R.id.popMsg));
		}
		return this.popMessageView;
	}

	private XStickyTitleListView getRecordListView() {
		if (this.recordListView == null) {
			this.recordListView = ((XStickyTitleListView) getRootView()
					.findViewById(cn.norvavio.moffice_eng.R.id.roaming_record_list_view));
			// The listener, adapter and sticky header are set up only on the first lookup.
			this.recordListView.setXListViewListener(new XListView.XListViewListener() {
				@Override
				public final void onRefresh() {
					// Load-more stays off during a refresh until enableLoadMore turns it back on.
					recordListView.setPullLoadEnable(false);
					// A refresh is handed to presenter.onSelectionChanged; nothing else reloads
					// the list here.
					RoamingRecordPage.this.presenter.onSelectionChanged();
				}

				@Override
				public final void onLoadMore() {
					RecordCallback recordPresenter = RoamingRecordPage.this.presenter;
					RoamingRecordPage.this.getRecordAdapter().getCount();
					// A load-more request is handed to presenter.onDataLoaded.
					recordPresenter.onDataLoaded();
				}
			});
			// In the constructor this is where the adapter is actually created, because
			// getRecordListView runs before getRecordAdapter; the later getRecordAdapter call
			// returns this same instance.
			this.recordListView.setAdapter(getRecordAdapter());
			this.recordListView.setPullRefreshEnable(true);

			// The list is passed as parent only so its layout params apply; with attachToRoot
			// false the header is not added, and setPinnedHeaderView takes it instead.
			View sticky = layoutInflater.inflate(
					cn.norvavio.R.layout.phone_documents_history_record_listview_sticky_title, recordListView, false);
			recordListView.setPinnedHeaderView(sticky);
		}
		return this.recordListView;
	}

	/**
	 * GONE rather than INVISIBLE, so hidden parts take no layout space.
	 */
	private static int toVisibility(boolean paramBoolean) {
		if (paramBoolean) {
			return View.VISIBLE;
		}
		return View.GONE;
	}

	/**
	 * Created once; every item callback goes to presenter, which the constructor sets before the
	 * adapter exists.
	 */
	RoamingRecordAdapter getRecordAdapter() {
		if (this.recordAdapter == null) {
			this.recordAdapter = new RoamingRecordAdapter(this.context,
					new RoamingRecordAdapter.HistoryActionListener() {
						@Override
						public final void onItemClick(RoamingRecord record) {
							RoamingRecordPage.this.presenter.onItemClick(record);
						}

						@Override
						public final void onItemLongPress(RoamingRecord record) {
							RoamingRecordPage.this.presenter.onItemLongPress(record);
						}

						@Override
						public final void onItemOpen(RoamingRecord record) {
							RoamingRecordPage.this.presenter.onItemOpen(record);
						}
					});
		}
		return this.recordAdapter;
	}

	/**
	 * layoutInflater must be assigned before getRootView, and presenter before the list and
	 * adapter callbacks are wired.
	 */
	public RoamingRecordPage(Context context, RecordCallback presenter) {
		this.context = context;
		this.presenter = presenter;
		layoutInflater = LayoutInflater.from(context);

		// Order matters: each getter caches its view, so this sequence fills the fields eagerly
		// and later calls cost no lookups.
		getRootView();
		getRecordListView();
		getRecordAdapter();
		getNoRecordView();
		getImportView();

		// The field is always null at this point, so the button is found and wired every time a
		// page is constructed.
		if (this.importButton == null) {
			this.importButton = getRootView().findViewById(cn.norvavio.moffice_eng.R.id.import_btn);
			this.importButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					// Disabled during the onDataCleared call so repeat taps are ignored while it
					// runs.
					view.setEnabled(false);
					RoamingRecordPage.this.presenter.onDataCleared();
					view.setEnabled(true);
				}
			});
		}
		View button = this.importButton;

		getImportProgressLayout();
	}

	/**
	 * Each data change goes straight to the adapter, created here if it does not yet exist.
	 */
	@Override
	public final void addRecord(RoamingRecord record) {
		getRecordAdapter().addItem(record);
	}

	@Override
	public final void appendRecords(List<RoamingRecord> list) {
		getRecordAdapter().appendItems(list);
	}

	@Override
	public final void enableLoadMore(boolean flag) {
		// Pairs with onRefresh, which turns load-more off; the presenter turns it back on through
		// this call.
		getRecordListView().setPullLoadEnable(flag);
	}

	@Override
	public final int getRecordCount() {
		return getRecordAdapter().getCount();
	}

	@Override
	public final ViewGroup getRootView() {
		if (this.contentView == null) {
			// Inflated with no parent, so the root's own layout params are dropped; MATCH_PARENT
			// is set explicitly.
			this.contentView = ((ViewGroup) this.layoutInflater.inflate(
					cn.norvavio.R.layout.phone_documents_qing_roaming_record_list,
					null));
			this.contentView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		return this.contentView;
	}

	@Override
	public final List<RoamingRecord> getSelectedRecords() {
		return getRecordAdapter().getAllItems();
	}

	@Override
	public final void removeRecord(RoamingRecord record) {
		getRecordAdapter().removeItem(record);
	}

	@Override
	public final void scrollToTop() {
		// Going to the top is done by starting a list refresh, which also sends onRefresh to the
		// presenter.
		getRecordListView().startRefresh(60);
	}

	@Override
	public final void setImportProgress(int progress) {
		// Looked up on the first progress update and cached afterwards.
		if (this.importProgressBar == null) {
			this.importProgressBar = ((ProgressBar) getRootView()
					.findViewById(cn.norvavio.moffice_eng.R.id.import_progressbar));
		}
		// The value goes to the bar unchanged; ProgressBar clamps it to the range between 0 and
		// its max.
		this.importProgressBar.setProgress(progress);
	}

	@Override
	public final void setList(List<RoamingRecord> list) {
		getRecordAdapter().setList(list);
	}
	

	@Override
	public final void setNoRecordVisible(boolean visible) {
		// For example, false gives GONE, so the empty-state view takes no space and the list below
		// it fills the page.
		getNoRecordView().setVisibility(toVisibility(visible));
	}

	@Override
	public final void setPopMessage(String message, int resId) {
		// Text and background are set on the same cached view; the second getter call does no
		// lookup.
		getPopMessageView().setText(message);
		getPopMessageView().setBackgroundResource(resId);
	}

	@Override
	public final void setPopMsgVisible(boolean visible) {
		getPopMessageView().setVisibility(toVisibility(visible));
	}

	@Override
	public final void stopLoading() {
		getRecordListView().stopLoading();
	}

	@Override
	public final void updateRecord(RoamingRecord oldRecord,
			RoamingRecord newRecord) {
		getRecordAdapter().replaceItem(oldRecord, newRecord);
	}
	
	@Override
	public final void setRecordListVisible(boolean visible) {
		getRecordListView().setVisibility(toVisibility(visible));
	}
	
	@Override
	public final void setImportVisible(boolean visible) {
		getImportView().setVisibility(toVisibility(visible));
	}
	
	@Override
	public final void setImportProcessVisible(boolean visible) {
		getImportProgressLayout().setVisibility(toVisibility(visible));
	}
	
	@Override
	public final void setRefreshEnabled(boolean enabled) {
		// This sets the list's refreshing state; pull-refresh itself was turned on once in
		// getRecordListView.
		getRecordListView().setRefreshing(enabled);
	}
}
