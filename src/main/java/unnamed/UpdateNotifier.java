/*
 * Runs update checks and turns their result codes into dialogs or toasts on the document manager
 * screen. checkUpdate starts a CheckTask unless one is still running. The task asks AutoUpdater
 * for a code and posts it with the quiet and force flags to resultHandler, which picks the
 * reaction. Declining a downloaded update in non-forced mode schedules a repeat check through
 * timeoutHandler after 60 seconds. resultCode and the two dialog fields are shared across these
 * steps so a dialog already on screen is not shown twice.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.util.ArrayList;
import java.util.Date;

public final class UpdateNotifier {
	DocumentManager documentManager;
	AutoUpdater updater;
    CustomDialog updateDialog;
    CustomDialog confirmDialog;
    
    /**
     * Last code handled; resultHandler reacts to 2, 3, 1, 0 and -1, and checkUpdate resets it to 0
     * when a new check starts.
     */
    public int resultCode = 0;
    
    private CheckTask checkTask;
    /**
     * Handles the delayed retry posted when the user chooses to wait; it rechecks neither quietly
     * nor forced, so a no-update or failure result gives no toast.
     */
    Handler timeoutHandler = new Handler() {
	    @Override
	    public final void handleMessage(Message msg) {
	    	checkUpdate(false, false);
	    }
	};
	
    public UpdateNotifier(DocumentManager activity) {
		documentManager = activity;
        updater = new AutoUpdater(activity);
    }

    public final class UpdateCallbackTask extends BackgroundTask2 {
    	private Runnable callback;
    	
        public UpdateCallbackTask(Runnable r) {
        	callback = r;
        }

		@Override
		protected final Object doInBackground(Object[] params) {
			// The callback runs only when the server URL request succeeds and shouldCheckUpdate
			// agrees; otherwise the task ends without running it.
			if (updater.requestServerUrl()) {
				if (AutoUpdater.shouldCheckUpdate()) {
					if (callback != null)
						callback.run();
				}
			}
	        
			return null;
		}
    }
    
    public final class CheckTask extends BackgroundTask2 {
    	boolean quiet;
    	boolean force;
    	
		@Override
    	protected final Object doInBackground(Object[] params) {
			int res = updater.checkForUpdate(quiet);
			// The result code and both flags travel in one message (what, arg1, arg2) so
			// resultHandler can rebuild them.
			Message msg = Message.obtain();
			msg.what = res;
			msg.arg1 = quiet ? 1 : 0;
			msg.arg2 = force ? 1 : 0;
			resultHandler.sendMessage(msg);
			
			return null;
    	}
    }
    
    public final void checkUpdate(boolean quiet, boolean force) {
		// A quiet or forced check cancels any pending 60-second retry, so that retry does not fire
		// in addition to this one.
		if (quiet || force)
			timeoutHandler.removeMessages(0);
		
    	// While an earlier check is unfinished the call is dropped, together with its quiet and
    	// force flags.
    	if (checkTask != null && !checkTask.isFinished())
    		return;
    	
    	resultCode = 0;

    	checkTask = new CheckTask();
    	checkTask.quiet = quiet;
    	checkTask.force = force;
        checkTask.execute(new Void[0]);
    }
    
	public Handler resultHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			// Results that arrive after the screen started finishing are dropped, so no dialog or
			// toast is built for it.
			if (documentManager.isActivityFinishing())
				return;

			int result = msg.what;
			boolean quiet = msg.arg1 == 1;
			boolean force = msg.arg2 == 1;

			resultCode = result;
			if (resultCode == 2) {
		    	if (confirmDialog != null && confirmDialog.isShowing())
		    		return;

		    	confirmDialog = new CustomDialog(documentManager, CustomDialog.IconType.info);
		    	confirmDialog.setTitleById(R.string.documentmanager_auto_update) //
		    	.setMessage3(StringUtils.format(documentManager //
				.getString(R.string.documentmanager_auto_update_downloaded), //
		    			updater.getVersion())) //
				.setPositiveButton(documentManager.getString(R.string.documentmanager_auto_update_btn_ok), //
	    			new OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int id) {
							confirmDialog.dismiss();
							updater.setup();
						}
				});

		    	String txt;
		    	// With force the negative button exits the document manager; otherwise it
		    	// postpones, posting the retry after 60000 ms.
		    	if (force)
		    		txt = documentManager.getString(R.string.documentmanager_auto_update_exitbtn);
		    	else
    				txt = documentManager.getString(R.string.documentmanager_auto_update_btn_wait);

				confirmDialog.setNegativeButton(
			    	txt,  
			    	new OnClickListener() {  
						@Override
						public void onClick(final DialogInterface dialog, final int id) {
							confirmDialog.dismiss();
							if (force) {
								documentManager.exitDocumentManager(); 
							} else {
								timeoutHandler.sendEmptyMessageDelayed(0, 60000L);
							}
						}
					});
				
		    	if (!documentManager.isActivityFinishing()) {
		    		confirmDialog.enableHeightLimit();
		    		confirmDialog.show();
		    	}
			} else if (resultCode == 3) {
				updater.showDialog();
			} else if (resultCode == 1) {
				String version = updater.getVersion();
				// The notice appears only when a version is known and the check was quiet or no
				// payment is active or pending; a non-quiet check with a pending payment shows
				// nothing.
				if (version != null && (quiet || !OfficeApp.getInstance().isPayActiveOrPending())) {
					StringBuilder updateInfoBuffer = new StringBuilder();
					ArrayList<String> infoList = updater.getInfoList();

					if (FeatureChecker.isMiit()) {
						updateInfoBuffer.append(
								documentManager.getString(
										R.string.oem_update_msg));
					} else {
						updateInfoBuffer.append(
								StringUtils.format(
										documentManager.getString(
												R.string.documentmanager_auto_update_check),version));
					}

					// The change list follows a heading line; with entries A and B the text ends
					// "A\nB" with no trailing line break, and under the Japanese UI each entry is
					// prefixed with " ・".
					if (infoList != null) {
						updateInfoBuffer.append("\n");
						updateInfoBuffer.append(
								documentManager.getString(
										R.string.documentmanager_auto_update_info));
						updateInfoBuffer.append("\n");
						for (int i = 0; i < infoList.size(); i++) {
							// 如果本应用语言在日本区
							if (ServerConfig.uiLanguage == UILanguage.UILanguage_japan)
								updateInfoBuffer.append(" ・");
							updateInfoBuffer.append(infoList.get(i));
							if (i != infoList.size() - 1) {
								updateInfoBuffer.append("\n");
							}
						}
					}

					notifyOnNewestVersion(updateInfoBuffer.toString(), force);
				}
			} else if (quiet && resultCode == 0) {
				ToastUtil.show(
						StringUtils.format(
								documentManager.getString(
										R.string.documentmanager_auto_update_notNeed), //
								documentManager.getString(
										R.string.app_version)), //
								Toast.LENGTH_SHORT);
			} else if (quiet && resultCode == -1) {
				ToastUtil.show(
					documentManager.getString(R.string.documentmanager_auto_update_netError), //
					Toast.LENGTH_SHORT);
			}
		}
	};
	
	/**
	 * Builds and shows the new-version dialog unless one is already visible. Forced mode offers
	 * only update or exit; otherwise the later button stores the current time as the update time.
	 */
	private void notifyOnNewestVersion(final String message, final boolean force) {
		if (updateDialog != null && updateDialog.isShowing())
			return;

		if (force) {
			updateDialog = new CustomDialog(this.documentManager, CustomDialog.IconType.info)
				.setTitleById(R.string.documentmanager_auto_update)
				.setMessage3(message)
				.setPositiveButton(documentManager.getString(R.string.documentmanager_auto_update_updatebtn),
						new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// When the channel confirmation dialog takes over, the download
								// waits for that dialog; otherwise the update time is reset to 0
								// and the download starts at once.
								boolean isOemJumpCont = gotoOEMChannelUpdateJump();
								if (!isOemJumpCont) {
									OfficeApp.getInstance().getAppStateStore().setUpdateTime(new Date(0).getTime());
									updater.startDownload();
								}
							}
						})
				.setNegativeButton(documentManager.getString(R.string.documentmanager_auto_update_exitbtn),
						new OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int id) {
								documentManager.exitDocumentManager();
							}
						});
		} else {
			updateDialog = new CustomDialog(this.documentManager, CustomDialog.IconType.info)
				.setTitleById(R.string.documentmanager_auto_update)
				.setMessage3(message)
				.setPositiveButton(documentManager.getString(R.string.documentmanager_auto_update_updatebtn),
						new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								boolean isOemJumpCont = gotoOEMChannelUpdateJump();
								if (!isOemJumpCont) {
									OfficeApp.getInstance().getAppStateStore().setUpdateTime(new Date(0).getTime());
									updater.startDownload();
								}
							}
						})
				.setNegativeButton(documentManager.getString(R.string.documentmanager_auto_update_later),
						new OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int id) {
								OfficeApp.getInstance().getAppStateStore().setUpdateTime(new Date().getTime());
							}
						});
		}
		
		// The custom view is assumed to be a TextView and is left-aligned so the multi-line change
		// list reads from the left edge.
		TextView textView = (TextView) updateDialog.getCustomView();
		textView.setGravity(Gravity.LEFT);

		updateDialog.enableHeightLimit();
		updateDialog.show();
	}

	/**
	 * 中文界面下，对指定的几个OEM渠道弹出确认框，确认后开始下载升级包。
	 * 其他渠道不提示。
	 * @return 是否已弹出确认框
	 */
	private boolean gotoOEMChannelUpdateJump() {
		if (ServerConfig.uiLanguage == UILanguage.UILanguage_chinese) {
			String channel = OfficeApp.getInstance().getChannelId();
			if ("cn00219".equals(channel) || "cn00285".equals(channel) || "cn00269".equals(channel)) {
				// Confirming repeats the caller's reset and download; cancelling does nothing, and
				// returning true stops the caller from downloading as well.
				new CustomDialog(documentManager, CustomDialog.IconType.info)
						.setTitleById(R.string.documentmanager_auto_update) //
						.setMessage3(documentManager.getString(R.string.oem_continue_update))
						.setPositiveButton(documentManager.getString(R.string.documentmanager_positivebutton), //
								new OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										OfficeApp.getInstance().getAppStateStore().setUpdateTime(new Date(0).getTime());
										updater.startDownload();
									}
								})
						.setNegativeButton(documentManager.getString(R.string.documentmanager_negativebutton),//
								new OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).show();
				return true;
			}
		}
		return false;
	}
}
