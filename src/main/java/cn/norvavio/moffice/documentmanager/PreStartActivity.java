/*
 * Routes each launch of the office app to one of three places: a start image followed by the
 * document manager, the document manager directly, or a document or template opened through an
 * intent built by DocumentOpener. onCreate works out the template name and file path from the
 * intent extras, the intent file path or the active FileRecord, then branches. openDocument checks
 * the file, builds targetIntent, copies launcher.openParams into it and starts it. When
 * RoamingManager takes over the path, the start is deferred to a main-thread callback that edits
 * the shared targetIntent. finishAfterDelay and showStartPage both act through 1500 ms Handler
 * delays rather than at once.
 */
package cn.norvavio.moffice.documentmanager;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.startactivity.StartDocumentManagerActivity;
import cn.norvavio.moffice.startactivity.pdf.StartPDFActivity;
import cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity;
import cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackgroundTask2;
import unnamed.BitmapUtils;
import unnamed.CustomDialog;
import unnamed.DocUtil;
import unnamed.DocumentCatalog;
import unnamed.DocumentDialogs;
import unnamed.DocumentIntentHelper;
import unnamed.DocumentOpener;
import unnamed.FeatureChecker;
import unnamed.FileRecord;
import unnamed.FileUtils;
import unnamed.NetworkHttpUtil;
import unnamed.PathUtil;
import unnamed.RoamingManager;
import unnamed.ServerConfig;
import unnamed.SpreadsheetCrashGuard;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UiThread;
import unnamed.WidgetBroadcaster;
import unnamed.WindowUtils;
import unnamed.InstallTracker;
import android.widget.Toast;
import android.content.pm.ActivityInfo;

public class PreStartActivity extends ActivityController {
	private static boolean recoveryEnabled = false;
	/**
	 * Both transitions read these animations; showStartPage changes enterAnim to fade_in before it
	 * forwards to the document manager.
	 */
	private int enterAnim = R.anim.activity_enter;
	private int exitAnim = R.anim.hold;
	/**
	 * onCreate fills openParams from the launch intent before any branch, so hasFilePath,
	 * finishAfterDelay and openDocument all read the parsed values.
	 */
	DocumentIntentHelper launcher = new DocumentIntentHelper();
	/**
	 * openDocument sets this, and the RoamingManager callback later adds extras to the same object
	 * on the main thread.
	 */
	private Intent targetIntent = null;

	/**
	 * Reuses the launch intent so its extras and data reach the document manager; setFlags
	 * replaces any incoming flags with NEW_TASK only.
	 */
	private void startDocumentManager() {
		Intent activityIntent = getIntent();
		activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activityIntent.setClass(this, StartDocumentManagerActivity.class);
		startActivity(activityIntent);
		overridePendingTransition(this.enterAnim, this.exitAnim);
		setDisplayShowCustomEnabled(false);
		
		finish();
	}
	
	/**
	 * Sends the close broadcast with the parsed open params, reloads the widget entry at
	 * widgetIndex (-1 when absent) for widget OPEN launches, then finishes 1500 ms later on the
	 * current thread's looper.
	 */
	final void finishAfterDelay() {
		DocumentIntentHelper.sendCloseBroadcast(this, this.launcher.openParams);
		String action = getIntent().getAction();
		if (action != null && action.equals("cn.norvavio.widget.OPEN")) {
			WidgetBroadcaster.sendWidgetReloadAt(getIntent().getIntExtra("widgetIndex", -1));
		}
		new Handler().postDelayed(new Runnable() {
			public final void run() {
				PreStartActivity.this.finish();
			}
		}, 1500L);
	}
	
	public enum StartViewType {
		startView_content, startView_tip, startView_bg;
	}

