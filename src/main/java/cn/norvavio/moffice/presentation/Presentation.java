/*
 * Runs the editor activity for one presentation deck. onCreate either calls loadDocument directly
 * or, when an earlier instance was stopped, restarts through restartAfterDelay; loading goes
 * through LoadDocumentThread, prepareSlides and generateThumbnail, which builds the slide list and
 * shows the first slide on the UI thread. The global PresentationState decides which UI
 * setPresentationState shows, what each key does and which close path runs, and closing ends in
 * closeActivity, closeAndFinish and exitState. Slide images are rendered lazily by
 * queueSlideSaveTasks into a TaskQueueRunner, and saving runs on worker threads that report back
 * through finishSave. The static fields currentInstance and lastStopped link successive instances.
 */
package cn.norvavio.moffice.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.multi.MultiDocumentActivity;
import cn.norvavio.moffice.common.beans.AnchorPopup;
import cn.norvavio.moffice.common.beans.DialogTracker;
import cn.norvavio.moffice.presentation.sharedplay.ui.SharedPlayConnect;
import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.presentation.ui.views.PasswordDialogs;
import cn.norvavio.moffice.presentation.ui.views.PptEditScrollView;
import cn.norvavio.moffice.presentation.ui.views.SlideMenuController;
import cn.norvavio.moffice.presentation.ui.views.SlideToolbar;
import cn.norvavio.moffice.presentation.ui.views.SlideView;
import cn.norvavio.moffice.presentation.ui.views.PresentationDialogs;
import cn.norvavio.moffice.presentation.ui.views.ContextMenuManager;
import cn.norvavio.moffice.presentation.ui.views.ViewManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.SlideTransition;
import unnamed.Slide;
import unnamed.IntPair;
import unnamed.IntTriple;
import unnamed.EditorView;
import unnamed.DeviceScreenMetrics;
import unnamed.FloatRect;
import unnamed.FileRecord;
import unnamed.Size;
import unnamed.BitmapMemoryManager;
import unnamed.ResourceCache;
import unnamed.ImageCache;
import unnamed.PresentationStorage;
import unnamed.PerfCounters;
import unnamed.TaskPriority;
import unnamed.SlideTransitionRenderer;
import unnamed.PresentationState;
import unnamed.SlideStatePrefs;
import unnamed.CloudShareHost;
import unnamed.ConnectionConfig;
import unnamed.ConnectionFactory;
import unnamed.DevicePlatform;
import unnamed.Event;
import unnamed.EventListener;
import unnamed.InternetShareHost;
import unnamed.ShareHost;
import unnamed.ShareplayContext;
import unnamed.SlideJumpMessage;
import unnamed.SppEndpoint;
import unnamed.SppMessage;
import unnamed.TransferParams;
import unnamed.PresentationSettings;
import unnamed.TaskQueueRunner;
import unnamed.SlideManager;
import unnamed.SlideBitmap;
import unnamed.QueuedTask;
import unnamed.SessionConstants;
import unnamed.ItemListController;
import unnamed.SlideListController;
import unnamed.SlideType;
import unnamed.SlideListConstants;
import unnamed.PageBitmapCache;
import unnamed.BitmapFileUtils;
import unnamed.LayoutUtils;
import unnamed.DirUtil;
import unnamed.PathUtil;
import unnamed.TabletUtils;
import unnamed.PayHelper;
import android.view.WindowManager;
import android.graphics.Color;

/**
 * Holds the paths, passwords, dirty and template flags of one open deck; LoadDocumentThread writes
 * several package fields while loading.
 */
public class Presentation extends MultiDocumentActivity
{
	/**
	 * Used both as the delay before restartAfterDelay reloads and as the wait before
	 * attachViewDelayed shows a popup after cancelling a transition.
	 */
	private static final int RESTART_DELAY_MS = 500;
	/**
	 * Used to centre one rectangle in another and to halve the file item's height in the open and
	 * close animations.
	 */
	private static final int HALF_DIVISOR = 2;
	/**
	 * Serves as the index of the second slide, the count above which a second slide exists, and
	 * the step from slide count to last index.
	 */
	private static final int SINGLE_SLIDE = 1;
	private static final String LOG_TAG = "pptcache";

	/**
	 * Static, so it is shared by every instance; set only in the same-mode branch of
	 * onConfigurationChanged.
	 */
	public static boolean configChanged = false;
	/**
	 * Set when onActivityResult gets any result code other than -1 (Activity.RESULT_OK).
	 */
	public static boolean activityResultFailed = false;

	public boolean configChangeDone = false;
	/**
	 * scheduleHide cancels the previous timer before making a new one, so only the latest
	 * auto-hide fires.
	 */
	private Timer pendingHideTimer = null;
	/**
	 * A daemon timer whose single task cancels it from inside, so it ends after one run.
	 */
	private Timer delayTimer = null;
	/**
	 * Set by markDirty and by a successful onActivityResult, cleared by clearDirty; back handling,
	 * closeWithAnim and the next instance's onCreate read it to decide whether to ask about
	 * saving.
	 */
	public boolean isDirty = false;
	/**
	 * Set in onStop and cleared in onDestroy; a new instance's onCreate compares it with itself to
	 * choose between a restart and a plain load.
	 */
	static Presentation lastStopped;
	/**
	 * Set first thing in onCreate; restartAfterDelay loads the document in this instance.
	 */
	static Presentation currentInstance;
	/**
	 * While false, onDestroy kills the whole process; onCreate sets it when it takes over from a
	 * stopped instance, so the old instance's destruction leaves the process running.
	 */
	static boolean instanceReused;
	/**
	 * Only the popup made last by attachView is kept; dismissPopupWindow closes that one.
	 */
	private AnchorPopup popupWindow;
	/**
	 * Created in loadDocument; queueSlideSaveTasks replaces its task list each time, and exitState
	 * stops it.
	 */
	private TaskQueueRunner loadTask;
	private PptEditScrollView editScrollView;
	/**
	 * When true, closeWithAnim and finishSave skip OfficeApp.handleExit and close at once;
	 * onActivityResult clears it on success.
	 */
	public boolean animPending = false;
	/**
	 * Created in loadDocument; most methods dereference it without a check, so they assume a
	 * document load has begun.
	 */
	PresentationController editorContext;
	/**
	 * Compared with TabletUtils.isTablet in onConfigurationChanged to choose between a full view
	 * rebuild and a relayout.
	 */
	private boolean inPadMode;
	/**
	 * The deck's path, read from the intent in onCreate and replaced by LoadDocumentThread for
	 * templates and by setFilePath after a rename.
	 */
	String filePath;

	/** The open deck, as the list of open documents names it: its path. */
	@Override
	public String getManagerName()
	{
		return filePath;
	}

	/** The start activity that opens this deck again when the user switches back to it. */
	@Override
	public String getTaskName()
	{
		return "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity";
	}

	@Override
	public FileRecord.FileType getDocumentType()
	{
		return FileRecord.FileType.PPT;
	}

	@Override
	public void finishTask()
	{
		finish();
	}

	@Override
	public void prepareResume()
	{
	}

	/**
	 * Directory of cached slide files; hasCachedSlide looks for a file named by the slide index
	 * inside it.
	 */
	String tempFilePath;
	/**
	 * In queueSlideSaveTasks, while true a slide thumbnail is recreated only when no cached file
	 * for that slide exists.
	 */
	boolean fileConverted = false;
	/**
	 * Set for the two template types; templates are left off the recent list, and the back key
	 * closes them without asking unless they are dirty.
	 */
	boolean isTemplate;
	/**
	 * Set from the edit-password dialog: closing it cancelled leaves the deck read-only, and
	 * restoreDisplayUi then only refreshes the selection.
	 */
	private boolean readOnly = false;
	/**
	 * Both passwords start empty and are passed to SlideManager.saveSlides on every save; the
	 * matching ...Set flags say whether each one is in use.
	 */
	private String openPassword = "";
	private String editPassword = "";
	boolean openPasswordSet = false;
	boolean editPasswordSet = false;
	/**
	 * Set by the set-password dialog's notifyDone and cleared after a pad-mode rebuild in
	 * onConfigurationChanged.
	 */
	private boolean pendingReset = false;
	private boolean saveSucceeded = false;
	/**
	 * Created by createSlideList after the first thumbnail exists, so it is null until then;
	 * getCurrentSlideIndex guards for that.
	 */
	SlideListController slideShow;
	/**
	 * Set when the user asks to leave; finishSave then closes the activity instead of only
	 * clearing the dirty state.
	 */
	public boolean exitRequested = false;
	/**
	 * Read from the "widgetIndex" intent extra (default 0) and passed to OfficeApp on every pause.
	 */
	private int widgetIndex;
	/**
	 * True while animateOpenSlide runs; closeActivity starts its shrink animation only when this
	 * is false.
	 */
	boolean midSlideAnimating = false;
	/**
	 * Makes onActivityResult request payment at most once per instance.
	 */
	private boolean payChecked = false;

