/*
 * Builds the roaming tab screen from one inflated layout and drives it through the RoamingViewBase
 * operations: visibility of the list, empty, import, progress, message and tips areas, import
 * progress, and the record list backed by a RoamingRecordAdapter. Child views and helpers are
 * found or created lazily by their getters and cached in fields, all inside the root from
 * getRootView. User actions such as back, import, refresh, load more and item clicks go to the
 * RecordCallback. The PropertyPanel's actions dispatch EventCenter events instead, and on pads or
 * tablets showFileProperty slides a property pad into that panel.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;
import cn.norvavio.moffice.documentmanager.roaming.sharedialog.view.ShareLauncherList;
import cn.norvavio.moffice.documentmanager.roaming.view.fileproperty.FileItemPropertyPad;
import cn.norvavio.moffice.documentmanager.roaming.view.listview.XListView;
import cn.norvavio.moffice.documentmanager.roaming.view.listview.XStickyTitleListView;

import java.util.ArrayList;
import java.util.List;

public final class RoamingTabView extends RoamingViewBase {

	/** 无记录view */
	private ViewGroup noRecordView;

	/** import view */
	private ViewGroup importView;
	/** 导入进度条 */
	private ProgressBar importProgressBar;
	private ViewGroup importProcessLayout;

	/** 弹出消息 */
	private TextView popMsgView;

	/** 本地记录列表 */
	private ViewGroup recordListLayout;
	XStickyTitleListView recordListView;

	RecordCallback callback;
	Context mContext;

	private ViewGroup rootView;

	private View backButton;

	private View importButton;
	private RoamingRecordAdapter recordAdapter;
	private PropertyPanel presenter;
	View roamingTipsBar;
	private LayoutInflater inflater;

	public RoamingTabView(Context context, RecordCallback callback) {
		this.mContext = context;
		this.callback = callback;
		inflater = LayoutInflater.from(mContext);
		// Inflating the root first means every findViewById below searches the same cached tree.
		getRootView();

		// 绑定back按钮
		if (backButton == null) {
			// Back reports to callback.onRefreshComplete.
			backButton = getRootView().findViewById(R.id.back);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					RoamingTabView.this.callback.onRefreshComplete();
				};
			});
		}
		// These calls only look up and cache the areas, so the visibility setters find them ready
		// later.
		getNoRecordView();
		getImportView();
		// 绑定importButton按钮
		if (importButton == null) {
			importButton = getRootView().findViewById(R.id.import_btn);
			importButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The button is off only while callback.onDataCleared runs and is re-enabled
					// when it returns, so work that call starts asynchronously does not keep it
					// disabled.
					view.setEnabled(false);
					RoamingTabView.this.callback.onDataCleared();
					view.setEnabled(true);
				};
			});
		}
		// Calling the tips getter here also attaches its click handlers, which happens only on the
		// first call while the field is null.
		getImportProcessLayout();
		getRoamingTipsBar();
	}

	/**
	 * Same lazy pattern as the other getters: the first call finds the view in the root and caches
	 * it, later calls return the field.
	 */
	private ViewGroup getNoRecordView() {
		if (noRecordView == null) {
			noRecordView = (ViewGroup) (getRootView().findViewById(
					R.id.no_record));
		}
		return noRecordView;
	}

	private ViewGroup getImportView() {
		if (importView == null) {
			importView = (ViewGroup) (getRootView().findViewById(
					R.id.import_view));
		}
		return importView;
	}

	/** 导入进度容器 */
	private ViewGroup getImportProcessLayout() {
		if (importProcessLayout == null) {
			importProcessLayout = (ViewGroup) getRootView().findViewById(
					R.id.import_process_layout);
		}
		return importProcessLayout;
	}

	private TextView getPopMsgView() {
		if (popMsgView == null) {
			popMsgView = (TextView) (getRootView().findViewById(R.id.popMsg));
		}
		return popMsgView;
	}

	/**
	 * @return 漫游提示栏
	 */
	private View getRoamingTipsBar() {
		if (roamingTipsBar == null) {
			roamingTipsBar = getRootView().findViewById(R.id.roaming_tips_bar);
			// Tapping the tips text asks the callback to retry and then hides the bar; the close
			// button only hides it.
			roamingTipsBar.findViewById(R.id.roaming_tips_text)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 点击提示后隐藏提示栏
							callback.onRetry();
							roamingTipsBar
									.setVisibility(toVisibility(false));
						}
					});
			roamingTipsBar.findViewById(R.id.roaming_tips_bar_close)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 关闭Tips
							roamingTipsBar
									.setVisibility(toVisibility(false));
						}
					});
		}
		return roamingTipsBar;
	}

	/**
	 * false maps to GONE rather than INVISIBLE, so hidden areas also give up their layout space.
	 */
	static int toVisibility(boolean visible) {
		return visible ? View.VISIBLE : View.GONE;
	}

	/**
	 * Selection mode here just means the property panel is showing, and leaving it hides the
	 * panel.
	 */
	@Override
	public boolean isSelectionMode() {
		return getPresenter().isPanelVisible();
	}

	@Override
	public void exitSelectionMode() {
		getPresenter().hidePanel();
	}

	XStickyTitleListView getRecordListView() {
		if (recordListView == null) {
			recordListView = (XStickyTitleListView) getRootView()
					.findViewById(R.id.roaming_record_list_view);
			// Pulling to refresh turns load-more off before calling callback.onSelectionChanged;
			// loading more calls callback.onDataLoaded.
			recordListView.setXListViewListener(new XListView.XListViewListener() {
				@Override
				public void onRefresh() {
					recordListView.setPullLoadEnable(false);
					callback.onSelectionChanged();
				}

				@Override
				public void onLoadMore() {
					getRecordAdapter().getCount();
					callback.onDataLoaded();
				}
			});
			// attachToRoot is false, so the sticky title gets the list's layout params without
			// being added to it; it is handed to setPinnedHeaderView instead.
			View view = inflater.inflate(
					R.layout.documents_qing_roaming_record_listview_sticky_title,
					recordListView, false);
			// This may create the adapter; its onItemOpen later calls getRecordListView, which
			// finds recordListView already set and does not rebuild it.
			recordListView.setAdapter(getRecordAdapter());
			recordListView.setPullRefreshEnable(true);
			recordListView.setPinnedHeaderView(view);
		}
		return recordListView;
	}

	RoamingRecordAdapter getRecordAdapter() {
		if (recordAdapter == null) {
			recordAdapter = new RoamingRecordAdapter(mContext,
					new RoamingRecordAdapter.HistoryActionListener() {
						@Override
						public void onItemClick(RoamingRecord item) {
							callback.onItemClick(item);
						}

						@Override
						public void onItemLongPress(RoamingRecord item) {
							callback.onItemLongPress(item);
						}

						@Override
						public void onItemOpen(RoamingRecord item) {
							// Opening an item highlights it in the list before the callback sees
							// it.
							getRecordListView().setFileItemHighlight(item);
							callback.onItemOpen(item);
						}
					});
		}
		return recordAdapter;
	}

	@Override
	public void scrollToTop() {
		getRecordListView().scrollToTop(90);
	}

	@Override
	public void stopLoading() {
		getRecordListView().stopLoading();
	}

	@Override
	public void updateRecord(RoamingRecord oldItem, RoamingRecord newItem) {
		getRecordAdapter().replaceItem(oldItem, newItem);
	}

	@SuppressLint("UseValueOf")
	public PropertyPanel getPresenter() {
		if (presenter == null) {
			// Built once; each panel action first hides the panel if it is showing, then
			// dispatches an EventCenter event.
			presenter = new PropertyPanel(this, new PropertyPanel.PanelListener() {
				@Override
				public void onItemRename(RoamingRecord item) {
					if (getPresenter().isPanelVisible()) {
						getPresenter().hidePanel();
					}
					EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_delete_record, item, false);
				}

				@Override
				public void onItemDelete(RoamingRecord item) {
					if (getPresenter().isPanelVisible()) {
						getPresenter().hidePanel();
					}
					// The share callback treats the result as a local path and does nothing when
					// no file exists there.
					RoamingManager.Callback callback = new RoamingManager.Callback() {
						@Override
						public void onResult(Object result) {
							String localPath = (String) result;
							if (FileUtils.exists(localPath)) {
								// mContext must be an Activity, and the dialog's context must be a
								// DocumentManager whose tabs are DocumentHistoryTabs, or these
								// casts throw.
								Activity activity = (Activity) mContext;
								ShareLauncherDialog shareDialog = new ShareLauncherDialog(activity,
										R.string.public_share, new ShareLauncherDialog.ShareCallback() {
										});
								// The dialog is made non-cancelable and gets an empty
								// ShareCallback.
								shareDialog.cancelable = false;
								// 首次使用时构建分享入口列表
								if (shareDialog.launcherItems == null || shareDialog.launcherItems.size() == 0) {
									// Launcher entries are built only when the dialog has none:
									// email, cloud storage, shared play, clip-to-cloud only when
									// CloudClipManager.isValid() holds, then more, so four or five
									// items.
									List<ShareLauncherItem> items = new ArrayList<>();
									Drawable emailIcon = shareDialog.activity.getResources()
											.getDrawable(R.drawable.documents_ribbonicon_sendemail);
									String emailLabel = shareDialog.activity.getResources()
											.getString(R.string.documentmanager_sendEmail);
									items.add(new ShareLauncherItem(R.string.documentmanager_sendEmail,
											emailIcon, emailLabel, null));
									Drawable cloudIcon = shareDialog.activity.getResources()
											.getDrawable(R.drawable.documents_ribbonicon_sendtocloudstorage);
									String cloudLabel = shareDialog.activity.getResources()
											.getString(R.string.documentmanager_sendToCloudStorage);
									items.add(new ShareLauncherItem(R.string.documentmanager_sendToCloudStorage,
											cloudIcon, cloudLabel, null));
									Drawable playIcon = shareDialog.activity.getResources()
											.getDrawable(R.drawable.documents_ribbonicon_sharedplay_connect_icon);
									String playLabel = shareDialog.activity.getResources()
											.getString(R.string.documentmanager_sharedpalyroom);
									items.add(new ShareLauncherItem(R.string.documentmanager_sharedpalyroom,
											playIcon, playLabel, null));
									CloudClipManager.getInstance();
									if (CloudClipManager.isValid()) {
										Drawable clipIcon = shareDialog.activity.getResources()
												.getDrawable(R.drawable.clip_icon);
										String clipLabel = shareDialog.activity.getResources()
												.getString(R.string.public_clip_clip_2_cloud);
										items.add(new ShareLauncherItem(R.string.public_clip_clip_2_cloud,
												clipIcon, clipLabel, null));
									}
									Drawable moreIcon = shareDialog.activity.getResources()
											.getDrawable(R.drawable.public_ribbonicon_share);
									String moreLabel = shareDialog.activity.getResources()
											.getString(R.string.documentmanager_ribbon_more);
									items.add(new ShareLauncherItem(R.string.documentmanager_ribbon_more,
											moreIcon, moreLabel, null));
									shareDialog.launcherItems = items;
								}
								// An existing CustomDialog is reused; otherwise one without an
								// icon is created.
								if (shareDialog.dialog == null) {
									shareDialog.dialog = new CustomDialog(shareDialog.activity,
											CustomDialog.IconType.none);
								}
								// ShareItemListener gets the dialog, the history list from the
								// DocumentManager's tab controller, and the local path.
								HistoryFiles historyFiles = ((DocumentHistoryTabs) ((DocumentManager) shareDialog.activity)
										.getTabController()).historyFiles;
								ShareLauncherList launcherList = new ShareLauncherList(shareDialog.activity,
										shareDialog.launcherItems,
										new ShareItemListener(shareDialog, historyFiles, localPath));
								shareDialog.dialog.setCustomView(launcherList);
								shareDialog.dialog.setTitleById(shareDialog.shareType);
								shareDialog.dialog.clearTitlePadding();
								// The only button is a positive one labelled cancel, handled by
								// ShareCancelClickListener.
								shareDialog.dialog.setPositiveButton(R.string.public_cancel,
										new ShareCancelClickListener(shareDialog));
								shareDialog.dialog.show();
							}
						}
					};
					// The callback travels in a one-element array as the event data, so onResult
					// runs only if a handler of this event calls it.
					EventCenter.getInstance().dispatch(new RoamingManager.Callback[]{callback},
							EventId.qing_roamingdoc_share_record_file, item);
				}

				@Override
				public void onItemMove(RoamingRecord item) {
					if (getPresenter().isPanelVisible()) {
						getPresenter().hidePanel();
					}
					// Move toggles the star: it sends the negation of item.isStarred(), so a
					// starred record is sent false and an unstarred one true.
					EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_starred_record, item, !item.isStarred(), false);
				}
			});
		}
		return presenter;
	}

	@Override
	public void removeRecord(RoamingRecord item) {
		getRecordAdapter().removeItem(item);
	}

	@Override
	public void addRecord(RoamingRecord item) {
		getRecordAdapter().addItem(item);
	}

	@Override
	public void enableLoadMore(boolean enable) {
		getRecordListView().setPullLoadEnable(enable);
	}

	@Override
	public void setRefreshEnabled(boolean enable) {
		getRecordListView().setRefreshing(enable);
	}

	/** 本地记录列表 */
	@Override
	public void setRecordListVisible(boolean show) {
		if (recordListLayout == null) {
			recordListLayout = (ViewGroup) getRootView().findViewById(R.id.roaming_record_list_layout);
		}
		recordListLayout.setVisibility(toVisibility(show));
	}

	@Override
	public void setNoRecordVisible(boolean show) {
		getNoRecordView().setVisibility(toVisibility(show));
	}

	@Override
	public void setImportVisible(boolean show) {
		getImportView().setVisibility(toVisibility(show));
	}

	@Override
	public void setImportProcessVisible(boolean show) {
		getImportProcessLayout().setVisibility(toVisibility(show));
	}

	@Override
	public void setPopMsgVisible(boolean show) {
		getPopMsgView().setVisibility(toVisibility(show));
	}

	@Override
	public void setRoamingTipsVisible(boolean show) {
		getRoamingTipsBar().setVisibility(toVisibility(show));
	}

	@Override
	public int getRecordCount() {
		return getRecordAdapter().getCount();
	}

	@Override
	public void showFileProperty(RoamingRecord item) {
		// The highlight happens on every device; the rest runs only when FeatureChecker reports a
		// pad or WindowUtils reports a tablet.
		getRecordListView().setFileItemHighlight(item);
		PropertyPanel propertyPanel = getPresenter();
		if (!FeatureChecker.isPad() && !WindowUtils.isTablet((Context) propertyPanel.activity)) {
			return;
		}

		// The previous pad is released and emptied, and the drag group is cleared, so it holds
		// exactly one pad after the add below.
		if (propertyPanel.propertyPad != null) {
			propertyPanel.propertyPad.release();
			propertyPanel.propertyPad.removeAllViews();
		}

		propertyPanel.propertyPad = new FileItemPropertyPad(propertyPanel,
				item, propertyPanel.listener);

		propertyPanel.dragGroup.removeAllViews();

		// Width fractions outside 0.2–0.8 reset to 0.3: a stored 0.9 or 0.1 becomes 0.3, while 0.5
		// is kept.
		if (propertyPanel.dragGroup.getScreenWidthPercent() > 0.8f
				|| propertyPanel.dragGroup.getScreenWidthPercent() < 0.2f) {
			propertyPanel.dragGroup.setScreenWidthPercent(0.3f);
		}
		propertyPanel.dragGroup.addView(propertyPanel.propertyPad,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));

		// Already showing: only the divider is shown. Otherwise the group becomes visible and
		// slides in over 500 ms, with DividerShowListener attached to the animation.
		if (propertyPanel.dragGroup.getVisibility() == View.VISIBLE) {
			propertyPanel.divider.setVisibility(View.VISIBLE);

		} else {
			propertyPanel.dragGroup.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(propertyPanel.activity,
					R.anim.push_left_in);
			animation.setDuration(500l);
			animation.setAnimationListener(new DividerShowListener(propertyPanel));
			propertyPanel.dragGroup.startAnimation(animation);

			// Despite its name, hidePanelDelayed only clears the finished slide-in animation; the
			// panel stays. The delay is the animation's own duration of 500 ms.
			propertyPanel.hidePanelDelayed(animation.getDuration());

			// The orientation listener is added only on this slide-in path, when the group was not
			// visible before.
			propertyPanel.activity.addOrientationListener(propertyPanel.dragGroup);
		}
	}

	@Override
	public void setImportProgress(int progress) {
		// Looked up on first use and cached, like the other views.
		if (importProgressBar == null) {
			importProgressBar = (ProgressBar) getRootView().findViewById(
					R.id.import_progressbar);
		}
		importProgressBar.setProgress(progress);
	}

	@Override
	public List<RoamingRecord> getSelectedRecords() {
		// Returns every item the adapter holds, not a filtered subset.
		return getRecordAdapter().getAllItems();
	}

	@Override
	public void setList(List<RoamingRecord> datas) {
		getRecordAdapter().setList(datas);
	}

	@Override
	public void setPopMessage(String message, int id_drawable) {
		// Text and background are set here; whether the message shows is controlled separately by
		// setPopMsgVisible.
		getPopMsgView().setText(message);
		getPopMsgView().setBackgroundResource(id_drawable);
	}

	@Override
	public void appendRecords(List<RoamingRecord> datas) {
		getRecordAdapter().appendItems(datas);
	}

	@Override
	public ViewGroup getRootView() {
		if (rootView == null) {
			// Inflated with no parent, so the layout root's own layout_ attributes are dropped;
			// MATCH_PARENT both ways is set by hand instead.
			rootView = (ViewGroup) inflater.inflate(
					R.layout.documents_qing_roaming_tab, null);
			rootView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return rootView;
	}



}