	/**
	 * Picks a path template by type, using an HD variant when the channel id matches or the device
	 * is a tablet; the background image has no HD variant. It looks for a cached copy under
	 * assetsDir, first for ServerConfig.locale and then for "default". When neither exists, it
	 * opens the bundled asset for the same two names, copies it into assetsDir and decodes it.
	 * Example: for locale "en", content type and no HD, it checks assetsDir +
	 * "start/en/start_logo.png" and then assetsDir + "start/default/start_logo.png". It returns
	 * null when no asset is found.
	 */
	private BitmapDrawable loadStartImage(StartViewType paramStartViewType) {
		String path = null;
		BitmapDrawable image = null;
		boolean isHD = ("cn00294".equals(OfficeApp.getInstance().getChannelId()))
				|| (WindowUtils.isTablet(this));

		if (paramStartViewType == StartViewType.startView_content) {
			if (isHD)
				path = "start/%s/start_logo_hd.png";
			else
				path = "start/%s/start_logo.png";
		} else if (paramStartViewType == StartViewType.startView_tip) {
			if (isHD)
				path = "start/%s/start_tip_hd.png";
			else
				path = "start/%s/start_tip.png";
		} else if (paramStartViewType == StartViewType.startView_bg)
			path = "start/%s/start_bg.png";

		// All three enum values set a path, so this return is taken only for a null type.
		if (path == null)
			return image;

		String tempPath = OfficeApp.getInstance().assetsDir
				+ StringUtils.format(path, ServerConfig.locale);
		if (!FileUtils.fileExists(tempPath)) {
			tempPath = OfficeApp.getInstance().assetsDir
					+ StringUtils.format(path, "default");
		}

		if (FileUtils.fileExists(tempPath)) {
			return new BitmapDrawable(BitmapUtils.loadBitmap(tempPath));
		} else {
			// not cached yet: copy the asset out, then load it
			String assetPath = StringUtils.format(path, ServerConfig.locale);
			InputStream local = DocumentCatalog.openAsset(this, assetPath);
			if (local == null) {
				assetPath = StringUtils.format(path, "default");
				local = DocumentCatalog.openAsset(this, assetPath);
			}
			
			if (local != null) {
				// The cache path mirrors whichever asset name opened, locale or "default", so the
				// next launch finds it in the first two checks.
				tempPath = OfficeApp.getInstance().assetsDir + assetPath;
				FileUtils.mkdirs(StringUtils.getParentPath(tempPath));
				FileUtils.copyToFile(local, tempPath);
				// The copy reads through local, so the drawable is decoded from a newly opened
				// stream of the same asset.
				InputStream tempInputStream = DocumentCatalog.openAsset(this,
						assetPath);
				image = new BitmapDrawable(tempInputStream);
				try {
					tempInputStream.close();
				} catch (IOException e) {
				}
			}
		}

		return image;
	}

	/**
	 * In splash mode the activity locks to portrait and shows the image alone. Otherwise the
	 * layout shows the image together with an optional tip and background. Both modes forward to
	 * the document manager after 1500 ms.
	 */
	private void showStartPage(BitmapDrawable paramBitmapDrawable) {
		if (FeatureChecker.getInstance().isSplashScreenShown()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			ImageView startView = new ImageView(this);
			startView.setBackgroundDrawable(paramBitmapDrawable);
			setContentView(startView);
		} else {
			setContentView(R.layout.documents_start_page);
			View bg = findViewById(R.id.start_image_bg);
			ImageView centerView = (ImageView) findViewById(R.id.start_image_content_center);
			ImageView startContentView = (ImageView) findViewById(R.id.start_image_content);
			ImageView startTipView = (ImageView) findViewById(R.id.start_image_tip);

			BitmapDrawable startTipImage = loadStartImage(StartViewType.startView_tip);
			if (startTipImage != null) {
				if (FeatureChecker.isTv()) {
					findViewById(R.id.start_image_content_tip).setVisibility(
							View.VISIBLE);
					ViewGroup.LayoutParams contentParams = startContentView
							.getLayoutParams();
					// On TV the content is sized to 40% of the screen height and keeps its aspect
					// ratio. Example: a 1080 px screen gives a height of 432, and a 500x250 logo
					// then gets a width of 864.
					int contentHeight = (int) (0.4F * WindowUtils
							.getScreenHeight(this));
					int contentWidth = (int) ((float) (contentHeight
							* paramBitmapDrawable.getIntrinsicWidth()) / paramBitmapDrawable
							.getIntrinsicHeight());
					contentParams.width = contentWidth;
					contentParams.height = contentHeight;
					startContentView.setLayoutParams(contentParams);

					ViewGroup.LayoutParams startTipParams = startTipView
							.getLayoutParams();
					// The tip keeps the same width ratio to the logo as its intrinsic sizes.
					// Example: a 250x50 tip beside the 500 px logo gets a width of 864*250/500 =
					// 432 and a height of 432*50/250 = 86, since the fraction is truncated by the
					// int cast.
					int startTipWidth = (int) ((float) (contentWidth
							* startTipImage.getIntrinsicWidth()) / paramBitmapDrawable
							.getIntrinsicWidth());
					int startTipHeight = (int) ((float) (startTipWidth
							* startTipImage.getIntrinsicHeight()) / startTipImage
							.getIntrinsicWidth());
					startTipParams.width = startTipWidth;
					startTipParams.height = startTipHeight;
					startTipView.setLayoutParams(startTipParams);
				} else {
					findViewById(R.id.start_image_content_tip).setVisibility(
							View.VISIBLE);
				}
				startContentView.setBackgroundDrawable(paramBitmapDrawable);
				startTipView.setBackgroundDrawable(startTipImage);
				// With a tip, the content and tip pair replaces the centred view; without one,
				// only the centred view carries the image.
				centerView.setVisibility(View.GONE);
			} else {
				centerView.setBackgroundDrawable(paramBitmapDrawable);
			}

			BitmapDrawable bgImage = loadStartImage(StartViewType.startView_bg);
			if (bgImage != null) {
				bg.setBackgroundDrawable(bgImage);
			}
		}
		// This must be set before startDocumentManager runs, because that method passes enterAnim
		// to overridePendingTransition.
		this.enterAnim = R.anim.fade_in;
		new Handler().postDelayed(new Runnable() {
			public final void run() {
				PreStartActivity.this.startDocumentManager();
			}
		}, 1500L);
	}