	/**
	 * Used by LoadDocumentThread when the file needs an open password; checkPassword tests a guess
	 * with SlideManager.canOpenFile, and an accepted password is stored before loading continues.
	 */
	PasswordDialogs.FilePasswordCallback openDialogCallback = new PasswordDialogs.FilePasswordCallback()
	{
		@Override
		public boolean isEncrypted()
		{
			return false;
		}

		@Override
		public void onPasswordEntered(String paramAnonymousString)
		{
			setOpenPassword(paramAnonymousString);
			// prepareSlides renders the first slide and generateThumbnail posts its own UI work,
			// so it runs on a new thread rather than on the dialog's UI thread.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
				   Presentation.prepareSlides(Presentation.this);
				}
			}).start();
		}

		@Override
		public void onDialogClosed(boolean cancelled)
		{
		}

		@Override
		public boolean checkPassword(String paramAnonymousString)
		{
			return SlideManager.canOpenFile(paramAnonymousString);
		}

		@Override
		public void onCancel()
		{
			// Cancelling the open password ends the whole process, as there is no deck to show.
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		@Override
		public String getFilePath()
		{
			return filePath;
		}
	};
	/**
	 * Shown by prepareSlides when the deck is locked; checkPassword tests with
	 * SlideManager.canSaveFile, and an accepted password leads to generateThumbnail on a new
	 * thread.
	 */
	PasswordDialogs.FilePasswordCallback editDialogCallback = new PasswordDialogs.FilePasswordCallback()
	{
		@Override
		public boolean isEncrypted()
		{
			return true;
		}

		@Override
		public void onPasswordEntered(String paramAnonymousString)
		{
			setEditPassword(paramAnonymousString);
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					generateThumbnail();
				}
			}).start();
		}

		@Override
		public void onDialogClosed(boolean cancelled)
		{
			// A cancelled close leaves the deck read-only; the page controller then refreshes to
			// match.
			readOnly = cancelled;
			editorContext.getPageController().refreshState();
		}

		@Override
		public boolean checkPassword(String paramAnonymousString)
		{
			return SlideManager.canSaveFile(paramAnonymousString);
		}

		@Override
		public void onCancel()
		{
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		@Override
		public String getFilePath()
		{
			return filePath;
		}
	};
	/**
	 * Host for the set-password dialog opened by showPasswordDialog; it reads and writes the same
	 * password fields and flags that saving uses.
	 */
	private PasswordDialogs.PasswordDialogHost passwordCallback = new PasswordDialogs.PasswordDialogHost()
	{
		@Override
		public boolean hasEditPassword()
		{
			return editPasswordSet;
		}

		@Override
		public String getEditPassword()
		{
			return Presentation.this.getEditPassword();
		}

		@Override
		public void notifyDone(boolean paramAnonymousBoolean)
		{
			setPendingReset(paramAnonymousBoolean);
		}

		@Override
		public String getPassword()
		{
			return getOpenPassword();
		}

		@Override
		public boolean hasOpenPassword()
		{
			return openPasswordSet;
		}

		@Override
		public void setPassword(String p)
		{
		   // An empty string turns the open password off and any other value turns it on; either
		   // way the deck is marked dirty so the change is saved.
		   if ("".equals(p))
		         openPasswordSet = false;
		      else
		      {
		         openPasswordSet = true;
		      }
		      markDirty();
		      setOpenPassword(p);
		}

		@Override
		public void setEditPassword(String p)
		{
		   // Same rule as setPassword, for the edit password.
		   if ("".equals(p))
		         editPasswordSet = false;
		      else
		      {
		         editPasswordSet = true;
		      }
		      markDirty();
		      Presentation.this.setEditPassword(p);
		}
	};

	public static void onPreload()
	{
	}
	
	/**
	 * True when either the slide menu or the context menu is showing.
	 */
	private static boolean isAnyPopupShowing()
	{
		boolean menuShowing = SlideMenuController.getInstance().isShowing();
		return !ContextMenuManager.getInstance().isMenuShowing() ? menuShowing : true;
	}

	/**
	 * Closes both menus whether or not they are showing; callers check isAnyPopupShowing first
	 * where they need a result.
	 */
	public static void dismissAllPopups()
	{
		SlideMenuController shareCtrl = SlideMenuController.getInstance();
		shareCtrl.dismissMenu();
		ContextMenuManager contextMenu = ContextMenuManager.getInstance();
		contextMenu.dismissMenu();
	}

	/**
	 * Tears down the deck's state once: after the state becomes EXIT, later calls do nothing. Any
	 * throwable is only printed, so a failing step skips the rest and the caller still closes.
	 */
	private void exitState()
	{
		try
		{
			// The state check makes repeated calls from closeAndFinish and restartAfterDelay
			// no-ops.
			if (PresentationState.getCurrentState() != PresentationState.EXIT)
			{
				PresentationState.setState(PresentationState.EXIT);
				// an instance whose document load has not started (loadDocument, which makes the task) has none to stop
				if (loadTask != null)
					loadTask.stop();
				editorContext.getToolbarController().resetNotePanelVisibility();
				BitmapMemoryManager.getInstance().clearAll();
				ImageCache.dispose();
				DirUtil.ensureDir(BitmapFileUtils.getAppDir().toString());
				PresentationStorage.getInstance().clearTempDir();
				// Saves whether the page controller was visible; onStart reads it back and shows
				// the controller again.
				if(editorContext.getPageController().isVisible())
					SlideStatePrefs.savePptToolBarStatus(this, "Presentation", true);
				else
					SlideStatePrefs.savePptToolBarStatus(this, "Presentation", false);
				PerfCounters.dumpCounters();
				// The slide index is stored one-based: slide index 2 is saved as 3. onStart reads
				// it back for SlideStatePrefs.setCurrentIndex.
				SlideStatePrefs.saveLastRecordSlide(this, filePath, editorContext.getCurrentSlide() + 1);
				SlideStatePrefs.saveRandomState(this, filePath, SessionConstants.defaultIndex);
				if (PresentationSettings.showToolbar)
					PathUtil.notifyFileChanged(this, filePath);
				// an open that failed has ended already (LoadDocumentThread), leaving no deck to close
				SlideManager.endOpenFile();
				OfficeApp.getInstance().trackEvent(this, "ppt_app state:exit");
				OfficeApp.getInstance().trackEvent(this, "ppt_exit");
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Leaves full-screen display for editing: clears the window flags, shows the action bar and
	 * toolbar, and re-enables editing and the toolbar controller.
	 */
	private void restoreDisplayUi()
	{
		// setFlags with a value of 0 and FLAG_FULLSCREEN as the mask clears only that bit.
		getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().show();
		findViewById(R.id.ppt_edit_toolbar).setVisibility(View.VISIBLE);
		editorContext.getPageController().setEditable(true);
		slideShow.hideSlideBarAndRestore();
		editorContext.getToolbarController().setToolbarEnabled(true);
		// 8 equals View.GONE, so the note panel is hidden while editing.
		editorContext.getToolbarController().setNoteVisibility(8);
		editorContext.getToolbarController().refreshPanelState(true);
		// A read-only deck only refreshes the selection; an editable one reloads the slides when
		// the list is in normal mode.
		if (readOnly)
		{
			slideShow.refreshSelection();
		} else if (SlideListConstants.currentMode == SlideListConstants.modeNormal)
		{
			slideShow.refreshSlides();
		}
	}

	/**
	 * A dirty deck with no animation pending lets OfficeApp.handleExit run first on the UI thread:
	 * if it returns false the activity closes at once, otherwise it closes when handleExit runs
	 * the given runnable. The FLAG_ANIM extra picks the animated close.
	 */
	private void closeWithAnim()
	{
		if ((this.isDirty) && (!this.animPending))
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					if (!OfficeApp.getInstance().handleExit(Presentation.this, Presentation.this.filePath, new Runnable()
					{
						public void run()
						{
							Presentation.this.closeActivity(Presentation.this.hasExtraFlag("FLAG_ANIM"));
						}
					}))
						Presentation.this.closeActivity(Presentation.this.hasExtraFlag("FLAG_ANIM"));
				}
			});
		else
			closeActivity(hasExtraFlag("FLAG_ANIM"));
	}

	/**
	 * Runs off the UI thread after the slides are ready. With no slides it shows the return
	 * dialog; otherwise it renders slide 0 at the slide-area width, sizes the list from its
	 * aspect, and posts the UI work that builds the slide list and shows the first slide.
	 */
	final void generateThumbnail()
	{
		if (SlideManager.getSlideCount() <= 0)
		{
			runOnUiThread(new Runnable()
			{   
				public void run()
				{
					PresentationDialogs.showReturnDialog(Presentation.this);
				}
			});
		}else{
			try
			{  
				final SlideBitmap slideBitmap = SlideManager.getSlideBitmapByWidth(null, 0, editorContext.getSlideBounds().width(), false, true, true, true, TaskPriority.HIGH, Bitmap.Config.RGB_565);
				// The aspect is width over height: a 1024x768 render passes 1.333, which sets the
				// thumb size used just below.
				SlideListConstants.applyDimensions(slideBitmap.getWidth() * 1.0F / slideBitmap.getHeight(), this);
				String tag = "dismissProgressBar:" + System.currentTimeMillis();

				// The posted UI work uses only this scaled copy; the full-size render is written
				// to the default layer file and recycled after the post.
				final SlideBitmap thumbnail = SlideBitmap.wrapBitmap(Bitmap.createScaledBitmap(slideBitmap.getBitmap(), SlideListConstants.thumbWidth, SlideListConstants.thumbHeight, false));

				runOnUiThread(new Runnable()
				{
					public void run()
					{
						try {
							hideLoading();
							Presentation.createSlideList(Presentation.this, thumbnail);
							getEditorContext().getToolbarController().setToolbarEnabled(true);
							editorContext.setCurrentSlide(0);
							editorContext.getSlideController().getSlideView().relayoutSlide();
							Rect slideRect = editorContext.getSlideBounds();
							// Opened with FLAG_ANIM, the first slide starts in the upper half of
							// the file item's rectangle: an item from top 100 to bottom 300 gives
							// a start rect with bottom 200.
							if (hasExtraFlag("FLAG_ANIM"))
							{
								OfficeApp.getInstance();
								Rect rect1 = OfficeApp.getItemRect(Presentation.this, Presentation.this.filePath);
								Rect rect2 = new Rect(rect1);
								rect2.bottom = (rect1.top + rect1.height() / Presentation.HALF_DIVISOR);
								SlideBitmap firstSlide = loadSlideBitmap(null, 0, slideRect.width(), TaskPriority.HIGH, Bitmap.Config.RGB_565);
								editorContext.getSlideController().getSlideView().animateSlide(0, firstSlide, rect2);
								Presentation.animateOpenSlide(Presentation.this, rect1, slideRect, 200L);
							} else
							{
								SlideBitmap firstSlide = loadSlideBitmap(null, 0, slideRect.width(), TaskPriority.HIGH, Bitmap.Config.RGB_565);
								editorContext.getSlideController().getSlideView().animateSlide(0, firstSlide, slideRect);
								// Without the animation the state goes straight to EDIT_NORMAL;
								// with it, animateOpenSlide sets that state on its last frame.
								setPresentationState(PresentationState.EDIT_NORMAL);
							}
							slideShow.getVisibleCount();
							Presentation.onPreload();
							// Starts rendering the slides around slide 0 into the task runner.
							queueSlideSaveTasks(0);
							// Opened by the document manager's Play: the show starts from the first
							// slide, as the Slide show menu's "From the beginning" starts it.
							if (readBooleanExtra("ppt_play"))
							{
								setPresentationState(PresentationState.DISPLAY);
								editorContext.setPlaying(true);
								editorContext.startShowFrom(0);
								refreshLayout();
								getSlideView().setLayoViewScale(0f);
							}
						}catch (Throwable e) {
							e.printStackTrace();
						}
						
					}
				});
				BitmapFileUtils.writePng(slideBitmap.getBitmap(), BitmapFileUtils.getDefaultLayerPath());
				slideBitmap.recycleBitmap();

			}catch (Throwable e) {
				e.printStackTrace();
			} 
		}
	}

	/**
	 * Returns null for an index outside 0 to count minus 1, so index 5 of a 5-slide deck gives
	 * null. A bitmap passed in is erased to the slide background and reused by SlideManager.
	 */
	final SlideBitmap loadSlideBitmap(SlideBitmap slideBitmap, int index, int width, TaskPriority priority, Bitmap.Config config)
	{
		if ((index < 0) || (index >= SlideManager.getSlideCount()))
			return null;
		if ((slideBitmap != null) && (slideBitmap.getBitmap() != null))
			slideBitmap.getBitmap().eraseColor(getResources().getColor(R.drawable.ppt_slide_background));
		return SlideManager.getSlideThumbnail(slideBitmap, index, width, priority, config);
	}

	/**
	 * Draws one pixel outside the image on each side: (35,47,565,403) gives a stroke rectangle of
	 * (34,46,566,404).
	 */
	private static void drawBorder(Rect r, Canvas c, Paint p)
	{
		c.drawRect(new RectF(r.left - 1, r.top - 1, r.right + 1, 1 + r.bottom), p);
	}

	/**
	 * Removes the content from any current parent first, since an Android view can have only one
	 * parent. An anchor tagged SlideType.NEWPPT gets the popup centred; any other anchor gets it
	 * next to itself.
	 */
	private  void attachView(final View anchor, View content, boolean showAnimation)
	{
		ViewGroup parent = (ViewGroup) content.getParent();
		if (parent != null)
			 parent.removeView(content);

		          popupWindow = new AnchorPopup(anchor, content);
		        if((anchor.getTag()!=null)&&(anchor.getTag()).equals(SlideType.NEWPPT)){
		          popupWindow.showAtCenter(showAnimation);
		        }
		        else{
		        	 popupWindow.showAtAnchor(showAnimation);
		        }
	}

	// Grows the slide from the file thumbnail rectangle to the full slide area.
	static void animateOpenSlide(final Presentation presentation, Rect thumbRect, Rect slideRect, long duration)
	{
		// Set before the worker starts and cleared just before the last frame, so closeActivity
		// won't animate over this one.
		presentation.midSlideAnimating = true;
		final Rect centerRect = new Rect();
		// The start frame is the thumbnail's width centred in the slide area, with half the
		// thumbnail's height: slide left 0 and width 1000 with a 200-wide thumbnail gives left 400
		// and right 600.
		centerRect.left = (presentation.editorContext.getSlideBounds().left + (presentation.editorContext.getSlideBounds().width() - thumbRect.width()) / Presentation.HALF_DIVISOR);
		centerRect.top = (presentation.editorContext.getSlideBounds().top + (presentation.editorContext.getSlideBounds().height() - thumbRect.height()) / Presentation.HALF_DIVISOR);
		centerRect.right = (centerRect.left + thumbRect.width());
		centerRect.bottom = (centerRect.top + thumbRect.height() / Presentation.HALF_DIVISOR);
		// The frame count is the duration divided by PresentationSettings.maxHistory, in integer
		// division.
		final int steps = (int) duration / PresentationSettings.maxHistory;
		// The integer subtraction is divided before it becomes a float: a 1000-wide slide, a
		// 200-wide thumbnail and 10 steps give 80 pixels of growth per frame.
		final float dx = (slideRect.width() - thumbRect.width()) / steps;
		final float dy = (centerRect.top - presentation.editorContext.getSlideBounds().top) / steps;
		final float ratio = presentation.editorContext.getSlideBounds().height() * 1.0F / presentation.editorContext.getSlideBounds().width();
		final int thumbWidth = thumbRect.width();
		new Thread(new Runnable()
		{
			public void run()
			{
				for (int i = 0; i <= steps; i++)
				{
					//midSlideLocation 修正，要根据距顶部的距离值自动调整宽度值
					int totalDy = (int)dy * (i + 1);
					// After frame i the frame has grown (i+1) steps; moving left by half the
					// growth keeps it centred, so with dx 80 the first frame is 80 wider and 40
					// further left.
					int totalDx = (int)dx * (i + 1);
					final Rect midSlideLocation = new Rect();
					midSlideLocation.left = (centerRect.left - totalDx / Presentation.HALF_DIVISOR);
					midSlideLocation.top = (centerRect.top - totalDy);
					midSlideLocation.right = (midSlideLocation.left + totalDx + thumbWidth);
					// The height follows the width through the slide's height-to-width ratio, so a
					// 280-wide frame with ratio 0.75 is 210 high.
					midSlideLocation.bottom = (int) (midSlideLocation.top + (midSlideLocation.right - midSlideLocation.left) * ratio);
					presentation.runOnUiThread(new Runnable()
					{
						public void run()
						{
							presentation.editorContext.getSlideController().getSlideView().setMidSlideLocation(midSlideLocation);
							presentation.editorContext.getSlideController().getSlideView().invalidate();
						}
					});
					try
					{
						// About 40 ms per frame; the UI thread draws each frame in the meantime.
						Thread.sleep(40L);
					} catch (Exception localException2)
					{
					}
					// The last frame snaps to the full slide bounds and switches to EDIT_NORMAL on
					// the UI thread.
					if (i == steps)
					{
						presentation.midSlideAnimating = false;
						presentation.runOnUiThread(new Runnable()
						{
							public void run()
							{
								//设置state
								Rect slideSize = presentation.editorContext.getSlideBounds();
								presentation.editorContext.getSlideController().getSlideView().setMidSlideLocation(slideSize);
								presentation.editorContext.getSlideController().getSlideView().postInvalidate();
								presentation.setPresentationState(PresentationState.EDIT_NORMAL);
							}
						});
					}
				}
			}
		}).start();
	}

	static void createSlideList(Presentation presentation, SlideBitmap thumbnail)
	{
		// One page cache, seeded with the first thumbnail, is shared by the item list and the
		// slide list controller; the list is sized to the slide count at this moment.
		PageBitmapCache bitmapCache = new PageBitmapCache(thumbnail, presentation);
		int slideCount = SlideManager.getSlideCount();
		ItemListController itemList = new ItemListController(presentation, slideCount, bitmapCache);
		presentation.slideShow = new SlideListController(itemList, bitmapCache, presentation);
		presentation.editorContext.getToolbarController().setupListViews(presentation.slideShow);
	}

	/**
	 * The target is the activity that shows the loading overlay, which saveAndOpen can make a
	 * different instance. After the dirty flag is cleared, a pending exit closes the deck (through
	 * handleExit unless an animation is pending); otherwise the page controller is cleared and
	 * hidden.
	 */
	static void finishSave(final Presentation presentation, Presentation target)
	{
		target.hideLoading();
		presentation.clearDirty();
		if (presentation.exitRequested)
		{
			if (!presentation.animPending)
			{
				presentation.runOnUiThread(new Runnable()
				{
					public void run()
					{
						if (!OfficeApp.getInstance().handleExit(presentation, presentation.filePath, new Runnable()
						{
							@Override
							public void run()
							{
								presentation.closeActivity(presentation.hasExtraFlag("FLAG_ANIM"));
							}
						}))
						{
							presentation.closeActivity(presentation.hasExtraFlag("FLAG_ANIM"));
						}
					}
				});
			}
			else
			{
				presentation.closeActivity(presentation.hasExtraFlag("FLAG_ANIM"));
			}
		}
		else
		{
			presentation.editorContext.getPageController().clearDirty();
			presentation.editorContext.getPageController().hide();
		}
	}

	/**
	 * Does nothing in CLOSING or INIT. With an animation and a cached page-0 image it shows that
	 * image and, unless the open animation is still running, shrinks it to the file item over
	 * worker-thread frames and then calls closeAndFinish; without an animation or without the
	 * image it calls closeAndFinish at once.
	 */
	final void closeActivity(boolean showAnimation)
	{
		if ((PresentationState.getCurrentState() == PresentationState.CLOSING)
			|| (PresentationState.getCurrentState() == PresentationState.INIT))
			return;
		if (showAnimation)
		{
			SlideBitmap page0Bitmap = BitmapFileUtils.loadPageBitmap(0);
			if ((page0Bitmap != null) && (page0Bitmap.getBitmap() != null))
			{
				Rect slideRect = editorContext.getSlideBounds();
				editorContext.getSlideController().getSlideView().animateSlide(0, page0Bitmap, slideRect);
				editorContext.getToolbarController().resetNotePanelVisibility();

				final RectF cropRect = editorContext.getSlideController().getSlideView().getCropRect();
				if (!midSlideAnimating)
				{
					// CLOSING blocks any further closeActivity call while the frames run.
					setPresentationState(PresentationState.CLOSING);
					editorContext.getToolbarController().hideSlideViews();
					
					OfficeApp.getInstance();
					final Rect rect1 = OfficeApp.getItemRect(this, filePath);
					// 800 ms in 40 ms frames gives 20 steps.
					final int steps = (int) 800L / 40;
					final float dx = (cropRect.width() - rect1.width()) / steps;
					// The target height is half the item rectangle, matching the upper half the
					// open animation starts from.
					final float dy = (cropRect.height() - rect1.height() / Presentation.HALF_DIVISOR) / steps;
					// Per-step moves of the origin: crop left 100 and item left 20 over 20 steps
					// give 4 pixels per frame.
					final float sx = (cropRect.left - rect1.left) / steps;
					final float sy = (cropRect.top - rect1.top) / steps;
					Thread timer = new Thread(new Runnable()
					{
						public void run()
						{
							for (int i = 0; i <= steps; i++)
							{
								// Each frame applies (i+1) per-step amounts, each truncated to int
								// before it is multiplied.
								int totalDy = (int)dy * (i + 1);
								int totalDx = (int)dx * (i + 1);
								int totalSx = (int)sx * (i + 1);
								int totalSy = (int)sy * (i + 1);
								final Rect rect = new Rect();
								rect.left = (int)(cropRect.left - totalSx);
								rect.top = (int)(cropRect.top - totalSy);
								rect.right = (int)(rect.left +  cropRect.width() -totalDx);
								rect.bottom = (int)(rect.top +cropRect.height() -totalDy);
								runOnUiThread(new Runnable()
								{
									public void run()
									{
										editorContext.getSlideController().getSlideView().setMidSlideLocation(rect);
										editorContext.getSlideController().getSlideView().postInvalidate();
									}
								});
								try
								{
									Thread.sleep(40L);
								} catch (Exception e)
								{
								}
								// closeAndFinish is posted to the UI thread after the last frame.
								if (i == steps)
									runOnUiThread(new Runnable()
									{
										public void run()
										{
											closeAndFinish();
										}
									});
							}
						}
					});
					 timer.start();
				}
			} else
			{
				closeAndFinish();
			}
		} else
		{
			closeAndFinish();
		}
	}

	final boolean hasExtraFlag(String extra)
	{
		// Returns false when the intent has no extras; Bundle.getBoolean also gives false for an
		// absent key.
		Bundle b = getIntent().getExtras();
		boolean tmp = false;
		if (b != null)
			tmp = b.getBoolean(extra);
		return tmp;
	}

	/**
	 * Called on a worker thread from LoadDocumentThread or from the open-password callback. A
	 * locked deck asks for the edit password on the UI thread and continues in editDialogCallback;
	 * otherwise the first slide is rendered here.
	 */
	static void prepareSlides(final Presentation paramPresentation)
	{
		SlideManager.initSlideInfos();
		if (SlideManager.isLocked())
			paramPresentation.runOnUiThread(new Thread()
			{
				@Override
				public void run()
				{
					paramPresentation.editPasswordSet = true;
					PasswordDialogs.createPasswordPrompt(paramPresentation, paramPresentation.editDialogCallback).show();
				}
			});
		else
			paramPresentation.generateThumbnail();
	}

	/**
	 * Only with the toolbar setting on. On a worker thread it prepares conversion for the current
	 * path, renames the old temp directory to that path's temp path and stores the new path, which
	 * also informs the slide list.
	 */
	public final void saveRenamedFile()
	{
		if (!PresentationSettings.showToolbar)
			return;
		new Thread(new Runnable()
		{
			public void run()
			{
				// Both paths are read once, when the worker starts.
				String filePath = Presentation.this.filePath;
				String tempPath = Presentation.this.tempFilePath;
				PathUtil.prepareConversion(Presentation.this, filePath);
				String str2 = PathUtil.getTempPath(filePath);
				File localFile1 = new File(tempPath);
				File localFile2 = new File(str2);
				localFile1.renameTo(localFile2);
				String newTempPath = PathUtil.getTempPath(Presentation.this.filePath);
				Presentation.this.setTempFilePath(newTempPath);
				PathUtil.notifyFileChanged(Presentation.this, Presentation.this.filePath);
			}
		}).start();
	}

	public boolean isPendingReset()
	{
		return pendingReset;
	}

	public void showPasswordDialog()
	{
		PasswordDialogs.createPasswordSetDialog(this, passwordCallback).show();
	}

	public SlideView getSlideView()
	{
		return editorContext.getSlideController().getSlideView();
	}

	public SlideListController getSlideShow()
	{
		return slideShow;
	}

	public PptEditScrollView getScrollView()
	{
		return editScrollView;
	}

	public String getOpenPassword()
	{
		return openPassword;
	}

	public String getEditPassword()
	{
		return editPassword;
	}

	public boolean isTemplate()
	{
		return isTemplate;
	}

	public PresentationController getEditorContext()
	{
		return editorContext;
	}

	/** The format bar is the slide toolbar that the editor context keeps. */
	public SlideToolbar getFormatBar()
	{
		return editorContext.getToolbar();
	}

	/**
	 * The activity created last, set in onCreate; null before the first one.
	 */
	public static Presentation getInstance()
	{
		return currentInstance;
	}

	/**
	 * Returns the same slide list controller as getSlideShow.
	 */
	public SlideListController getSlideShowHolder()
	{
		return slideShow;
	}

	/**
	 * Draws a 600x853 white preview with slide 0 in the upper box (35,47)-(565,403) and slide 1 in
	 * the lower box (35,449)-(565,806), or a dashed outline there when the deck has one slide.
	 * Slide 0's height-to-width ratio picks one of four ways to fit the image into the boxes.
	 */
	public SlideBitmap buildPreviewBitmap()
	{
		SlideBitmap pageBitmap = BitmapFileUtils.loadPageBitmap(0);
		Rect localRect1 = new Rect(35, 47, 565, 403);
		Rect localRect2 = new Rect(35, 449, 565, 806);
		Rect localRect3 = new Rect();
		Rect localRect5 = new Rect();
		// The source rectangle starts as the whole page-0 bitmap; the widest and tallest cases
		// crop it.
		Rect localRect7 = new Rect(0, 0, pageBitmap.getWidth(), pageBitmap.getHeight());
		SlideBitmap preview = SlideBitmap.createBitmap(600, 853, Bitmap.Config.RGB_565);
		Canvas localCanvas = new Canvas(preview.getBitmap());
		localCanvas.drawColor(Color.WHITE);
		Paint localPaint1 = new Paint();
		localPaint1.setColor(-3684409);
		localPaint1.setStyle(Paint.Style.STROKE);
		localPaint1.setStrokeWidth(2.0F);
		Paint localPaint2 = new Paint();
		localPaint2.setColor(-3684409);
		localPaint2.setStyle(Paint.Style.STROKE);
		localPaint2.setStrokeWidth(2.0F);
		localPaint2.setPathEffect(new DashPathEffect(new float[]
		{ 10.0F, 10.0F }, 0.0F));
		// A 1024x768 slide gives 0.75 and takes the second case.
		float f2 = 1.0F * pageBitmap.getHeight() / pageBitmap.getWidth();
		// Very wide slides fill the whole box and lose their sides: a 1000x400 image gives a scale
		// of 356/400 = 0.89, and i1 = (1000 - 530/0.89)/2 = 202, so columns 202 to 798 are drawn.
		if (f2 < 0.5F)
		{
			localRect3.top = localRect1.top;
			localRect3.bottom = localRect1.bottom;
			localRect3.left = localRect1.left;
			localRect3.right = localRect1.right;
			float f3 = 1.0F * localRect1.height() / localRect7.height();
			int i1 = (int) ((localRect7.width() - localRect1.width() / f3) / 2.0F);
			localRect7.left = i1;
			localRect7.right = (pageBitmap.getWidth() - i1);
			drawBorder(localRect3, localCanvas, localPaint1);
			localCanvas.drawBitmap(pageBitmap.getBitmap(), localRect7, localRect3, null);
			pageBitmap.recycleBitmap();
			localRect5.left = localRect3.left;
			localRect5.right = localRect3.right;
			localRect5.top = localRect2.top;
			localRect5.bottom = localRect2.bottom;
			// Slide 1 comes from its cached file and is rendered at screen width when that file
			// has no bitmap.
			if (SlideManager.getSlideCount() > SINGLE_SLIDE)
			{
				SlideBitmap secondSlide = BitmapFileUtils.loadPageBitmap(SINGLE_SLIDE);
				if (secondSlide.getBitmap() == null)
					secondSlide = loadSlideBitmap(null, SINGLE_SLIDE, LayoutUtils.getScreenWidth(), TaskPriority.NORMAL, Bitmap.Config.RGB_565);
				drawBorder(localRect5, localCanvas, localPaint1);
				localCanvas.drawBitmap(secondSlide.getBitmap(), localRect7, localRect5, null);
				secondSlide.recycleBitmap();
			} else
			{
				localCanvas.drawRect(localRect5, localPaint2);
			}
		} else if (f2 <= 1.0F)
		{
			//修正高度值
			int targetHeight = (int) (localRect7.height() / (localRect7.width() * 1.0F / localRect1.width()));
			int offsetY = (int) ((localRect1.height() - targetHeight) * 1.0F / 2.0F);
			// A negative offset means the width-fitted image is taller than the box; 1024x768 fits
			// to 397 high, giving offsetY -20, and goes to the else branch.
			if (offsetY >= 0)
			{
				localRect3.left = localRect1.left;
				localRect3.right = localRect1.right;
				localRect3.top = (localRect1.top + offsetY);
				localRect3.bottom = (localRect3.top + targetHeight);
				drawBorder(localRect3, localCanvas, localPaint1);
				localCanvas.drawBitmap(pageBitmap.getBitmap(), localRect7, localRect3, null);
				pageBitmap.recycleBitmap();
				localRect5.left = localRect3.left;
				localRect5.right = localRect3.right;
				localRect5.top = (localRect2.top + offsetY);
				localRect5.bottom = (localRect5.top + targetHeight);
				if (SlideManager.getSlideCount() > SINGLE_SLIDE)
				{
					SlideBitmap slideBg = BitmapFileUtils.loadPageBitmap(SINGLE_SLIDE);
					if (slideBg.getBitmap() == null)
						slideBg = loadSlideBitmap(null, SINGLE_SLIDE, LayoutUtils.getScreenWidth(),
								TaskPriority.NORMAL, Bitmap.Config.RGB_565);
					drawBorder(localRect5, localCanvas, localPaint1);
					localCanvas.drawBitmap(slideBg.getBitmap(), localRect7, localRect5, null);
					slideBg.recycleBitmap();
				} else
				{
					localCanvas.drawRect(localRect5, localPaint2);
				}
			} else
			{
				// The width comes from the fitted height plus the negative offset: for 1024x768,
				// (397-20)/0.75 = 502, and offsetX = (530-502)/2 = 14.
				int targetWidth = (int) ((targetHeight + offsetY) / f2);
				int offsetX = (int) ((localRect1.width() - targetWidth) * 1.0F / 2.0F);
				localRect3.top = localRect1.top;
				localRect3.bottom = localRect1.bottom;
				localRect3.left = (localRect1.left + offsetX);
				localRect3.right = (localRect3.left + targetWidth);
				drawBorder(localRect3, localCanvas, localPaint1);
				localCanvas.drawBitmap(pageBitmap.getBitmap(), localRect7, localRect3, null);
				pageBitmap.recycleBitmap();
				localRect5.left = localRect3.left;
				localRect5.right = localRect3.right;
				localRect5.top = localRect2.top;
				localRect5.bottom = localRect2.bottom;
				if (SlideManager.getSlideCount() > SINGLE_SLIDE)
				{
					SlideBitmap localBitmap2 = BitmapFileUtils.loadPageBitmap(SINGLE_SLIDE);
					if (localBitmap2.getBitmap() == null)
						localBitmap2 = loadSlideBitmap(null, SINGLE_SLIDE, LayoutUtils.getScreenWidth(), TaskPriority.NORMAL,
								Bitmap.Config.RGB_565);
					drawBorder(localRect5, localCanvas, localPaint1);
					localCanvas.drawBitmap(localBitmap2.getBitmap(), localRect7, localRect5, null);
					localBitmap2.recycleBitmap();
				} else
				{
					localCanvas.drawRect(localRect5, localPaint2);
				}
			}
		} else if (f2 <= 2.0F)
		{
			// Tall slides are fitted to the box height: 768x1024 scales to 267 wide, and offsetX =
			// (530-267)/2 = 131 centres it; here the borders outline the whole boxes.
			int targetWidth = (int) (localRect7.width() / (localRect7.height() * 1.0F / localRect1.height()));
			int offsetX = (int) ((localRect1.width() - targetWidth) * 1.0F / 2.0F);
			localRect3.top = localRect1.top;
			localRect3.bottom = localRect1.bottom;
			localRect3.left = (offsetX + localRect1.left);
			localRect3.right = (targetWidth + localRect3.left);
			drawBorder(localRect1, localCanvas, localPaint1);
			localCanvas.drawBitmap(pageBitmap.getBitmap(), localRect7, localRect3, null);
			pageBitmap.recycleBitmap();
			localRect5.left = localRect3.left;
			localRect5.right = localRect3.right;
			localRect5.top = localRect2.top;
			localRect5.bottom = localRect2.bottom;
			if (SlideManager.getSlideCount() > SINGLE_SLIDE)
			{
				SlideBitmap localBitmap3 = BitmapFileUtils.loadPageBitmap(SINGLE_SLIDE);
				if (localBitmap3.getBitmap() == null)
					localBitmap3 = loadSlideBitmap(null, SINGLE_SLIDE, LayoutUtils.getScreenWidth(), TaskPriority.NORMAL,
							Bitmap.Config.RGB_565);
				drawBorder(localRect2, localCanvas, localPaint1);
				localCanvas.drawBitmap(localBitmap3.getBitmap(), localRect7, localRect5, null);
				localBitmap3.recycleBitmap();
			} else
			{
				localCanvas.drawRect(localRect2, localPaint2);
			}
		} else
		{
			localRect3.top = localRect1.top;
			localRect3.bottom = localRect1.bottom;
			localRect3.left = localRect1.left;
			localRect3.right = localRect1.right;
			// Very tall slides keep only their top: a 400x1000 image keeps its first 268 rows,
			// which fill the box at the box width.
			localRect7.bottom = (int) (localRect1.height() / (1.0F * localRect1.width() / localRect7.width()));
			drawBorder(localRect3, localCanvas, localPaint1);
			localCanvas.drawBitmap(pageBitmap.getBitmap(), localRect7, localRect3, null);
			pageBitmap.recycleBitmap();
			localRect5.left = localRect3.left;
			localRect5.right = localRect3.right;
			localRect5.top = localRect2.top;
			localRect5.bottom = localRect2.bottom;
			if (SlideManager.getSlideCount() > SINGLE_SLIDE)
			{
				SlideBitmap localBitmap4 = BitmapFileUtils.loadPageBitmap(SINGLE_SLIDE);
				if (localBitmap4.getBitmap() == null)
					localBitmap4 = loadSlideBitmap(null, SINGLE_SLIDE, LayoutUtils.getScreenWidth(), TaskPriority.NORMAL,
							Bitmap.Config.RGB_565);
				drawBorder(localRect2, localCanvas, localPaint1);
				localCanvas.drawBitmap(localBitmap4.getBitmap(), localRect7, localRect5, null);
				localBitmap4.recycleBitmap();
			} else
			{
				localCanvas.drawRect(localRect2, localPaint2);
			}
		}
		return preview;
	}

	/**
	 * With no path it shows a toast that depends on whether external storage is mounted, then
	 * finishes. Otherwise it builds the controller and wires the scroll view, shows the item
	 * thumbnail when FLAG_ANIM is set, shows the loading overlay and starts LoadDocumentThread.
	 */
	public void loadDocument()
	{
		if (filePath != null)
		{
			Bundle extras = getIntent().getExtras();
			final String templateType = extras.getString("TEMPLATETYPE");
			final String filePathArg = extras.getString("FILEPATH");
			// The template flag is set here too, so it holds before the loading thread sets it.
			if ((templateType != null) && (templateType.equals("TEMPLATE_TYPE_ONLINE")))
				isTemplate = true;
			else if ((templateType != null) && (templateType.equals("ppt")))
				isTemplate = true;
			editorContext = new PresentationController(this);
			editorContext.getPageController().setListener(editorContext.getToolbarController());
			editScrollView = ((PptEditScrollView) findViewById(R.id.et_number_numeric_checkbox01));
			editScrollView.setOnGestureTouchListener(editorContext.getSlideController().getSlideView());
			editScrollView.setVerticalScrollBarEnabled(true);
			editScrollView.setOnSizeChangedListener(editorContext.getSlideController().getSlideView());
			LayoutUtils.initScreenSize(this);
			if (hasExtraFlag("FLAG_ANIM"))
			{
				OfficeApp.getInstance();
				Rect rect = OfficeApp.getItemRect(this, filePath);
				editorContext.getSlideController().getSlideView().animateSlide(0, SlideBitmap.wrapBitmap(OfficeApp.getThumbnail(filePath).getBitmap()), rect);
			}
			showLoading();
			new LoadDocumentThread(this, templateType, filePathArg).start();
			
			// This runner's tasks are filled in later by queueSlideSaveTasks, after the first
			// slide is shown.
			this.loadTask = new TaskQueueRunner();
			this.loadTask.execute();
		} else
		{
			if (OfficeApp.isExternalStorageMounted())
				Toast.makeText(getApplicationContext(), getText(R.string.ppt_open_file_missing), Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getApplicationContext(), getText(R.string.ppt_storage_unavailable), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Tears down the stopped instance's state at once, then after 500 ms on the UI thread finishes
	 * that instance and loads the document in the current one.
	 */
	public void restartAfterDelay()
	{
		lastStopped.exitState();
		delayTimer = new Timer(true);
		delayTimer.schedule(new TimerTask()
		{
			public void run()
			{
				Presentation.this.runOnUiThread(new Runnable()
				{

					public void run()
					{
						delayTimer.cancel();
						Presentation.lastStopped.finish();
						Presentation.currentInstance.loadDocument();
					}
				});
			}
		}
		, RESTART_DELAY_MS);
	}

	public void stopSlideShow()
	{
		editorContext.getPageController().setEditable(true);
		editorContext.getPageController().show();
		slideShow.enterSelectMode();
		SlideMenuController.getInstance().getMenuView().hide();
	}
	
	public int getLeftPanelWidth(){
		return editorContext.getToolbarController().getListWidth();
	}
	
	public int getBottomPanelHeight(){
		return editorContext.getToolbarController().getListHeight();
	}

	/**
	 * Landscape takes the left list's width off the width; portrait takes the bottom list's height
	 * off the height; both take off the controller and status bar heights. A 1080x1920 portrait
	 * screen with a 120 controller, 60 status bar and 200 list gives 1080x1540.
	 */
	public Size getDisplaySize(){
		Size size = new Size();
		
    	if (this.getResources().getConfiguration().orientation == 
    			Configuration.ORIENTATION_LANDSCAPE)
        {
            size.setWidth(this.getResources().getDisplayMetrics().widthPixels
                    - getLeftPanelWidth());
            size.setHeight(this.getResources().getDisplayMetrics().heightPixels
                    - editorContext.getControllerHeight()-LayoutUtils.getStatusBarHeight(this));
        }
        else
        {
            size.setWidth(this.getResources().getDisplayMetrics().widthPixels);
            size.setHeight(this.getResources().getDisplayMetrics().heightPixels
                    -editorContext.getControllerHeight()
                    -LayoutUtils.getStatusBarHeight(this)
                    -getBottomPanelHeight());            
        }
    	return size;
	}

	/*判断是否为竖屏*/
	public boolean isPortrait(){
		// Any orientation other than landscape counts as portrait.
		return Configuration.ORIENTATION_LANDSCAPE != this.getResources().getConfiguration().orientation;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public int getCurrentSlideIndex() {
		// Gives 0 until the slide list exists.
		return (slideShow!=null?slideShow.getCurrentIndex():0);
	}
	
	public void saveDocument() {
		
		// In the pay version an unpaid user is asked to pay, and the save runs again only if
		// payment succeeded.
		if (OfficeApp.getInstance().isPayVersion()) {
            if (!OfficeApp.getInstance().isPaid("pay_p")) {
                OfficeApp.getInstance().requestPayment(this, new PayHelper.PayListener() {
                    @Override
                    public void onPayDone() {
                        if (OfficeApp.getInstance().isPaid("pay_p")) {
                            saveDocument();
                        }
                    }
                });
                return;
            }
        }
		
		// Decks that need a format conversion go to the rename-and-save dialog instead of being
		// saved in place.
		if (!SlideManager.needsFormatConversion(filePath))
        {
            showLoading();
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Saving runs off the UI thread with both passwords; success writes the
                    // preview thumbnail and moves the temp directory before finishSave runs on the
                    // UI thread, and failure hides the overlay and shows a toast.
                    saveSucceeded = SlideManager.saveSlides(getOpenPassword(), getEditPassword());
                    if (saveSucceeded)
                    {
                        BitmapFileUtils.saveBitmap(buildPreviewBitmap(), filePath, hasOpenPassword());
                        saveRenamedFile();
                        runOnUiThread(new Thread()
                        {
                            public void run()
                            {
                                Presentation.finishSave(Presentation.this, Presentation.this);
                            }
                        });
                    }
                    else
                    {
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                hideLoading();
                                Toast.makeText(Presentation.this, R.string.ppt_save_failed, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();
            // The save event is tracked when the worker starts, before its result is known.
            OfficeApp.getInstance().trackEvent(this, "ppt_save");
        }

        else
        {
            PresentationDialogs.showRenameAndSave(this);
        }
	}

	public void saveDocumentAs()
	{
	   // Same payment gate as saveDocument; once paid, a deck whose file no longer exists only
	   // shows a toast.
	   if (OfficeApp.getInstance().isPayVersion() && !OfficeApp.getInstance().isPaid("pay_p"))
	   {
	         OfficeApp.getInstance().requestPayment(this, new PayHelper.PayListener()
	         {
	            public void onPayDone()
	            {
	               if (OfficeApp.getInstance().isPaid("pay_p"))
	                  Presentation.this.saveDocumentAs();
	            }
	         });
	   }else {
	      OfficeApp.getInstance().trackEvent(this, "ppt_saveas");
	      if (!new File(filePath).exists()) {
	    	  Toast.makeText(this, getString(R.string.ppt_saveas_file_missing), Toast.LENGTH_SHORT).show();
	      } else
	      {
	         PresentationDialogs.showRenameAndSave(this);
	      }
	   }
	}           

	/**
	 * Keeps the activity's flag and the page controller's dirty mark in step; clearDirty resets
	 * both.
	 */
	public void markDirty()
	{
		isDirty = true;
		editorContext.getPageController().markDirty();
	}
	
	public void clearDirty()
	{
		isDirty = false;
		editorContext.getPageController().clearDirty();
	}
	
	/**
	 * Only in DISPLAY and EDIT_FULLSCREEN are the toggle button and bar restored.
	 */
	public void resumeDisplay()
	{
		if ((PresentationState.getCurrentState() == PresentationState.DISPLAY)
				|| (PresentationState.getCurrentState() == PresentationState.EDIT_FULLSCREEN))
		{
			editorContext.getToolbarController().showToggleButton();
			editorContext.getToolbarController().restoreBar();
		}
	}
	
	public void scheduleAutoHide()
	{
        scheduleHide(PresentationSettings.slideDelay);
	}
	
	/**
	 * Checks in order: a dirty template asks about saving; any other template, or no page
	 * controller, closes; unsaved page changes ask about saving; otherwise closeWithAnim.
	 */
	public void handleBackPress()
	{
		exitRequested = true;
		if ((isTemplate) && (isDirty))
		{
			PresentationDialogs.showSaveOnCloseDialog(this);
		} else if ((isTemplate) || (editorContext.getPageController() == null))
			closeActivity(hasExtraFlag("FLAG_ANIM"));
		else {
			if (editorContext.getPageController().hasChanges())
			{
				PresentationDialogs.showSaveOnCloseDialog(this);
				return;
			}
			closeWithAnim();
		}
	}

	public void refreshLayout()
	{
		editorContext.getSlideController().getSlideView().refreshLayout();
	}

	public void closeAndFinish()
	{
		// The deck state is torn down before the activity finishes.
		exitState();
		// The deck leaves the list of open documents; opened from the document manager, the user
		// goes back to it.
		openDocument();
		finish();
	}

	public String getTempFilePath()
	{
		return tempFilePath;
	}

	/**
	 * Sets the global state first, then adapts the window and panels to it; in every case it then
	 * shows the bottom bar, sizes the editor view to the display, fits its scale and renders. Any
	 * throwable is only printed.
	 */
	public void setPresentationState(final PresentationState state)
	{
		try
		{
			 PresentationState.setState(state);
		      OfficeApp.getInstance().trackEvent(this, "ppt_app state:" + state.toString());
		      editorContext.getToolbarController().updateNotePanelForMode();
		      switch (state){
		      case DISPLAY:
		    	  getSlideView().getEditorView().setKeepAspect(false);
		    	  // Slide show runs full screen and keeps the screen on.
		    	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		          getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		          // full screen also leaves out the title bar and the editor's toolbar
		          getActionBar().hide();
		          findViewById(R.id.ppt_edit_toolbar).setVisibility(View.GONE);
		          editorContext.getPageController().setEditable(false);
		          slideShow.refreshSelection();
		          editorContext.getToolbarController().hideSlideViews();
		          slideShow.expandListWidth();
		          editorContext.getToolbarController().showToggleButton();
		          editorContext.getToolbarController().setNoteVisibility(0);
		          editorContext.getSlideController().getSlideView().invalidateSlide();
		          getSlideView().resetLayout();
		          getSlideView().refreshView();
		          break;
		      // Saving shows the same editing UI as EDIT_NORMAL.
		      case  STATE_SAVING:
		      case  EDIT_NORMAL:
		    	  getSlideView().getEditorView().setKeepAspect(true);
		          // On slow devices the editing UI is restored 600 ms later, from the slide view's
		          // message queue.
		          if (OfficeApp.isSlowDevice()){
		        	  Runnable localRunnable = new Runnable()
		        	  {
		        		  public void run()
		        		  {
		        			  restoreDisplayUi();
		        		  }
		        	  };
		        	  editorContext.getSlideController().getSlideView().postDelayed(localRunnable, 600L);
		          }
		          else
		          {
		        	  restoreDisplayUi();
		          }
		          
		          break;
		      case  EDIT_FULLSCREEN:
		    	  // Full-screen editing resets the view offset to (0,0) and goes full screen, but
		    	  // unlike DISPLAY it does not keep the screen on and hides the notes.
		    	  IntPair intPair = new IntPair(0,0);
		    	  getSlideView().setOffset(intPair);
		          getSlideView().resetLayout();
		    	  getSlideView().getEditorView().setKeepAspect(false);
		    	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		          getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		          editorContext.getPageController().setEditable(false);
		          slideShow.refreshSelection();
		          editorContext.getToolbarController().hideSlideViews();
		          slideShow.expandListWidth();
		          editorContext.getToolbarController().showToggleButton();
		          editorContext.getToolbarController().setNoteVisibility(View.GONE);
		          break;
		      case FUN_SHARE_WEIBO:
		    	  // This state disables the toolbar, hides the page controller and restores the
		    	  // list's selection.
		    	  IntPair intPair1 = new IntPair(0,0);
		    	  getSlideView().setOffset(intPair1);
			      getSlideView().resetLayout();
		    	  getSlideView().getEditorView().setKeepAspect(false);
		    	  editorContext.getToolbarController().setToolbarEnabled(false);
		          editorContext.getPageController().setEditable(false);
		          editorContext.getPageController().hide();
		          slideShow.restoreSelection();
		          editorContext.getToolbarController().updateNotePanelForMode();
		    	  break;
		      default:
		               break; 
		      }
		      setBottomBarVisible(true);
		      getSlideView().getEditorView().setSize(getResources().getDisplayMetrics().widthPixels,
								getResources().getDisplayMetrics().heightPixels);
		      getSlideView().getEditorView().setScale(getSlideView().getEditorView().computeFitScale());
		      getSlideView().getEditorView().centerSelection();
		      FloatRect localFloatRect = getSlideView().getEditorView().getViewBounds();
		      getSlideView().getEditorView().getRenderer().render(localFloatRect, null);
		}catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		}
	}

	/**
	 * Works like saveDocument, but the overlay and finishSave use the given target, and with
	 * restart set the activity reloads through restartAfterDelay once the save is finished. A deck
	 * that needs conversion gets the save-as dialog on the target instead.
	 */
	public void saveAndOpen(final Presentation target, final boolean restart)
	{
		if (SlideManager.needsFormatConversion(filePath))
		{ 
			PresentationDialogs.showSaveAsDialog(target, this);
		}else{
			target.showLoading();
			new Thread(new Runnable()
			{
				public void run()
				{
					saveSucceeded = SlideManager.saveSlides(getOpenPassword(), getEditPassword());
					if (saveSucceeded)
					{
						BitmapFileUtils.saveBitmap(buildPreviewBitmap(), filePath, hasOpenPassword());
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								Presentation.finishSave(Presentation.this, target);
								if(restart){
									restartAfterDelay();
								}
							}
						});
					}
					else
					{
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								target.hideLoading();
								Toast.makeText(Presentation.this, R.string.ppt_save_failed, Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}).start();
			OfficeApp.getInstance().trackEvent(this, "ppt_save");
		}
		
	}

	public boolean hasOpenPassword()
	{
		return openPasswordSet;
	}

	public void attachViewAnimated(View anchor, View content)
	{
		attachView(anchor, content, true);
	}

	public void attachViewDelayed(final View anchor, final View content)
	{
		// A popup asked for during a slide transition waits until 500 ms after the transition is
		// cancelled.
		if (editorContext.getSlideController().getSlideView().isTransitioning())
		{
			editorContext.getSlideController().getSlideView().cancelTransition();
			editorContext.getSlideController().getSlideView().postDelayed(new Runnable()
			{
				public void run()
				{
					attachView(anchor, content, true);
				}
			}, RESTART_DELAY_MS);
		} else
		{
			attachView(anchor, content, true);
		}
	}
	/**
	 * Does nothing before the toolbar controller exists. Showing repositions the toolbar only in
	 * EDIT_NORMAL with an existing current slide; hiding also hides the bottom bar in portrait.
	 */
	public void setBottomBarVisible(boolean show){
		if(editorContext.getToolbarController() == null)
			return;
		if(show){
	    	findViewById(R.id.et_prot_sheet_edit_obj).setVisibility(View.VISIBLE);
	    	if(PresentationState.EDIT_NORMAL == PresentationState.getCurrentState()
	    			&& SlideManager.getPresentation().hasSlideAt(editorContext.getCurrentSlide())){
	    		editorContext.updateToolbarPosition();
	    	}
	    }else {
	    	findViewById(R.id.et_prot_sheet_edit_obj).setVisibility(View.INVISIBLE);
	    	if(isPortrait()){
	    		editorContext.getToolbarController().getBottomBar().setVisibility(View.INVISIBLE);
	    	}
	   }
	}
	public void setPendingReset(boolean paramBoolean)
	{
		pendingReset = paramBoolean;
	}

	public void setTemplate(boolean paramBoolean)
	{
		isTemplate = paramBoolean;
	}

	/**
	 * Also tells the slide list, so slideShow must already exist.
	 */
	public void setTempFilePath(String paramString)
	{
		tempFilePath = paramString;
		slideShow.onPathChanged(paramString);
	}

	public void setOpenPassword(String p1)
	{
		openPassword = p1;
	}

	public void setEditPassword(String p1)
	{
		editPassword = p1;
	}

	public void setPanelState(int state)
	{
		editorContext.getToolbarController().updateNavButtons(state);
	}

	/**
	 * Lets any thread ask for slide rendering; the queue is rebuilt on the UI thread.
	 */
	public void scheduleSlideTask(final int slideIndex)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				queueSlideSaveTasks(slideIndex);
			}
		});
	}

	/**
	 * Renders the slide at screen width, writes it to the slide's file when it has a file name,
	 * gives the bitmap to the slide list, then recycles it.
	 */
	public void cacheSlideBitmap(final int slideIndex)
	{   
		SlideBitmap slideBitmap = SlideManager.getSlideThumbnail(null, slideIndex, 
				LayoutUtils.getScreenWidth(), TaskPriority.HIGH, Bitmap.Config.RGB_565);
		if (SlideManager.getSlideFileName(slideIndex) != null)
			BitmapFileUtils.writePng(slideBitmap.getBitmap(), SlideManager.getSlideFileName(slideIndex));
		slideShow.saveThumbnail(slideIndex, slideBitmap.getBitmap());
		slideBitmap.recycleBitmap();
	}

	public void dispatchGestureEvent(MotionEvent event)
	{
		// Touches go nowhere while the laser pen is active.
		if (editorContext.getToolbarController().isLaserPenActive())
			return;
		editorContext.getSlideController().getSlideView().handleTouch(event);
	}
	/**
	 * Only in DISPLAY and EDIT_FULLSCREEN: replaces any pending timer, and after the delay leaves
	 * slide mode and closes every popup on the UI thread.
	 */
	public void scheduleHide(int delay){
		if ((PresentationState.getCurrentState() == PresentationState.DISPLAY)
				|| (PresentationState.getCurrentState() == PresentationState.EDIT_FULLSCREEN))
		{
			if (pendingHideTimer != null)
				pendingHideTimer.cancel();
			pendingHideTimer = null;
			pendingHideTimer = new Timer();
			pendingHideTimer.schedule(new TimerTask() {
		        @Override
		        public void run() {
		        	Presentation.this.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							getEditorContext().getToolbarController().exitSlideMode();
							dismissPopupWindow();
							Presentation.dismissAllPopups();
						}

					});
		        }
		    }, delay);
		}
	}
	/**
	 * Rebuilds the render queue around slideIndex: it finds the run of loaded slides through it,
	 * widens that run by two on each side, clamps it to the deck and puts slideIndex first. With
	 * 10 slides, slide 4 and none loaded, high stays at 10, so tasks cover 2 to 9 in the order
	 * 4,3,2,5,6,7,8,9; with slides 3 to 5 loaded they cover 1 to 7 as 4,2,3,1,5,6,7.
	 */
	public void queueSlideSaveTasks(int slideIndex)
	{   
		 Log.i(LOG_TAG, "enter addTaskToSaveSildes and focusindex:"+slideIndex);
		// Nothing is queued when the preload setting is off.
		if (!PresentationSettings.preloadSlides)
			return;
		int high = SlideManager.getSlideCount();
		int low = slideIndex;
		for (int i = slideIndex; (i >= 0) && (slideShow.isLoaded(i)); i--)
		{
			low = i;
		}
		for (int i = slideIndex; (i <= SlideManager.getSlideCount()) && (slideShow.isLoaded(i)); i++)
		{
			high = i;
		}
		high += 2;
		int start = low - 2;
		if (high >= SlideManager.getSlideCount())
			high = SlideManager.getSlideCount() - SINGLE_SLIDE;
		if (start < 0)
			start = 0;

		ArrayList<QueuedTask> runnables = new ArrayList<QueuedTask>();
		for (int i = start; i <= high; i++)
		{
			int iIndex;
			// The first slot takes slideIndex, and the slot that would hold slideIndex takes
			// start, so each index is queued once.
			if (i == start)
				iIndex = slideIndex;
			else if (i != slideIndex)
				iIndex = i;
			else
				iIndex = start;

			final int taskIndex = iIndex;
			Object r = new QueuedTask()
			{  
				@Override
				public Object runTask()
				{
					// A slide with a file that isn't marked rendered only gets a new thumbnail
					// when it is dirty; every other slide is rendered again.
					if ((SlideManager.hasFileName(taskIndex)) && (!SlideManager.isSlideRendered(taskIndex)))
					{
						if (SlideManager.isSlideDirty(taskIndex))
						{
							slideShow.createThumbnail(taskIndex);
						}
					} else
					{
						Log.i(LOG_TAG, "loadSlideBitmapObj index:"+taskIndex);
						if (SlideManager.isSlideRendered(taskIndex))
						{
							SlideManager.setSlideRendered(taskIndex,false);
						}
						SlideBitmap oSBitmap = loadSlideBitmap(null, taskIndex, LayoutUtils.getScreenWidth(), TaskPriority.NORMAL,Bitmap.Config.RGB_565);
						final String fileName;
						if ((oSBitmap != null)&& (oSBitmap.getBitmap() != null))
						{
							// The name is the slide index, an underscore and the current time in
							// milliseconds, so each render writes a new file.
							fileName = BitmapFileUtils.getAppDir() + "/" + taskIndex + "_" + String.valueOf(System.currentTimeMillis());
							BitmapFileUtils.writePng(oSBitmap.getBitmap(),fileName);
							oSBitmap.recycleBitmap();
							SlideManager.setSlideFileName(taskIndex, fileName);
							// The first slide also saves the file's preview when the app has no
							// thumbnail ready for this path.
							if ((taskIndex == 0) && (!OfficeApp.getInstance().isThumbnailReady(Presentation.this.filePath, unnamed.ServerConfig.AppId.appID_presentation)))
								BitmapFileUtils.saveBitmap(buildPreviewBitmap(), Presentation.this.filePath, Presentation.this.hasOpenPassword());
							
							 Slide localSlideData = SlideManager.getSlideData(taskIndex);
							 if (localSlideData!=null){
							    SlideManager.setSlideTransition(taskIndex, new SlideTransition(localSlideData, SlideManager.getSlideNotes(taskIndex)));
							 }
							 
							 boolean bSlideHidden = SlideManager.isSlideHidden(taskIndex);
							 // A hidden slide is marked locked, and a shown one unlocked.
							 SlideManager.setSlideLocked(taskIndex, bSlideHidden);
							 // Same as !fileConverted || !hasCachedSlide(taskIndex): a thumbnail
							 // is created unless a converted deck already has that slide cached.
							 if ((!fileConverted)||(fileConverted&&(!hasCachedSlide(taskIndex))))
							 {
								 slideShow.createThumbnail(taskIndex);
							 }
							 // During a show only the slide on screen is updated, through a
							 // transition from the previous slide when one applies and otherwise
							 // by showing the new image.
							 if ((PresentationState.getCurrentState() == PresentationState.DISPLAY)){
								 Presentation.this.runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											if (taskIndex == editorContext.getCurrentSlide())
											  {
												editorContext.getSlideController().getSlideView().getTransitionRenderer();
										        
												if ((SlideTransitionRenderer.needsTransition(taskIndex, editorContext.getPreviousSlide()))){
										          editorContext.getSlideController().getSlideView().animateSlide(editorContext.getPreviousSlide(), editorContext.getCurrentSlide());
												}
										        else
										        {
										        	editorContext.getSlideController().getSlideView().getTransitionRenderer()
										        			.setSlideImage(BitmapFileUtils.loadPageBitmap(editorContext.getCurrentSlide()));
										        	editorContext.getSlideController().getSlideView().invalidate();
										        }
										     }
										}
									});
							 }
							 // While editing, the slide on screen shows its new image too, with the edits.
							 else if (PresentationState.getCurrentState() == PresentationState.EDIT_NORMAL)
							 {
								 Presentation.this.runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											// a slide that an undo has taken out since has no image to show
											if (taskIndex == editorContext.getCurrentSlide() && SlideManager.hasFileName(taskIndex))
											{
												editorContext.getSlideController().getSlideView().getTransitionRenderer()
														.setSlideImage(BitmapFileUtils.loadPageBitmap(taskIndex));
												editorContext.getSlideController().getSlideView().invalidate();
											}
										}
									});
							 }
						}
					}
					return null;
				}
			};
			runnables.add((QueuedTask)r);
		}
		// Replaces the runner's previous task list.
		this.loadTask.setTasks(runnables);
	}
	public boolean hasCachedSlide(int paramInt)
	{
		// Looks for a file named by the slide index inside the temp directory.
		return new File(tempFilePath +"/"+ paramInt).exists();
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	/**
	 * A result of -1 (Activity.RESULT_OK) marks the deck dirty and clears animPending, asking for
	 * payment once in an unpaid pay version; any other result sets activityResultFailed. Request 5
	 * then opens the export dialog with its pending type and request 6 with the returned data URI,
	 * each only on success.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == -1)
		{
			if ((!payChecked) && (OfficeApp.getInstance().isPayVersion()))
			{
				if (!OfficeApp.getInstance().isPaid("pay_p"))
				{
					OfficeApp.getInstance().requestPayment((Activity) this, (PayHelper.PayListener) null);
					payChecked = true;
				}
			}
			isDirty = true;
			this.animPending = false;
		}else {
			activityResultFailed = true;
		}
		 switch (requestCode){
		 case 5:
			 if (resultCode == -1)
		     {
		        SlideMenuController.ExportDialog.open( SlideMenuController.ExportDialog.getPendingType(), this);
		     }
			break;
		 case 6:
			 if (resultCode == -1)
		      {
		        SlideMenuController.ExportDialog.open(data.getData(), this);
		        break;
		      }
		      break;
		 default:
			 break;
		}	
	}

	/**
	 * When tablet mode has changed, the views are rebuilt from the layout and, 300 ms later, the
	 * state is applied again and the editor returns to its slide (or closes in INIT). Otherwise
	 * popups are dismissed and the current state's layout is applied again, except while CLOSING.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{    
		
		super.onConfigurationChanged(newConfig);
		boolean wasInPadMode = this.inPadMode;
	      this.inPadMode = TabletUtils.isTablet(this);
	      if (wasInPadMode != this.inPadMode)
	      {
	      // Every tracked dialog closes first, as the views are about to be rebuilt.
	      DialogTracker.dismissAll();
			try
			{
				 boolean wasAnimating = false;
				if ((editorContext != null)&& (editorContext.getSlideController() != null)
							&& (editorContext.getSlideController().getSlideView() != null))
					{
						SlideView slideview = editorContext.getSlideController().getSlideView();
						slideview.cancelTransition();
						slideview.release();
						wasAnimating=slideview.isAnimating(); 
					}
					// Unsaved changes are read before the views are rebuilt and marked again
					// afterwards.
					boolean hasChanges = editorContext.getPageController().hasChanges();
					// Reloads the same content view as onCreate.
					setContentView(2130903198);
					LayoutUtils.initScreenSize(this);
					editorContext.reinitViews();
					editorContext.getToolbarController().setupListViews(this.slideShow);
					editorContext.getPageController().setListener(editorContext.getToolbarController());
					if (hasChanges)
						editorContext.getPageController().markDirty();
					editScrollView = ((PptEditScrollView) findViewById(R.id.et_number_numeric_checkbox01));
					editScrollView.setOnGestureTouchListener(editorContext.getSlideController().getSlideView());
					editScrollView.setVerticalScrollBarEnabled(true);
					editScrollView.setOnSizeChangedListener(editorContext.getSlideController().getSlideView());
					if (editorContext.getToolbarController().isSlideListShowing())
						editorContext.getToolbarController().setToolbarEnabled(true);
					 DeviceScreenMetrics.refresh();
					if (PresentationState.getCurrentState() != PresentationState.INIT)
					{
						editorContext.getSlideController().getSlideView().relayoutSlide();
						IntPair pair = new IntPair(-1, -1);
						editorContext.getSlideController().getSlideView().getEditorView().setSize(pair);
					}
					
					if (!wasAnimating)
						editorContext.getSlideController().getSlideView().refreshLayout();
					editorContext.getSlideController().getSlideView().cancelTransition();
					pendingReset = false;
			}catch (Throwable error){
				error.printStackTrace();
			}
			
			if (PresentationState.getCurrentState() == PresentationState.STATE_SAVING)
			    showLoading();
			editorContext.getSlideController().getSlideView().postDelayed(new Runnable()
			{
				
				public void run()
				{
				// Applying the current state again makes the rebuilt views match it.
				setPresentationState(PresentationState.getCurrentState());
				if (PresentationState.getCurrentState() == PresentationState.FUN_SHARE_WEIBO)
					SlideMenuController.getInstance().refreshMenu();
				if (PresentationState.getCurrentState() == PresentationState.INIT)
					closeAndFinish();
				else
					getEditorContext().gotoSlide(getEditorContext().getCurrentSlide());
				}
			}, 300L);
	      }else{
	         // A tablet overlay is closed and shown again so it fits the new configuration.
	         if ((TabletUtils.isTablet(this)) && (ViewManager.getInstance().isOverlayShowing()))
	         {
	            ViewManager.getInstance().dismissOverlay();
	            ViewManager.getInstance().show(this);
	         }
	         if (isAnyPopupShowing()){
	            dismissAllPopups();
	         }
	       
	      if(PresentationState.getCurrentState()== PresentationState.INIT){
	    	  {
	    		  if (hasExtraFlag("FLAG_ANIM"))
	                 {
	    			  OfficeApp.getInstance();
	                    final  Rect rect = OfficeApp.getItemRect(this, filePath);
	                    editorContext.getSlideController().getSlideView().animateSlide(0,SlideBitmap.wrapBitmap(OfficeApp.getThumbnail(filePath).getBitmap()), rect);
	                    editorContext.getSlideController().getSlideView().invalidate();
	                 }
	    	  }
	    
	      }else {
	    	  if(PresentationState.getCurrentState()== PresentationState.CLOSING)
	    		  return;
	    	  final Rect rect =editorContext.getSlideBounds(); 
	    	  setPresentationState(PresentationState.getCurrentState());
	    	  if(editorContext.getSlideController().getSlideView().isZoomed())
	    		   editorContext.setViewMode(4);
	    
	    	  if(editorContext.getSlideController().getSlideView().getTransitionRenderer().getAnimator() != null){
	    		  editorContext.getSlideController().getSlideView().getTransitionRenderer().getAnimator().startAnimation();
	    	  }
	    	  if(editorContext.getSlideController().getSlideView().isZoomed()){
	    		  editorContext.getSlideController().getSlideView().applyZoomRect(rect);
	    		  editorContext.getSlideController().getSlideView().invalidateSlide();
	    	  }else {
	    		  editorContext.getSlideController().getSlideView().relayoutSlide();
	    		  editorContext.getSlideController().getSlideView().invalidateSlide();
	    	  }
	    	  if (SlideManager.getPresentation().hasSlideAt(editorContext.getCurrentSlide())) {
	    	        editorContext.updateToolbarPosition();
	    	      }
	    	  // Both flags are set once the same-mode relayout has finished.
	    	  configChanged =true;
	    	  configChangeDone =true;
	      
		    }
	      }
	}

	/**
	 * Records itself as the current instance before anything else. A viewer with no file goes to
	 * the connect screen. Otherwise the state is set to INIT and the deck is either loaded
	 * directly or taken over from a stopped instance: dirty ones are offered a save first, clean
	 * ones restart. Shared play, pad mode and the widget index are set up afterwards.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		currentInstance = this;
		String  tag = "enter oNCreate:" + System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		this.filePath = OfficeApp.getInstance().getIntentFilePath(this);
		isSharedPlayConnect = readBooleanExtra("ppt_sharedplayConnect");
		// The home screen's join entry comes with no file: the viewer types the session number first.
		if (isSharedPlayConnect && filePath == null)
		{
			startActivity(new Intent(this, SharedPlayConnect.class));
			finish();
			return;
		}
		setContentView(2130903198);
		OfficeApp.getInstance().initForActivity(this);		
		PresentationState.setState(PresentationState.INIT);
		// Records the UI thread's id.
		EditorView.instanceCounter=Thread.currentThread().getId();
		AppConfig.context = OfficeApp.getInstance().getApplicationContext();
		String time2 = "on create time 2:" + System.currentTimeMillis();
		
		 // Taking over from another stopped instance sets instanceReused, so that instance's
		 // onDestroy leaves the process running.
		 if ((lastStopped != null) && !lastStopped.equals(this))
		{
			instanceReused=true;
			if (lastStopped.isDirty)
			{
				PresentationDialogs.showSaveBeforeExit(this, lastStopped);
			} else
			{
				this.restartAfterDelay();
			}
		}else {
			this.loadDocument();
		}
		startSharedPlay();
		inPadMode = TabletUtils.isTablet(this);
		Intent intent = getIntent();
		if (intent != null){
			widgetIndex = intent.getIntExtra("widgetIndex", 0);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
        // A viewer's received copy is deleted when the activity ends, and the time is written to
        // the "sharedplay" preferences.
        if (isSharedPlayConnect && filePath != null) {
            File f = new File(filePath);
            if (f.exists()) {
                f.delete();
            }
            long saveTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = getSharedPreferences(
                    "sharedplay", MODE_PRIVATE).edit();
            editor.putLong("save_time", saveTime);
            editor.commit();
        }
		if (sharedPlayHost != null)
			sharedPlayHost.stop();
		OfficeApp.getInstance().onDestroyCleanup(this);
		// Without a takeover the process ends with the activity; the static flags are then reset
		// for the next instance.
		if (!instanceReused)
			android.os.Process.killProcess(android.os.Process.myPid());
		instanceReused = false;
		lastStopped = null;
	}

	/**
	 * In INIT, back closes at once. In editing states, saving and closing swallow every key, and
	 * back closes layers in order: menus, overlay, toolbar popup, unsaved changes, dirty template,
	 * then the deck. In DISPLAY, EDIT_FULLSCREEN and FUN_SHARE_WEIBO, back returns to editing,
	 * arrows and page keys change slide and menu toggles the slide list.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		String  tag = "onKeyDown:" + keyCode;
		
		if ((PresentationState.getCurrentState() == PresentationState.INIT) && (keyCode == KeyEvent.KEYCODE_BACK)){
			closeAndFinish();
			return true;
		}
		
		if ((PresentationState.getCurrentState() != PresentationState.DISPLAY) && (PresentationState.getCurrentState() != PresentationState.EDIT_FULLSCREEN) && (PresentationState.getCurrentState() != PresentationState.FUN_SHARE_WEIBO)){
			if ((PresentationState.getCurrentState() == PresentationState.STATE_SAVING) || (PresentationState.getCurrentState() == PresentationState.CLOSING)){
				return true;
			}
			if (editorContext != null)
				editorContext.getSlideController().getSlideView().refreshLayout();
			
			switch (keyCode)
			{
			case  KeyEvent.KEYCODE_BACK:
				if (isAnyPopupShowing()){
					dismissAllPopups();
					return true;
				}
				if (ViewManager.getInstance().isOverlayShowing()){
					ViewManager.getInstance().dismissOverlay();
					return true;
				}
				boolean popupShown = (editorContext != null && editorContext.getToolbarController() != null)
						? editorContext.getToolbarController().isPopupShown() : false;
				if (popupShown)
				{
					editorContext.getToolbarController().dismissPopup();
					return true;
				}
				if (!isTemplate && editorContext.getPageController() != null && editorContext.getPageController().hasChanges())
				{
					PresentationDialogs.showSaveOnCloseDialog(this);
					exitRequested = true;
					return true;
				}
				if (isTemplate && isDirty)
				{
					PresentationDialogs.showSaveOnCloseDialog(this);
					exitRequested = true;
					return true;
				}
				if (editorContext.getPageController() != null && !editorContext.getPageController().hasChanges())
				{
					closeWithAnim();
					return true;
				}
				closeActivity(hasExtraFlag("FLAG_ANIM"));
				return true;
			default:
				break;
			}
		}else{
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if ((PresentationState.getCurrentState() != PresentationState.DISPLAY) && (PresentationState.getCurrentState() != PresentationState.EDIT_FULLSCREEN) && (PresentationState.getCurrentState() != PresentationState.FUN_SHARE_WEIBO)){
					handleBackPress();
					return true;
				}
				if (editorContext.getToolbarController().isSlideListShowing()){
					editorContext.getToolbarController().exitSlideMode();
					return true;
				}
				editorContext.getSlideController().getSlideView().setLayoViewScale(0.0F);
				if (PresentationState.getCurrentState() == PresentationState.DISPLAY) 
					editorContext.getSlideController().getSlideView().getGestureHandler().clearGesture();
				if (PresentationState.getCurrentState() == PresentationState.FUN_SHARE_WEIBO){
					this.stopSlideShow();
				}
				setPresentationState(PresentationState.EDIT_NORMAL);
				return true;
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DEL:
			// Previous-slide keys fall through to return false, as next-slide keys do, so both
			// stay unconsumed.
			case KeyEvent.KEYCODE_PAGE_UP:
				editorContext.getSlideController().getSlideView().getGestureHandler().clearGesture();
				editorContext.previousSlide();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_PAGE_DOWN:
				editorContext.getSlideController().getSlideView().getGestureHandler().clearGesture();
				editorContext.nextSlide();
				return false;
			case KeyEvent.KEYCODE_MENU:
				if (editorContext.getToolbarController().isSlideListShowing()){
					editorContext.getToolbarController().exitSlideMode();
					return true;
				}
				editorContext.getToolbarController().enterSlideMode();
				return true;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		String tag = "onKeyUp:" + keyCode;
		boolean bisspeened =false;
		// Only MENU in EDIT_NORMAL is handled: it toggles the page controller and consumes the
		// key.
		if ((PresentationState.getCurrentState() == PresentationState.EDIT_NORMAL) && (keyCode == KeyEvent.KEYCODE_MENU))
		{
			if ((PresentationState.getCurrentState() == PresentationState.EDIT_FULLSCREEN)){
				if (editorContext.getToolbarController().isSlideListShowing())
					 editorContext.getToolbarController().exitSlideMode();
				 else 
					 editorContext.getToolbarController().enterSlideMode();
			}else if (PresentationState.getCurrentState() == PresentationState.EDIT_NORMAL){	 
                if (editorContext.getPageController().isVisible())
                	 editorContext.getPageController().hide();
                else 
                	 editorContext.getPageController().show();
		    }
			bisspeened = true;
		}
		return bisspeened;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Passes the widget index on every pause.
		OfficeApp.getInstance().handleWidgetIntent(this, widgetIndex);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		OfficeApp.getInstance().onPayResume();
		// A slide transition in progress when the activity paused carries on when it resumes.
		if (editorContext != null)
			if ((editorContext.getSlideController().getSlideView() != null)
					&& (editorContext.getSlideController().getSlideView().isTransitioning()))
				editorContext.getSlideController().getSlideView().resumeTransition();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if (isFinishing())
			return;
		OfficeApp.getInstance().trackEvent(this, "ppt_enter");
		// The saved one-based slide number becomes the current index before the UI is restored.
		SlideStatePrefs.setCurrentIndex(SlideStatePrefs.getLastRecordSlide(this, filePath));
		if (editorContext == null)
			return;
		if (editorContext.getPageController() == null)
			return;
		
		// The page controller comes back if it was visible when the deck closed, except in
		// full-screen editing and sharing; in DISPLAY it is hidden.
		if((SlideStatePrefs.getPptToolBarStatus(this, "Presentation"))){
			if((PresentationState.getCurrentState() != PresentationState.EDIT_FULLSCREEN) && (PresentationState.getCurrentState() != PresentationState.FUN_SHARE_WEIBO))
			    editorContext.getPageController().show();	
		}
		if((PresentationState.getCurrentState() == PresentationState.DISPLAY)){
			 if (editorContext.getPageController().isVisible()){
				 editorContext.getPageController().hide();
			 }
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
        OfficeApp.getInstance();
        OfficeApp.onActivityStopped();
		// Records this instance so the next onCreate can take over from it.
		lastStopped = this;
		if (isAnyPopupShowing()) {
			dismissAllPopups();
		}
		
	}
	public void setFilePath(String paramString)
	{
		// saved under another name: the list of open documents, and their labels' bar, name it by its new path
		String listedPath = filePath;
		filePath = paramString;
		// Only a change from an earlier, different path renames the open document entry.
		if (listedPath != null && !listedPath.equals(paramString))
			renameOpenDocument(listedPath);
	}

	/**
	 * The overlay's listener consumes every touch, so the editor below gets none while loading.
	 */
	public void showLoading()
	{
		View view = findViewById(R.id.et_number_suggestion_textformat);
		view.setVisibility(View.VISIBLE);
		View.OnTouchListener local10 = new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View paramAnonymousView, MotionEvent event)
			{
				return true;
			}
		};
		view.setOnTouchListener(local10);
		ProgressBar pb = (ProgressBar) findViewById(R.id.tab_host);
		if (pb.getVisibility() != View.VISIBLE) {
			pb.setVisibility(View.VISIBLE);
		}
	}

	public void hideLoading()
	{
		View view = findViewById(R.id.et_number_suggestion_textformat);
		view.setVisibility(View.INVISIBLE);
		view.setOnTouchListener(null);
		ProgressBar pb = (ProgressBar) findViewById(R.id.tab_host);
		if (pb.getVisibility() != View.GONE) {
			pb.setVisibility(View.GONE);
		}
	}

	/**
	 * Reports whether a showing popup was closed.
	 */
	public boolean dismissPopupWindow()
	{
		boolean bdisimiss =false;
		if ((popupWindow != null) && (popupWindow.isShowing())){
			popupWindow.dismiss();
			bdisimiss = true;
		}
		return bdisimiss;
	}

	/**
	 * Inserts after slideIndex at the given point. The index is clamped to the slide count, so in
	 * a 5-slide deck index 4 gives 5 and index 7 also gives 5. When the slide exists, the note
	 * panel and the bar for the current orientation are hidden first.
	 */
	public void addSlideAt(int slideIndex, int x, int y)
	{
		try
		{
			  if (SlideManager.getPresentation().hasSlideAt(slideIndex))
		      {
		         editorContext.getToolbarController().resetNotePanelVisibility();
		         if (isPortrait()){
		        	editorContext.getToolbarController().getBottomBar().setVisibility(View.GONE);
		         }else{
		        	editorContext.getToolbarController().getPortraitTopBar().setVisibility(View.GONE);
		         }
		        
		      }
			  
			   int insertIndex = slideIndex + 1;
			   if (insertIndex > SlideManager.getSlideCount())
				   insertIndex = SlideManager.getSlideCount();
			   IntTriple intTriple = new IntTriple(insertIndex, x, y);
			   getSlideView().getEditorView().activateEditor();
			   getSlideView().getEditorView().getActiveEditor().insertAt(intTriple);
		}catch (Throwable localThrowable){
			localThrowable.printStackTrace();
		}
		
	}

	/**
	 * Only with the toolbar setting on. On a worker thread it copies the old path's cached temp
	 * directory to the new path's temp directory, stores that as the temp path, marks the deck
	 * converted and restores the file at the old path.
	 */
	public void renameDocument(final String oldPath, final String newPath)
	{
		if (!PresentationSettings.showToolbar)
			return;
		new Thread(new Runnable(){
			public void run()
			{
				String filePath = oldPath;
				String tempPath = newPath;
				PathUtil.prepareConversion(Presentation.this, tempPath);
				DirUtil.copyFile(PathUtil.getTempPath(filePath), PathUtil.getTempPath(tempPath));
				String newTempPath = PathUtil.getTempPath(newPath);
				Presentation.this.setTempFilePath(newTempPath);
				PathUtil.notifyFileChanged(Presentation.this, newPath);
				Presentation.this.fileConverted = true;
				PathUtil.restoreFile(oldPath, Presentation.this);
				}
		}).start();
		 
	}
	

	// Shared play: a presenter ("ppt_sharedplay") launches a session on the relay and shows its
	// number; a viewer ("ppt_sharedplayConnect") joined it in SharedPlayConnect and follows the
	// presenter's slides.
    private boolean isSharedPlayConnect;
	private ShareHost sharedPlayHost;

    /**
     * Returns false when the intent carries no extras.
     */
    public final boolean readBooleanExtra(String name) {
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        if (data != null) {
            return data.getBoolean(name);
        } else {
            return false;
        }
    }

	/** The relay server the shared play runs on, from the shareplay_server_url setting. */
	public static ConnectionConfig getSharedPlayServer(Context context)
	{
		// android.net.Uri.getPort gives -1 when the URI has no port.
		android.net.Uri uri = android.net.Uri.parse(context.getString(R.string.shareplay_server_url));
		return ConnectionFactory.create(uri.getScheme(), uri.getHost(), uri.getPort());
	}

	/**
	 * One listener serves both roles: each received SppMessage is decoded to a slide index, and
	 * only an index of 0 or more selects and shows that slide on the UI thread. A viewer takes the
	 * joined host's instance; a presenter with a file starts a cloud host on a worker thread and
	 * then shows either a failure toast or the access code.
	 */
	private void startSharedPlay()
	{
		final EventListener slides = new EventListener() {
			@Override
			public void onEvent(Event event)
			{
				if (event.type != SppEndpoint.MESSAGE_RECEIVED || !(event.data instanceof SppMessage))
					return;
				final int slide = SlideJumpMessage.slideOf(((SppMessage) event.data).getContent());
				if (slide >= 0)
					runOnUiThread(new Runnable() {
						public void run()
						{
							// the strip's highlight follows the slide shown, as a tap or next/previous slide sets it
							if (slideShow != null)
								slideShow.setSelectedItem(slide);
							if (editorContext != null)
								editorContext.gotoSlide(slide);
						}
					});
			}
		};
		if (isSharedPlayConnect)
		{
			// the viewer's host joined in SharedPlayConnect; its events now come here
			sharedPlayHost = InternetShareHost.getInstance(slides, null);
			return;
		}
		// Presenting needs both the "ppt_sharedplay" extra and a file.
		if (!readBooleanExtra("ppt_sharedplay") || filePath == null)
			return;
		final File file = new File(filePath);
		final ShareplayContext shared = new ShareplayContext();
		shared.put(ShareplayContext.SHAREADAPTER_PARAMS, new TransferParams() {
			public String getName(DevicePlatform platform)
			{
				return file.getName();
			}

			public File getFile(DevicePlatform platform)
			{
				return file;
			}

			public String getDefaultName()
			{
				return null;
			}
		});
		final CloudShareHost host = new CloudShareHost(slides, getSharedPlayServer(this));
		sharedPlayHost = host;
		new Thread() {
			public void run()
			{
				// Starting talks to the relay, so it runs off the UI thread, and its result is
				// shown on the UI thread.
				final boolean started = host.start(shared);
				runOnUiThread(new Runnable() {
					public void run()
					{
						if (!started)
							Toast.makeText(Presentation.this, R.string.ppt_shareplay_connect_failed, Toast.LENGTH_LONG).show();
						else
							new android.app.AlertDialog.Builder(Presentation.this).setTitle(R.string.ppt_sharedplay)
									.setMessage(getString(R.string.ppt_sharedplay_tv_projector_location_access_code, shared.getHost()))
									.setPositiveButton(android.R.string.ok, null).show();
					}
				});
			}
		}.start();
	}

	/** Tells the viewers of the presenter's shared play that the slide shown is now this one. */
	public final void sendSharedPlaySlide(int slide)
	{
		// Only a presenter's CloudShareHost broadcasts; with any other host, or none, nothing is
		// sent.
		if (sharedPlayHost instanceof CloudShareHost)
			sharedPlayHost.broadcastMessage(new SlideJumpMessage(slide), false);
	}
}