	/**
	 * Posts the app version, both channel ids, ServerConfig.appVersion and the package name as a
	 * form query, then reads "code" from the JSON reply. Any non-empty code records the current
	 * time as the update time, and only "Ok" returns true. IO and JSON failures return false and
	 * record nothing. The network call runs on the calling thread, which is why VersionCheckTask
	 * calls it from the background.
	 */
	public static boolean requestVersionCheck(Context paramContext) {
		String resultStr = null;
		String paramString1 = paramContext
				.getString(R.string.app_version);
		String paramString2 = OfficeApp.getInstance().getChannelId();
		String paramString3 = OfficeApp.getInstance().readUmengChannel();

		try {
			String str = StringUtils.format(
					"v=%s&c=%s&pc=%s&i=%s&p=%s&retType=json", new Object[] {
							paramString1, paramString2, paramString3,
							ServerConfig.appVersion,
							paramContext.getPackageName() });
			resultStr = NetworkHttpUtil.postForString(
					ServerConfig.checkUpdateServerUrl, str, null);
			JSONObject jsonObject = new JSONObject(resultStr);
			String code = jsonObject.getString("code");

			if ((code != null) && (code.length() > 0)) {
				OfficeApp.getInstance().getAppStateStore().setUpdateTime(new Date().getTime());
			}

			if ("Ok".equals(code))
				return true;
			return false;
		} catch (IOException e) {
		} catch (JSONException e) {
		}

		return false;
	}

	/**
	 * Runs the version check only for the update time it records; the boolean result is dropped.
	 */
	final class VersionCheckTask extends BackgroundTask2 {
		private VersionCheckTask() {
		}

		@Override
		protected final Object doInBackground(Object[] paramArrayOfParams) {
			PreStartActivity.requestVersionCheck(PreStartActivity.this);
			return null;
		}
	}

	private void startTargetAndFinish(Intent intent) {
		// "start target activity"
		startActivity(intent);
		overridePendingTransition(enterAnim, exitAnim);
		setDisplayShowCustomEnabled(false);

		finish();
	}

	/**
	 * Only on API 11 and later, where getActionBar exists, turns off custom display on the action
	 * bar if one is present.
	 */
	@SuppressLint("NewApi")
	private void setDisplayShowCustomEnabled(boolean b) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ActionBar actionBar = getActionBar();
			if (null != actionBar) {
				actionBar.setDisplayShowCustomEnabled(false);
			}
		}
	}

	/**
	 * The negation is passed to createOpenIntent, so a launch without a parsed file path is
	 * flagged there; PreStartActivity2 overrides this to report true.
	 */
	protected boolean hasFilePath() {
		return (launcher.openParams.filePath != null)
				&& (launcher.openParams.filePath.length() > 0);
	}

	/**
	 * A non-null newDocument opens a template and skips every file check. For a file, widget OPEN
	 * launches that are missing or unsupported show a toast and finish after a delay. Any other
	 * launch with a missing file shows a toast and goes to the document manager.
	 */
	protected final void openDocument(String newDocument, String filePath) {
		boolean isProgramFile = false;
		if (newDocument != null) {
			// open template
			targetIntent = DocumentOpener.findTemplateIntent(this, newDocument);
		} else {
			boolean exists = FileUtils.pathExists(filePath);
			String action = getIntent().getAction();
			if ((action != null) && (action.equals("cn.norvavio.widget.OPEN"))) {
				if (!exists) {
					ToastUtil.show(
							getString(R.string.documentmanager_fileNotExist), Toast.LENGTH_SHORT);
					finishAfterDelay();
					return;
				} else {
					if (!OfficeApp.getInstance().isSupportedFile(filePath)) {
						ToastUtil.show(
								getString(R.string.documentmanager_nosupport), Toast.LENGTH_SHORT);
						finishAfterDelay();
						return;
					}
				}
			} else {
				if (!exists) {
					ToastUtil.show(
							getString(R.string.documentmanager_fileNotExist), Toast.LENGTH_SHORT);
					startDocumentManager();
					return;
				}
			}

			Uri fileUri = getIntent().getData();

			targetIntent = DocumentOpener.createOpenIntent(this, filePath,
					null, isProgramFile, fileUri, false, !hasFilePath());
		}

		// A null target, from either a template lookup or createOpenIntent, ends in
		// finishAfterDelay.
		if (null != targetIntent) {
			InstallTracker.trackInstall(getApplicationContext(),
					OfficeApp.getInstance().getChannelId());
			if (OfficeApp.getInstance().shouldShowStartDialog()) {
				new VersionCheckTask().execute(new Void[0]);
			}

			String className = targetIntent.getComponent().getClassName();
			// For the PDF, spreadsheet and presentation start activities, a true isApiLevel11
			// result shows an error dialog instead of starting the target. The close button
			// cancels the dialog, and the dismiss listener then finishes this activity.
			if (StartPDFActivity.class.getName().equals(className)
					|| StartSpreadsheetActivity.class.getName().equals(
							className)
					|| StartPresentationActivity.class.getName().equals(
							className)) {
				if (OfficeApp.isApiLevel11()) {
					String prompt = getString(R.string.public_multidex_error,
							getString(R.string.public_app_name));
					CustomDialog dialog = new CustomDialog(this,
							CustomDialog.IconType.error);
					dialog.setTitleById(R.string.public_error).setMessage(prompt)
							.setNeutralButton(R.string.public_close, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface paramDialogInterface, int paramInt) {
									paramDialogInterface.cancel();	
								}
							});
					dialog.setCancelable(true);
					// canceled, close pre start
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {	
						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
						}
					});
					dialog.show();
					
					return;
				}
			}

			// The parsed open params are copied into the target before either start path, so both
			// the direct start and the roaming callback send them.
			launcher.writeToIntent(targetIntent);
			
			// The target starts at once when the params are readable or uploadFile returns false.
			// Otherwise this activity stays open until queryWithFilter returns a path.
			if (launcher.openParams.isReadable()
					|| !RoamingManager.uploadFile(this, filePath)) {
				startTargetAndFinish(targetIntent);
				return;
			}

			RoamingManager.queryWithFilter(this, filePath, false,
					new RoamingManager.PathFilter() {
						@Override
						public final boolean accept(final String gp) {
							// The intent changes and the start run on the main thread. On an empty
							// path a toast appears and this activity finishes after a delay.
							UiThread.runOnMainThread(new Runnable() {
								public final void run() {
									if (TextUtils.isEmpty(gp)) {
										ToastUtil
												.show(getString(R.string.documentmanager_fileNotExist),
														0);
										finishAfterDelay();
									} else {
										// Only spreadsheet paths get the ActionValue extra. Every
										// non-empty path overwrites FILEPATH and OpenFile and
										// clears FLAG_ATTACHMENT.
										FileRecord.FileType fileType = OfficeApp.getInstance()
												.getFileKind(gp);
										if (FileRecord.FileType.ET == fileType) {
											PreStartActivity.this.targetIntent
													.putExtra(
															"cn.norvavio.moffice.spreadsheet.ActionValue",
															gp);
										}
										PreStartActivity.this.targetIntent
												.putExtra("FLAG_ATTACHMENT",
														false);
										PreStartActivity.this.targetIntent
												.putExtra("FILEPATH", gp);
										PreStartActivity.this.targetIntent
												.putExtra("OpenFile", gp);

										startTargetAndFinish(PreStartActivity.this.targetIntent);
									}
								}
							}, false);
							return true;
						}
					});
		} else {
			finishAfterDelay();
			return;
		}
	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		// Once the deadline has passed, only the expiry notice is shown, and pressing its button
		// finishes the activity.
		if (FeatureChecker.getInstance().isDeadlinePassed()) {
			DocumentDialogs.showExpiredNotice(this,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface paramDialogInterface, int paramInt) {
							PreStartActivity.this.finish();
						}
					});
		} else {
			OfficeApp.getInstance();
			OfficeApp.enableNetworkStrictMode();
			String newDocument = null;
			String filePath = null;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				newDocument = extras.getString("NEWDOCUMENT");
			}
			
			Intent intent = getIntent();
			String action = intent.getAction();
			// A widget NEWFILE launch skips path resolution, so only the NEWDOCUMENT extra can
			// lead to an open.
			if (!"cn.norvavio.widget.NEWFILE".equals(action)) {
				OfficeApp.getInstance();
				filePath = OfficeApp.getIntentFilePath(this);
				if (filePath == null) {
					FileRecord fileRecord = OfficeApp.getInstance().getActiveRecord();
					if (fileRecord != null) {
						// With recoveryEnabled false, the block below is skipped and isAttach
						// stays false.
						boolean isAttach = recoveryEnabled;
						if (isAttach) {
							FileRecord.FileStatus2 fileStatus = fileRecord.fileStatus;
							if ((FileRecord.FileStatus2.ACTIVATE == fileStatus) && !(DocUtil.isProcessRunning(fileRecord.getPid()))) {
								String filePath1 = fileRecord.filePath;
								FileRecord.FileType fileType = fileRecord.fileType;
								if (fileType == FileRecord.FileType.ET) {
									if(SpreadsheetCrashGuard
											.getNewerStateFile(filePath1) == null) {
										isAttach = false;
									} else {
										isAttach = true;
									}
								} else if (fileType == FileRecord.FileType.WRITER) {
									File file = new File(filePath1);
									if (file.exists()) {
										String tmpFilePath = String
												.format(".%s.~tmp",
														new Object[] { PathUtil
																.getFileName(filePath1) });
										file = new File(OfficeApp.getInstance()
												.tempDir + tmpFilePath);
										if (!file.exists()) {
											isAttach = false;
										} else {
											isAttach = true;
										}
									} else {
										isAttach = false;
									}
								} else if (fileType == FileRecord.FileType.PPT) {
										File tmpFile = new File(filePath1);
										if(tmpFile.exists()) {
											filePath1 = OfficeApp.getInstance().getWorkDirectory() + "presentation/io/" +  filePath1.replace("/", "");
											tmpFile = new File(filePath1);
											if(tmpFile.exists()) {
												isAttach = true;
											} else {
												isAttach = false;
											}
										} else {
											isAttach = false;
										}
									} else {
										isAttach = false;
									}
							} else {
								isAttach = false;
							}
						}
						// The active record's path is reopened only when it is not the
						// "DocumentManager" marker and no recovery data was found.
						if (!("DocumentManager".equals(fileRecord.filePath))
								&& !isAttach) {
							filePath = fileRecord.filePath;
						}
					}
				}
			}

			if ("cn.norvavio.widget.MAIN".equals(action)) {
				OfficeApp.getInstance().trackPageViewNamed(
						"widget_to_program");
			} else if ("cn.norvavio.widget.NEWFILE".equals(action)) {
				OfficeApp.getInstance().trackPageViewNamed(
						"widget_new_document");
			} else if ("cn.norvavio.widget.OPEN".equals(action)) {
				OfficeApp.getInstance().trackPageViewNamed(
						"app_openfrom_widget");
			}
			this.launcher.loadFromIntent(intent);
			// With nothing to open, the launch shows a start image when allowed and one is found,
			// and otherwise opens the document manager.
			if ((newDocument == null) && (filePath == null)) {
				if ((FeatureChecker.getInstance().isNoStartImage())) {
					startDocumentManager();
				} else {
					if (FeatureChecker.getInstance().isJpReserveEn()) {
						BitmapDrawable bitmap = loadStartImage(StartViewType.startView_content);
						if (bitmap != null) {
							showStartPage(bitmap);
							return;
						} else {
							startDocumentManager();
						}
					} else {
						if (OfficeApp.getInstance().getAppStateStore().appPrefs.canHasStartPage) {
							BitmapDrawable bitmap = loadStartImage(StartViewType.startView_content);
							if (bitmap != null) {
								showStartPage(bitmap);
								return;
							} else {
								// No image was found, so canHasStartPage is cleared in appPrefs
								// and later checks go straight to the document manager.
								OfficeApp.getInstance().getAppStateStore().appPrefs.canHasStartPage = false;
								startDocumentManager();
							}
						} else {
							startDocumentManager();
						}
					}
				}
			} else {
				// When isJpDialogNeeded is true, the open is handed to a DocumentCloseListener on
				// the pay handler and waits for its onClose.
				if (OfficeApp.getInstance().isJpDialogNeeded(this)) {
					OfficeApp.getInstance().ensurePayHandler(this).setCloseListener(
							new DocumentCloseListener(this, filePath, newDocument));
				} else {
					openDocument(newDocument, filePath);
				}
			}
		} 
	}

	protected void onDestroy() {
		// Releases the pay handler that onCreate may have set up through ensurePayHandler.
		OfficeApp.getInstance().releasePayHandler();
		super.onDestroy();
	}
}
