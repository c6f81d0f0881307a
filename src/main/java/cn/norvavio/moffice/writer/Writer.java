/*
 * Runs one text document inside an activity. onCreate builds the shell and the auto-save handler,
 * then initContent runs, either at once or from FileTransferManager's callback. initContent
 * inflates the layout, registers toolbar commands and numbered-message sinks, and calls
 * openInitialDocument, whose openDocument binds the editor and starts loading. The editor reports
 * back through mainHandler: message 2 marks the document loaded and runs onDocumentLoaded, the
 * first message 0 after an opening makes the first page visible, and 3 moves the load bar. Saves
 * run on SaveThread and end in onSaveFinished on the UI thread. Leaving goes through finish and
 * prepareExit, then a closing animation or closeDocument.
 */
package cn.norvavio.moffice.writer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.DocumentFormat;
import unnamed.PageMargins;
import unnamed.WriterModelException;
import unnamed.DocumentOpener;
import unnamed.OrientationController;
import unnamed.ParagraphIndents;
import unnamed.FileTypeDetector;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.Refresher;
import cn.norvavio.moffice.common.multi.MultiDocumentActivity;
import cn.norvavio.moffice.common.beans.AnimBackgroundLayout;
import cn.norvavio.moffice.common.beans.BaseDialog;
import cn.norvavio.moffice.common.beans.CustomProgressBar;
import cn.norvavio.moffice.common.beans.DialogTracker;
import cn.norvavio.moffice.common.beans.EditScrollView;
import cn.norvavio.moffice.common.beans.LoadProgress;
import cn.norvavio.moffice.common.beans.LoadingDialog;
import cn.norvavio.moffice.common.beans.MemeryBar;
import cn.norvavio.moffice.common.beans.PopUpProgressBar;
import cn.norvavio.moffice.common.beans.phone.bottombar.BottomToolLayout;
import cn.norvavio.moffice.common.beans.SaveAsDialog;
import cn.norvavio.moffice.common.beans.SaveProgress;
import cn.norvavio.moffice.common.beans.contextmenu.ContextMenuPopup;
import cn.norvavio.moffice.common.beans.menu.ToolbarGroupMenu;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.history.AnimationProvider;
import cn.norvavio.moffice.documentmanager.history.GalleryTopView;
import cn.norvavio.moffice.documentmanager.history.ScrollHelper;
import cn.norvavio.moffice.service.OfficeService;
import cn.norvavio.moffice.service.doc.Document;
import cn.norvavio.moffice.shell.ShellBase;
import cn.norvavio.moffice.writer.view.BalloonView;
import cn.norvavio.moffice.writer.view.BorderRulerView;
import jp.velberia.officekdrive.writer.view.DividerView;
import cn.norvavio.moffice.writer.view.SpellCheckView;
import cn.norvavio.moffice.writer.view.editor.TextEditor;
import jp.velberia.officekdrive.writer.view.TitleBar;
import cn.norvavio.moffice.writer.view.WriterFrame;
import cn.norvavio.moffice.writer.view.baseframe.TextSurfaceViewHost;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import unnamed.AppEnv;
import unnamed.AutoSaveHandler;
import unnamed.ServerConfig;
import unnamed.DocumentController;
import unnamed.RecyclableBitmap;
import unnamed.BitmapPool;
import unnamed.ColorMode;
import unnamed.CommandCenter;
import unnamed.CommandDispatcher;
import unnamed.ViewWrapper;
import unnamed.CommandSink;
import unnamed.CoreException;
import unnamed.Bootstrap;
import unnamed.CryptInfo;
import unnamed.DialogFactory;
import unnamed.DocumentException;
import unnamed.DocumentExporter;
import unnamed.DocumentFormatException;
import unnamed.DocumentSaveException;
import unnamed.EditionFeatures;
import unnamed.EvernoteNote;
import unnamed.FeatureChecker;
import unnamed.FileFormat;
import unnamed.FileRecord;
import unnamed.FileTransferManager;
import unnamed.HardwareAccelerationHelper;
import unnamed.IconCache;
import unnamed.ImageCache;
import unnamed.InputHelper;
import unnamed.NoteInserter;
import unnamed.PagePoint;
import unnamed.PageSetup;
import unnamed.StringUtils;
import unnamed.ReadingPositionStore;
import unnamed.ServiceRegistry;
import unnamed.SharePanel;
import unnamed.ShellPanel;
import unnamed.TextDocument;
import unnamed.TextLayout;
import unnamed.UnitConverter;
import unnamed.PicInsertDialog;
import unnamed.ViewWrapperImpl;
import unnamed.WriterShell;
import unnamed.WriterPanels;
import unnamed.ReadModePanel;
import unnamed.InsertPictureCommand;
import unnamed.WriterCrashHandler;
import unnamed.WriterProvider;
import unnamed.EditorActions;
import unnamed.KeyboardToggleCommand;
import unnamed.WordCountCommand;
import unnamed.WriterMenuItems;
import unnamed.WriterHost;
import unnamed.ZoomPanel;

/**
 * Is the CommandSink that handleCommand passes as owner to CommandDispatcher, and the
 * multi-document activity that answers getManagerName, getTaskName, getDocumentType and finishTask
 * for the list of open documents.
 */
public class Writer extends MultiDocumentActivity implements CommandSink {
	static final String TAG = null;

	/** The save button ids. */
	private static final int[] saveButtonIds = {
			R.id.writer_edittoolbar_saveBtn, R.id.writer_edittoolbar_saveAsBtn };

	/** The export formats. */
	private static final String[] exportFormats = { DocumentFormat.DOC.toString().toLowerCase(),
		DocumentFormat.DOCX.toString().toLowerCase(), DocumentFormat.TXT.toString().toLowerCase(),
		DocumentFormat.PDF.toString().toLowerCase() };
	
	/** Formats that can not keep a password. */
	private static final String[] txtPdfFormats = {DocumentFormat.TXT.toString().toLowerCase(), DocumentFormat.PDF.toString().toLowerCase()};

	/** The pdf formats. */
	private static final String[] pdfFormats = { "pdf" };

	/** The writer created or brought to the front last, until it is destroyed; commands made without one act on it. */
	private static Writer currentWriter;

	/** The password of the document when it was loaded. */
	private String savedPassword;

	/** The cached bitmap. */
	private RecyclableBitmap cachedBitmap = null;

	/** The path of the opened file. */
	String filePath;

	/** The open document, as the list of open documents names it: its path. */
	@Override
	public String getManagerName() {
		// After a save-as, notifyResult points filePath at the new file, so the name the list uses
		// follows the document to its new path.
		return filePath;
	}

	/** The start activity that opens this document again when the user switches back to it. */
	@Override
	public String getTaskName() {
		return "cn.norvavio.moffice.startactivity.writer.StartWriterActivity";
	}

	@Override
	public FileRecord.FileType getDocumentType() {
		return FileRecord.FileType.WRITER;
	}

	@Override
	public void finishTask() {
		// Calls this class's own finish rather than the superclass's, so the memory bar,
		// thumbnail, view state and closing-animation steps still run.
		finish();
	}

	@Override
	public void prepareResume() {
	}

	/** The writer frame. */
	private WriterFrame writerFrame;

	/**
	 * Main toolbar label with the document name; onDocumentLoaded sets it for a new document and
	 * onSaveFinished sets it from getDocTitle after each successful non-PDF save.
	 */
	private TextView fileNameView;
	
	/**
	 * Looked up in findViews and again in bindBalloonAndSpell, which also links it with the
	 * editor; null until findViews has run, and mainHandler checks for that before using it.
	 */
	private BalloonView balloonView;

	/**
	 * bindBalloonAndSpell gives it the editor and the editor this view; after
	 * onConfigurationChanged re-inflates the layout, findViews looks it up again.
	 */
	private BorderRulerView borderRulerView;
	
	/**
	 * prepareExit turns spell checking off when this view is visible, and onConfigurationChanged
	 * clears its highlights and disables it before the layout is rebuilt.
	 */
	private SpellCheckView spellCheckView;
	
	/** The shell panels. */
	private ShellPanel[] shellPanels;

	/** The anim layout. */
	AnimBackgroundLayout animBackground;

	/** The view scale. */
	private float zoomScale = 0.0F;

	/** The popup progress. */
	private SaveProgress popupProgress;

	/**
	 * Created in setupToolbarVisibility and attached to the layout's load bar by openDocument;
	 * while it has not stopped, onKeyDown swallows every key except Back and the volume keys.
	 */
	private LoadProgress loadProgress;

	/**
	 * True while an opening or closing animation is in progress; prepareExit returns at once while
	 * it is set, and Back in edit mode then calls closeDocument directly instead of finish.
	 */
	private boolean isAnimating = false;

	/** The img view. */
	GalleryTopView galleryView;

	/**
	 * Set by closeDocument and onDestroy and cleared by openDocument; mainHandler drops every
	 * message while it is true, so late loading messages cannot touch a closed document.
	 */
	boolean isClosed;

	/**
	 * Large-screen state as last measured; onConfigurationChanged rebuilds the toolbars and side
	 * views only when this value flips.
	 */
	private boolean isTabletMode;

	/** The editor. */
	TextEditor textEditor;

	/** Edit tool bar ViewGroup */
	View editToolbar;

	/**
	 * Bar shown over the surface host: it offers the stored reading position after loading, and
	 * after a PDF export it shows a tip that opens the exported file.
	 */
	MemeryBar memeryBar;

	/**
	 * Built in initContent with every toolbar button and editor action id; toolbar clicks,
	 * onStateChanged and the title bar's document controller all run commands through it.
	 */
	private CommandCenter commandDispatcher;

	/**
	 * The last dialog built by showPopup; dismissPopup closes it, and Back tries it before the
	 * context menu and the shell overlays.
	 */
	private BaseDialog floatingPopup;

	/**
	 * Replaced on every showContextMenu call; dismissContextMenu closes only the one stored here.
	 */
	private ContextMenuPopup contextMenu;

	/**
	 * False after each openDocument and set by the first message 0 that follows, so the one-time
	 * first-page setup runs once per opening; prepareExit only saves a new thumbnail once it is
	 * true.
	 */
	private boolean contentShown;

	/**
	 * Set by bindTitleBar to leave read mode; finish and Back call it while the editor is in read
	 * mode, so bindTitleBar must have run before either happens.
	 */
	private View.OnClickListener backClickListener;

	/**
	 * Index into ColorMode.values(), read from the stored read style in onCreate and applied to
	 * the editor by applyZoomAndColor on each opening.
	 */
	private int colorModeIndex;

	/**
	 * Holds the editor's surface; the memory bar and the popup save progress bar are shown over
	 * it.
	 */
	private TextSurfaceViewHost textSurfaceHost;

	/**
	 * The callback the save dialog handed over with a target path; onSaveFinished runs it once and
	 * clears it.
	 */
	private Runnable pendingAction;

	/**
	 * Set by saveInternal from its toBack argument on every save; onSaveFinished calls finish when
	 * it is true, which is how the save prompt's save button ends the session after saving.
	 */
	boolean finishAfterSave;

	/**
	 * True from initContent until onDestroy; onConfigurationChanged only rebuilds views while it
	 * is true, since a pending file check can put off initContent.
	 */
	private boolean initialized;

	/**
	 * Created in onCreate before anything else reads it; getShell and getViewState both return it,
	 * and onDestroy disposes it and sets it to null.
	 */
	private WriterShell shellController;
	/**
	 * Created on the first getPanelManager call and kept for the life of the activity.
	 */
	private WriterPanels panelManager;

	/**
	 * Created in onCreate; it holds the recovered-mode flag, the original and auto-save paths, and
	 * takes numbered messages from scheduleAutoSave, onStop, openDocument, closeDocument and
	 * SaveThread; isSaving tells whether it is writing.
	 */
	AutoSaveHandler autoSaveHandler;
	/**
	 * Listener for one saveDocument call; onSaveFinished clears the field before calling it, so a
	 * listener hears at most one result.
	 */
	private unnamed.DocumentSaver.DocumentChangeListener saveListener;
	/**
	 * Created on the first getViewManager call, as sessionManager is on the first
	 * getSessionManager call.
	 */
	private unnamed.WriterViewManager viewManager;
	private unnamed.WriterContext sessionManager;

	/**
	 * Layout mode stored for the file when it opened, -1 when none was stored; prepareExit
	 * compares it with the current mode to decide on a new thumbnail, and saveViewState then
	 * overwrites it.
	 */
	private int layoutMode = -1;

	/**
	 * True after a successful save whose target ends in pdf; onSaveFinished then leaves
	 * saveCompleted, the title, thumbnail and saved password alone, since the open document keeps
	 * its own file.
	 */
	private boolean pdfExporting = false;

	/**
	 * Read from the widgetIndex intent extra in onCreate and handed back to OfficeApp on every
	 * onPause.
	 */
	private int widgetIndex = 0;

	/**
	 * Shown by onHandleMessage while an Evernote note is inserted; SaveTask dismisses it when the
	 * insertion is over.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * showPasswordDialog builds a new dialog only when none is showing, so at most one is on
	 * screen.
	 */
	private Dialog passwordDialog;

	/**
	 * Main toolbar button images for the edit toolbar hidden and shown; updateMainToolbarIcon
	 * picks one, and findViews reloads both from the icon cache.
	 */
	private Drawable toolbarCollapsedIcon;

	private Drawable toolbarExpandedIcon;

	/** The save dialog. */
	private SaveAsDialog saveDialog;

	/**
	 * Set on the first bindEditor call; nothing in the shown code clears it again.
	 */
	private boolean editorReady = false;

	/**
	 * True when the last save went through the save dialog to a chosen path; finish then skips
	 * OfficeApp.handleExit, and notifyResult moves filePath, the recent list and the title bar to
	 * the new path.
	 */
	private boolean savedAsNew = false;

	/**
	 * Set by the first successful non-PDF save and cleared by openDocument; isNewDocument returns
	 * false while it is true, so a saved new document is then treated as a file on disk.
	 */
	private boolean saveCompleted = false;

	/** The main handler. */
	private Handler mainHandler = new Handler() {
		// Two switches in turn: the first ends the animation state and hides the spinner for each
		// message that ends loading badly or with a dialog, the second does each message's own
		// work; cases 4 to 7 and 23 appear in both.
		@Override
		public final void handleMessage(Message msg) {
			// Messages that arrive after closeDocument or onDestroy are ignored, since the views
			// they touch may already be torn down.
			if (!isClosed) {
				switch (msg.what) {
				case 4:
				case 5:
				case 6:
				case 7:
				case 23:
					setAnimState(false);
					hideLoading();
					break;
				default:
					break;
				}

				switch (msg.what) {
				// Message 0 can come many times; only the first one after openDocument does the
				// setup inside the contentShown check, while the balloon, layout mode and scroll
				// bar updates below run on every one.
				case 0:
					if (!contentShown) {
						contentShown = true;
						{
							textEditor.setFirstPageVisible(true);
							hideLoading();
							shellController.bindViews();
							bindTitleBar();
							updateToolbarState(true);
							// An existing file with no stored thumbnail is scrolled to the start
							// of its body 100 ms later.
							if (!isNewDocument()
									&& !OfficeApp.getInstance().isThumbnailReady(filePath,
											ServerConfig.AppId.appID_writer)) {
								textEditor.postDelayed(new Runnable() {

									@Override
									public void run() {
										scrollToDocumentStart();
									}
								}, 100);
							}

							// With the animation flag and a thumbnail loaded by
							// showLaunchBackground, the editor stays invisible until the opening
							// animation ends and the animation background is then hidden;
							// otherwise the editor appears after the frame's next layout.
							if (Writer.this.hasIntentFlag("FLAG_ANIM")
									&& hasBitmapHolder()) {
								textEditor
										.setVisibility(View.INVISIBLE);
								textEditor.post(new Runnable() {

									@Override
									public void run() {
										startOpenAnimation(new Runnable() {

											@Override
											public void run() {
												showEditor();
												animBackground.setVisibility(View.GONE);
											}
										});
									}
								});
							} else {
								writerFrame.runAfterLayout(new Runnable() {
									@Override
									public void run() {
										showEditor();
									}
								});
							}
						}
						// A recovered session puts back the zoom that openDocument read from the
						// stored view state of the original file.
						if (autoSaveHandler.isRecoveredMode()
								&& zoomScale > 0.0F) {
							getTextEditor()
									.setNewZoomScale(
											zoomScale);
						}
						// A document with revisions switches the shell to mode 2 on its first
						// display.
						if (getDocument().hasRevisions()) {
							shellController.switchMode(2);
						}
					}
					// The balloon view is laid out and drawn again on each message 0 while it is
					// visible.
					if (balloonView != null && balloonView.getVisibility() == View.VISIBLE) {
						balloonView.requestLayout();
						balloonView.invalidate();
					}
					// When the layout asks for page layout while the view is in mode 1, mode 0 is
					// set and the scroll state and scroll bar updates are skipped for this
					// message.
					if (getTextEditor().getTextLayout().needsPageLayout()
							&& getTextEditor().getViewSettings()
									.getLayoutMode() == 1) {
						getTextEditor().getViewSettings().setLayoutMode(0);
						break;
					}
					getTextEditor().updateScrollState();
					getTextEditor().getScrollBar().refresh();
					break;
				// Marks the document loaded before onDocumentLoaded reads it, then offers the
				// stored reading position.
				case 2:
					getDocument().setLoaded(true);
					onDocumentLoaded();
					restoreReadingPosition();
					break;
				// Message 3 carries progress as a Float fraction; 0.42 becomes 42 for the load
				// bar, and updateLoadProgress starts the bar if it had stopped.
				case 3:
					float progress = (Float) msg.obj;
					String.format("%f", progress);
					int s = (int) (progress * 100.0F);
					updateLoadProgress(s);
					break;
				case 4:
					showLoadError(true);
					break;
				case 5:
					// Message 5 shows the auto-save dialog, whose callbacks can open or close this
					// writer's document.
					DialogFactory.createAutoSaveDialog(Writer.this, exportDialogCallbacks).show();
					break;
				case 6:
					// Message 6 shows the recovery dialog with the same callbacks.
					DialogFactory.createRecoveryDialog(Writer.this, exportDialogCallbacks).show();
					break;
				// An unsupported document shows a toast, and closeDocument follows one second
				// later.
				case 7:
					Toast.makeText(getApplicationContext(),
							getText(R.string.public_loadDocumentUnsupport),
							Toast.LENGTH_SHORT).show();
					mainHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							closeDocument();
						}
					}, 1 * 1000);
					break;
				case 23:
					showLoadError(true); // onload error
					break;
				// Message 24 carries a vertical offset as a Float; after 500 ms it is multiplied
				// by the current zoom, converted by UnitConverter.toPixels and scrolled to, and
				// the busy and loading flags are cleared.
				case 24: {
					final Float volumePercent = (Float) msg.obj;
					textEditor.requestLayout();
					textEditor.postDelayed(new Runnable() {

						@Override
						public void run() {
							textEditor.setBusy(false);
							textEditor.scrollTo(0, (int) UnitConverter.toPixels(volumePercent
									* textEditor.getViewSettings().getZoomScale()));
							textEditor.setIsLoading(false);
						}
					}, 500);
					break;
				}
				// Message 25: after 500 ms the cursor is brought into view; a positive arg1
				// selects that body position as an empty selection, otherwise the view scrolls to
				// the point's y.
				case 25: {
					final PagePoint point = (PagePoint) msg.obj;
					final int retitlePosition = msg.arg1;
					textEditor.postDelayed(new Runnable() {

						@Override
						public void run() {
							textEditor.ensureCursorVisible();
							textEditor.setIsLoading(false);
							textEditor.setBusy(false);
							if (retitlePosition > 0) {
								textEditor.getTextLayout().select(
										getDocument().getBody(),
										retitlePosition, retitlePosition);
							} else {
								textEditor.scrollTo(0, (int) point.getY());
							}
						}
					}, 500);
					break;
				}
				// Message 26 only marks that a restart is needed; onDestroy ends the process when
				// it finds the mark.
				case 26:
					AppEnv.setNeedRestart(true);
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * While payment is required and pay_w is not purchased, an edit request opens the purchase
	 * flow but is not blocked here. Every content change schedules an auto-save and brings the
	 * toolbars (Undo, Redo, Save) up to date.
	 */
	private TextDocument.EditListener documentListener = new TextDocument.EditListener() {
		@Override
		public void onEditRequested() {
			if (OfficeApp.getInstance().isPayVersion()
					&& !OfficeApp.getInstance().isPaid("pay_w")) {
				OfficeApp.getInstance().requestPayment(Writer.this, null);
			}
		}

		@Override
		public void onContentChanged() {
			Writer.this.scheduleAutoSave();
			// Posted: an edit tells this before its step reaches the undo history.
			new Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					shellController.refresh();
				}
			});
		}
	};

	/** Scales the thumbnail up to the editor when a document opens. */
	AnimationProvider openAnimation = new AnimationProvider() {
		@Override
		public ScaleAnimation createScaleAnimation(Rect rect, int top) {
			// The scale makes the thumbnail as wide as the screen, and pivotY puts the scaled top
			// edge at top: scaling about a pivot p moves the top edge up by (scale-1)*p, so p =
			// (rect.top-top)/(scale-1), given as a fraction of the height. E.g. 1080/270 gives 4,
			// rect.top 500 and top 200 give 300/3 = 100 px, and a 400 px tall rect gives 0.25.
			float scale = (float) InputHelper.getScreenWidth(Writer.this) / rect.width();
			float topSpace = rect.top - top;
			float pivotY = topSpace / (scale - 1.0F) / rect.height();
			ScaleAnimation animation = new ScaleAnimation(1.0F, scale, 1.0F, scale,
					Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, pivotY);
			animation.setDuration(200L);
			return animation;
		}

		@Override
		public Rect getTargetRect(Rect rect, int top) {
			// The rect covered at the end of the opening scale: from (0, top), the thumbnail's
			// size times scale; with the numbers above, 270 by 400 at scale 4 gives (0, 200) to
			// (1080, 1800).
			float scale = (float) InputHelper.getScreenWidth(Writer.this) / rect.width();
			int bottom = (int) (rect.height() * scale) + top;
			int right = (int) (scale * rect.width()) + 0;
			return new Rect(0, top, right, bottom);
		}
	};

	/** Scales the editor down to the thumbnail when a document closes. */
	AnimationProvider closeAnimation = new AnimationProvider() {
		@Override
		public ScaleAnimation createScaleAnimation(Rect rect, int top) {
			// Applied to the view already laid out at getTargetRect's rect, so RELATIVE_TO_SELF
			// measures the scaled height; shrinking by 1/scale about that pivot brings the top
			// back to rect.top. With the numbers above the 1600 px view pivots at 0.25*1600 = 400
			// px, and its top moves 400*(1-1/4) = 300 px, from 200 to 500.
			float scale = (float) InputHelper.getScreenWidth(Writer.this) / rect.width();
			float pivotY = (rect.top - top) / (scale - 1.0F) / rect.height();
			ScaleAnimation animation = new ScaleAnimation(1.0F, 1.0F / scale, 1.0F, 1.0F / scale,
					Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, pivotY);
			animation.setDuration(200L);
			return animation;
		}

		@Override
		public Rect getTargetRect(Rect rect, int top) {
			// Same rect as the opening animation's end; startCloseAnimation lays the gallery view
			// out at it before shrinking.
			float scale = (float) InputHelper.getScreenWidth(Writer.this) / rect.width();
			int right = (int) (rect.width() * scale) + 0;
			int bottom = (int) (scale * rect.height()) + top;
			return new Rect(0, top, right, bottom);
		}
	};

	/**
	 * Gives the save dialog the path to start from: the document's current path, which is the
	 * original one in a recovered session, or filePath when that is null or empty.
	 */
	public SaveAsDialog.FileInfoProvider dialogCallbacks = new SaveAsDialog.FileInfoProvider() {
		@Override
		public String getFilePath() {
			String path = getCurrentPath();
			if (path != null && path.length() != 0) {
				return path;
			}
			return Writer.this.filePath;
		}

		@Override
		public boolean isNewDocument() {
			return Writer.this.isNewDocument();
		}

		@Override
		public String getDocName() {
			return Writer.this.getDocName();
		}
	};

	private PasswordHolder passwordHolder = new PasswordHolder();

	/**
	 * Lets the auto-save and recovery dialogs open or close this writer's document and read the
	 * opened path.
	 */
	private DialogFactory.DocumentCallbacks exportDialogCallbacks = new DialogFactory.DocumentCallbacks() {
		@Override
		public void openDocument(String path) {
			Writer.this.openDocument(path);
		}

		@Override
		public void closeDocument() {
			Writer.this.closeDocument();
		}

		@Override
		public String getFilePath() {
			return Writer.this.filePath;
		}
	};

	/** Receives the password chosen in the password dialog. */
	public interface PathCallback {
		void onValueReady(String path);
	}

	/**
	 * Holds the password typed in the password dialog until a save uses it; the save dialog reads
	 * it as null to keep the document's password, empty to remove it, or text to set it, and
	 * onSaveFinished clears it after a successful save.
	 */
	private final class PasswordHolder implements DialogFactory.PasswordCallbacks {
		private PathCallback callback;
		private String password = null;

		private PasswordHolder() {
		}

		public void setCallback(PathCallback callback) {
			this.callback = callback;
		}

		public String getPassword() {
			return password;
		}

		@Override
		public void setPassword(String password) {
			this.password = password;
		}

		@Override
		public boolean hasPassword() {
			// Counts only the password the open document already has; one typed here but not yet
			// saved does not count.
			return getDocument() != null && getDocument().getPassword() != null;
		}

		@Override
		public void onConfirm() {
			// With no callback, as when the save dialog's password button opens the dialog,
			// confirming only keeps the password here.
			if (callback != null) {
				callback.onValueReady(password);
			}
		}

		@Override
		public int getPasswordLimit() {
			// Legacy and RC4 encrypted documents get a limit of 15 characters; every other case,
			// including no document, returns 0.
			if (getDocument() != null) {
				int encryptType = getDocument().getEncryptionType();
				if (CryptInfo.TYPE_LEGACY == encryptType
						|| CryptInfo.TYPE_RC4 == encryptType) {
					return 15;
				}
			}
			return 0;
		}
	}

	/** Closes the topmost open shell overlay. */
	private boolean closeTopOverlay() {
		// Closes only the first showing overlay in this order: edit panel, search, side panel,
		// dialog panel, popup panel, menu; returns false when none was showing, so Back can go on
		// to the save prompt.
		boolean closed = true;
		if (shellController.isEditPanelShowing()) {
			shellController.closeEditPanel();
		} else if (shellController.isSearchShowing()) {
			shellController.toggleSearch();
		} else if (shellController.isSidePanelShowing()) {
			shellController.closeSidePanel();
		} else if (shellController.isDialogPanelShowing()) {
			shellController.closeDialogPanel();
		} else if (shellController.isPopupPanelShowing()) {
			shellController.closePopupPanel();
		} else if (shellController.isMenuShowing()) {
			shellController.closeMenu();
		} else {
			closed = false;
		}
		return closed;
	}

	/**
	 * Runs on SaveTask's background thread; SaveTask tells the layout its data changed afterwards,
	 * on the UI thread.
	 */
	private void insertNote(EvernoteNote note) {
		TextLayout layout = textEditor.getTextLayout();
		new NoteInserter(note, layout).insert();
	}

	/**
	 * Uses the thumbnail's rect from the document list and a toolbar height with a fixed 35 dp
	 * title allowance; onEnd is posted to run once the animation's duration has passed.
	 */
	private void startOpenAnimation(final Runnable onEnd) {
		final Rect rect = OfficeApp.getItemRect(this, filePath);
		final float toolbarHeight = computeToolbarHeight(true);
		galleryView.post(new Runnable() {
			@Override
			public void run() {
				ScaleAnimation animation = openAnimation.createScaleAnimation(rect, (int) toolbarHeight);
				galleryView.startAnimation(animation);
				galleryView.postDelayed(onEnd, animation.getDuration());
			}
		});
	}

	/**
	 * Lays the gallery view out at the full-width rect, shows it, hides the writer frame and then
	 * shrinks the view back to the thumbnail; each step is a separate post, so they run in that
	 * order on the UI thread, and the listener set first closes the document when the view reports
	 * the animation's end.
	 */
	private void startCloseAnimation() {
		if (closeAnimation != null) {
			// Uses the title bar's real height, unlike the opening animation's fixed allowance,
			// and the current path, which after a save-as is the new file.
			final float toolbarHeight = computeToolbarHeight(false);
			final Rect rect = OfficeApp.getItemRect(this, getCurrentPath());
			galleryView.setOnGalleryTopAnimationListener(new GalleryTopView.OnGalleryTopAnimationListener() {
				@Override
				public void onAnimationEnd() {
					closeDocument();
				}
			});
			galleryView.post(new Runnable() {
				@Override
				public void run() {
					Rect target = closeAnimation.getTargetRect(rect, (int) toolbarHeight);
					galleryView.layout(target.left, target.top, target.right, target.bottom);
				}
			});
			galleryView.post(new Runnable() {
				@Override
				public void run() {
					galleryView.setVisibility(View.VISIBLE);
				}
			});
			galleryView.post(new Runnable() {
				@Override
				public void run() {
					writerFrame.setVisibility(View.INVISIBLE);
				}
			});
			final ScaleAnimation animation = closeAnimation.createScaleAnimation(rect, (int) toolbarHeight);
			galleryView.post(new Runnable() {
				@Override
				public void run() {
					galleryView.startAnimation(animation);
				}
			});
		}
	}

	/**
	 * The animation flag is cleared one message later, after the editor has been made visible and
	 * focused.
	 */
	private void showEditor() {
		textEditor.setVisibility(View.VISIBLE);
		textEditor.requestFocus();
		textEditor.post(new Runnable() {
			@Override
			public void run() {
				setAnimState(false);
			}
		});
	}

	/**
	 * Scrolls so the body's first character sits 20 dp from the top-left when it lies further in;
	 * e.g. at density 3 the margin is 60 px, and a point at (100, 40) scrolls to (40, 40), since
	 * 40 is not past the margin and stays as it is.
	 */
	private void scrollToDocumentStart() {
		TextEditor editor = textEditor;
		if (editor != null) {
			int marginTop = (int) (OfficeApp.density * 20.0F);
			int marginLeft = (int) (OfficeApp.density * 20.0F);
			PagePoint point = editor.getRenderer().getPointAt(editor.getDocument().getBody(), 0);
			if (point != null) {
				editor.scrollTo((int) (point.getX() > marginLeft ? point.getX() - marginLeft : point.getX()),
						(int) (point.getY() > marginTop ? point.getY() - marginTop : point.getY()));
			}
		}
	}

	/**
	 * Decides whether saving to targetPath turns the document into plain text, which the save
	 * dialog warns about: a new document does whenever the target ends in txt, an existing one
	 * only when its file is detected as DOC or DOCX. A null target never counts.
	 */
	private boolean isTxtConversion(String currentPath, String targetPath) {
		if (targetPath != null) {
			if (isNewDocument()) {
				if (DocumentFormat.TXT.toString().toLowerCase()
						.equals(StringUtils.getExtension(targetPath).toLowerCase())) {
					return true;
				}
			} else {
				DocumentFormat type = new FileTypeDetector(new File(currentPath)).detectTypeWithoutPassword();
				if ((DocumentFormat.DOCX == type || DocumentFormat.DOC == type)
						&& DocumentFormat.TXT.toString().toLowerCase()
								.equals(StringUtils.getExtension(targetPath).toLowerCase())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Disposes each created panel and drops the array, so the next getShellPanel builds panels
	 * against the current views.
	 */
	private void releaseShellPanels() {
		if (shellPanels != null && shellPanels.length > 0) {
			for (int i = 0; i < shellPanels.length; i++) {
				if (shellPanels[i] != null) {
					shellPanels[i].dispose();
					shellPanels[i] = null;
				}
			}
			shellPanels = null;
		}
	}

	/**
	 * Runs on message 2. A new, not recovered document gets its name and its template's layout;
	 * otherwise a layout mode stored for the file goes to the title bar in reading layout or to
	 * the view settings. Last, the password at load time is kept so prepareExit can put it back.
	 */
	private void onDocumentLoaded() {
		stopLoadProgress();
		focusEditor();
		TextDocument doc = getDocument();
		if (doc != null && isNewDocument()
				&& !autoSaveHandler.isRecoveredMode()) {
			fileNameView.setText(doc.getName());
			// A doc template opens in page layout with a zoom of width/20/ptToPx(10.5), capped at
			// 1.7: e.g. 1080 px over 20 is 54, and with 10.5 pt at 27 px that gives 2, so 1.7 is
			// used.
			if (getTemplateType().equals("doc")) {
				textEditor.getViewSettings().setLayoutMode(0);
				TextEditor editor = textEditor;
				if (editor != null) {
					editor.setNewZoomScale(Math.min(editor.getResources().getDisplayMetrics().widthPixels
							/ 20 / UnitConverter.ptToPx(10.5F), 1.7F));
				}
				fileNameView.post(new Runnable() {

					@Override
					public void run() {
						textEditor.requestLayout();
					}
				});
			}
			// A memo opens in layout mode 1 and takes focus again after 100 ms.
			if (getTemplateType().equals("memo")) {
				textEditor.getViewSettings().setLayoutMode(1);
				textEditor.postDelayed(new Runnable() {

					@Override
					public void run() {
						focusEditor();
					}
				}, 100);
			}
		} else if (layoutMode >= 0) {
			if (shellController.isReadingLayout()) {
				textEditor.getTitleBar().setLayoutMode(layoutMode);
			} else {
				textEditor.getViewSettings().setLayoutMode(layoutMode);
			}
		}
		textEditor.onLoadFinished();
		updateToolbarState(true);
		savedPassword = getDocument().getPassword();
	}

	/** Offers to return to the last reading position of the document. */
	private void restoreReadingPosition() {
		// ReadingPositionStore is one shared instance: the editor's reading position becomes its
		// source, then load fills it from this file's memory file; a new document or a failed load
		// means nothing is offered.
		ReadingPositionStore recentFile = ReadingPositionStore.getInstance();
		recentFile.setSource(textEditor.getRenderer().getReadingPosition());
		if (isNewDocument() || !recentFile.load(OfficeApp.generateScrollMemoryFilePath(filePath))) {
			recentFile = null;
		}
		int delay = 0;
		if (recentFile != null && !shellController.isReadingLayout()) {
			String summary = recentFile.getSummary();
			// With no summary the method returns here, and the auto-save message at its end is not
			// sent.
			if (summary == null) {
				return;
			}
			int pageIndex = recentFile.getPageIndex();
			// Only a position past page 1 is offered; a recovered session goes there at once
			// (after 800 ms in layout mode 1), while a normal opening shows the memory bar and
			// waits for a tap, which jumps and dismisses the bar.
			if (pageIndex > 1) {
				if (autoSaveHandler.isRecoveredMode()) {
					if (zoomScale > 0.0F) {
						textEditor.setNewZoomScale(zoomScale);
					}
					if (layoutMode == 1) {
						delay = 800;
						textEditor.postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshEditor();
							}
						}, 800L);
					} else {
						refreshEditor();
					}
				} else {
					memeryBar.setShortText(summary);
					if (textEditor.getViewSettings().getLayoutMode() == 0) {
						memeryBar.setPageIndex(pageIndex);
					}
					textEditor.post(new Runnable() {

						@Override
						public void run() {
							memeryBar.show(textSurfaceHost);
						}
					});
					memeryBar.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							refreshEditor();
							memeryBar.dismiss();
						}
					});
				}
			}
		}
		// Auto-save message 4 follows 500 ms later, or 1300 ms when the recovered jump was itself
		// put off by 800 ms.
		delay += 500;
		autoSaveHandler.sendEmptyMessageDelayed(4, delay);
	}

	@Override
	public boolean onHandleMessage(Message msg) {
		// Message 1 carries an Evernote note: the loading dialog shows first and the insertion
		// starts on SaveTask 500 ms later; every other message returns false for the caller to
		// handle.
		if (1 == msg.what) {
			final EvernoteNote note = (EvernoteNote) msg.obj;
			loadingDialog = LoadingDialog.create(this,
					getString(R.string.public_warnedit_dialog_title_text),
					getString(R.string.public_evernote_insert_note_loading));
			loadingDialog.show();
			mainHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					new SaveTask().execute(new EvernoteNote[] { note });
				}
			}, 500);
			return true;
		}
		return false;
	}

	/**
	 * Return last or current edit mode
	 */
	public final boolean isEditMode() {
		// False while no document is open.
		TextDocument doc = getDocument();
		return doc != null && doc.isEditMode();
	}

	public final BorderRulerView getBorderRulerView() {
		return borderRulerView;
	}
	
	public final BalloonView getBalloonView() {
		return balloonView;
	}
	
	public final SpellCheckView getSpellCheckView() {
		return spellCheckView;
	}
	
	public static Writer getCurrentWriter() {
		return currentWriter;
	}

	private OrientationController orientationController;

	public final TextEditor getTextEditor() {
		return textEditor;
	}

	public final OrientationController getOrientationController() {
		if (orientationController == null) {
			orientationController = new OrientationController(this);
		}
		return orientationController;
	}

	/**
	 * Checks if is docx file.
	 * 
	 * @return true, if is docx file
	 */
	public final boolean isDocxFile() {
		// Compares the document name's extension without regard to case; with no document open the
		// name is empty.
		return StringUtils.getExtension(getDocName()).toLowerCase()
				.equals("docx".toString().toLowerCase());
	}

	public final boolean isDotxFile() {
		return StringUtils.getExtension(getDocName()).toLowerCase()
				.equals("dotx".toString().toLowerCase());
	}

	public final boolean isDocmFile() {
		return StringUtils.getExtension(getDocName()).toLowerCase()
				.equals("docm".toString().toLowerCase());
	}

	public final boolean isDotmFile() {
		return StringUtils.getExtension(getDocName()).toLowerCase()
				.equals("dotm".toString().toLowerCase());
	}

	/**
	 * Checks if is new document.
	 * 
	 * @return true, if is new document
	 */
	public final boolean isNewDocument() {
		// Read from the NEWDOCUMENT extra on each call, so a new intent changes the answer; after
		// the first completed save it returns false even when the extra is true.
		Bundle b = getIntent().getExtras();
		if (b != null && b.containsKey("NEWDOCUMENT")) {
			return b.getBoolean("NEWDOCUMENT") && !saveCompleted;
		}
		return false;
	}
	
	public final String getTemplateType() {
		// Returns null when the extras lack TEMPLATETYPE, and an empty string only when there are
		// no extras at all.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			return b.getString("TEMPLATETYPE");
		}
		return "";
	}
	
	private boolean isMemoNew() {
		return isNewDocument() && "memo".equals(getTemplateType());
	}

	/**
	 * Input is suspended first. Returns true when the prompt is shown, which happens only in
	 * editions that can edit and with unsaved changes; its save button saves and then finishes,
	 * its other button finishes without saving.
	 */
	public final boolean checkSavePrompt() {
		boolean flag = false;
		pauseEditing();
		if (!EditionFeatures.isReadOnlyEdition()) {
			TextDocument doc = getDocument();
			if (doc != null && doc.isModified()) {
				flag = true;
				DialogFactory.createSavePromptDialog(
						Writer.this,
						new Runnable() {
							@Override
							public void run() {
								checkAndSave(false, true);
							}
						},
						new Runnable() {
							@Override
							public void run() {
								finish();
							}
						}).show();
			}
		}
		return flag;
	}

	/**
	 * Reports unsaved changes, and false with no document.
	 */
	public final boolean isTemporary() {
		return getDocument() != null ? getDocument().isModified() : false;
	}

	/** inform it when file is new needed for saving */
	public final boolean needsSaveAs() {
		// A new memo returns false. Otherwise true when the current path, or filePath when there
		// is none, is a format that can keep a password; saveInternal then saves in place even
		// when a password is set.
		if (isMemoNew()) {
			return false;
		}
		if (getCurrentPath() != null) {
			return isNativeFormat(getCurrentPath());
		} else {
			return isNativeFormat(filePath);
		}
	}

	/**
	 * Shows the saving progress with the timeout worked out from the open file.
	 */
	public final void showSaveAs() {
		showSaveProgress(null);
	}

	public final boolean dismissContextMenu() {
		if (contextMenu != null && contextMenu.isShowing()) {
			contextMenu.dismiss();
			return true;
		}
		return false;
	}

	public final View getSurfaceHost() {
		return textSurfaceHost;
	}

	/**
	 * The focusable flags are set before requestFocus, which does nothing on a view that is not
	 * focusable; unfocusEditor clears them again.
	 */
	public final void focusEditor() {
		textEditor.setFocusable(true);
		textEditor.setFocusableInTouchMode(true);
		textEditor.requestFocus();
		textEditor.startInput();
	}

	public final void unfocusEditor() {
		textEditor.setFocusable(false);
		textEditor.setFocusableInTouchMode(false);
		textEditor.stopInput();
	}

	/**
	 * Skipped in read-only editions and for locked documents. Message 5 goes at once; the pending
	 * message 0 is removed and posted again for 30 s, so edits at 0 s and 20 s leave a single
	 * message 0 due at 50 s.
	 */
	public final void scheduleAutoSave() {
		if (!EditionFeatures.isReadOnlyEdition() && !textEditor.getDocument().isLocked()) {
			autoSaveHandler.sendEmptyMessage(5);
			autoSaveHandler.removeMessages(0);
			autoSaveHandler.sendEmptyMessageDelayed(0, 30 * 1000);
		}
	}

	/**
	 * Gets the current path.
	 * 
	 * @return the current path
	 */
	public final String getCurrentPath() {
		// Null with no document; in a recovered session the document sits at the auto-save copy,
		// so the original path is returned instead.
		return getDocument() != null ? autoSaveHandler.isRecoveredMode() ? autoSaveHandler
				.getOriginalPath() : getDocument().getPath() : null;
	}

	/** Hands the bottom panels their layout (message 131113). */
	private CommandSink bottomToolSink;

	/** Answers the page setting dialog's print preview: the laid-out pages (327718) and the caret's page (327681). */
	private final CommandSink previewSink = new CommandSink() {
		@Override
		public boolean handleCommand(int id, Object arg, Object[] args) {
			TextLayout layout = textEditor.getTextLayout();
			// The layout itself answers 327718; any other id gets the caret's page.
			args[0] = id == 327718 ? layout : (Object) layout.getCurrentPage();
			return true;
		}
	};

	/**
	 * Answers the page setting dialog about the section that holds the caret: its page size and
	 * margins (327683), and sets the ones OK sends ({paper size, page}, 327684) as one undoable step.
	 */
	private final CommandSink pageSetupSink = new CommandSink() {
		@Override
		public boolean handleCommand(int id, Object arg, Object[] args) {
			TextLayout layout = textEditor.getTextLayout();
			if (id == 327683) {
				args[0] = getDocument().getSectionPageSetup(layout.getSelectionStart());
				return true;
			}
			// Every id other than 327683 is taken as a set request, and args[1] must hold
			// PageMargins; a WriterModelException returns false and the layout is not told to
			// refresh.
			try {
				getDocument().setPageSetup(layout.getSelectionStart(), (PageMargins) args[1]);
			} catch (WriterModelException e) {
				return false;
			}
			layout.notifyDataSetChanged();
			return true;
		}
	};

	/**
	 * Answers the read options' position bar: whether it moves, on laid-out pages (327730), and the
	 * page at the top of the view with the page count (327729), read from where the view stands,
	 * also before it is drawn there after a jump; the page it is let go at is shown from its top
	 * (327695).
	 */
	private final CommandSink positionSink = new CommandSink() {
		@Override
		public boolean handleCommand(int id, Object arg, Object[] args) {
			TextLayout layout = textEditor.getTextLayout();
			if (id == 327730) {
				// The bar moves only when the layout reports a page index above 0.
				args[0] = layout.getPageIndex() > 0;
			} else if (id == 327729) {
				// Walks forward while the next page's top is at or above the scroll offset, so the
				// answer is the last page starting at or before the view's top; e.g. page tops 0,
				// 1000 and 2000 with scrollY 1500 give page 1 of 3.
				int page = 0;
				while (page + 1 < layout.getPageCount() && layout.getPageTop(page + 1) <= textEditor.getScrollY()) {
					page++;
				}
				args[0] = page;
				args[1] = layout.getPageCount();
			} else {
				// Any other id scrolls to the top of the page numbered by arg, keeping the
				// horizontal offset; arg must be an Integer.
				textEditor.scrollTo(textEditor.getScrollX(), layout.getPageTop((Integer) arg));
			}
			return true;
		}
	};

	/** Inserts the picture in the file that message 327705 names at the caret (Insert > Picture). */
	private final CommandSink pictureSink = new CommandSink() {
		@Override
		public boolean handleCommand(int id, Object arg, Object[] args) {
			// addPicture returns a char handle, 0 when it failed; a null arg also gives 0, and
			// then nothing is inserted and false is returned.
			char picture = arg == null ? 0 : getDocument().addPicture((String) arg, textEditor.getTextLayout().getSelectionStart());
			return picture != 0 && textEditor.insertPicture(picture);
		}
	};

	/**
	 * Prints the document (196618, the print button's message): its laid-out pages go to the
	 * platform's printing as one PDF, each page at the size of the document's first section.
	 */
	private final CommandSink printSink = new CommandSink() {
		@Override
		public boolean handleCommand(int id, Object arg, Object[] args) {
			final TextLayout layout = textEditor.getTextLayout();
			final String name = getDocument().getName();
			// Each call starts a new print job named after the document; the adapter reads the
			// layout only when the print system asks for it.
			android.print.PrintManager manager = (android.print.PrintManager) getSystemService(Context.PRINT_SERVICE);
			manager.print(name, new android.print.PrintDocumentAdapter() {
				@Override
				public void onLayout(android.print.PrintAttributes oldAttributes, android.print.PrintAttributes newAttributes,
						android.os.CancellationSignal cancel, LayoutResultCallback callback, Bundle extras) {
					// The page count is the layout's as it stands; true tells the print system the
					// layout changed.
					callback.onLayoutFinished(new android.print.PrintDocumentInfo.Builder(name)
							.setContentType(android.print.PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
							.setPageCount(layout.getPageCount()).build(), true);
				}

				@Override
				public void onWrite(android.print.PageRange[] ranges, android.os.ParcelFileDescriptor destination,
						android.os.CancellationSignal cancel, WriteResultCallback callback) {
					// All pages are written whatever ranges were asked for, and ALL_PAGES is
					// reported; the size comes from section 0 rounded to whole units, e.g. 595.3
					// by 841.9 gives 595 by 842.
					PageMargins page = getDocument().getSectionPageSetup(0);
					int width = Math.round(page.getWidth());
					int height = Math.round(page.getHeight());
					android.graphics.pdf.PdfDocument pdf = new android.graphics.pdf.PdfDocument();
					try {
						for (int i = 0; i < layout.getPageCount(); i++) {
							android.graphics.pdf.PdfDocument.Page sheet = pdf.startPage(
									new android.graphics.pdf.PdfDocument.PageInfo.Builder(width, height, i + 1).create());
							layout.drawPage(sheet.getCanvas(), i, width, height);
							pdf.finishPage(sheet);
						}
						pdf.writeTo(new java.io.FileOutputStream(destination.getFileDescriptor()));
						callback.onWriteFinished(new android.print.PageRange[] { android.print.PageRange.ALL_PAGES });
					} catch (IOException e) {
						callback.onWriteFailed(e.getMessage());
					} finally {
						// The PdfDocument is closed in every case, after writing or after a
						// failure.
						pdf.close();
					}
				}
			}, null);
			return true;
		}
	};

	public final CommandCenter getCommandDispatcher() {
		return commandDispatcher;
	}

	/** The panels' numbered messages go to the sinks registered for them. */
	@Override
	public final boolean handleCommand(int id, Object arg, Object[] args) {
		return CommandDispatcher.dispatch(this, id, arg, args);
	}

	/**
	 * Show the edit toolbar.
	 */
	public final void showEditToolbar() {
		// Also shows the toolbar's shadow, marks the editor's toolbar change and switches the main
		// toolbar icon; hideEditToolbar undoes all three.
		editToolbar.setVisibility(View.VISIBLE);
		findViewById(R.id.writer_toolbar_shadow).setVisibility(View.VISIBLE);
		textEditor.toolbarChanged = true;
		updateMainToolbarIcon(true);
	}

	public final boolean isEditToolbarVisible() {
		return editToolbar.getVisibility() == View.VISIBLE;
	}

	public final void showMainToolbar() {
		findViewById(R.id.writer_maintoolbar).setVisibility(View.VISIBLE);
	}

	public final void hideMainToolbar() {
		findViewById(R.id.writer_maintoolbar).setVisibility(View.GONE);
	}

	public final boolean isMainToolbarVisible() {
		return findViewById(R.id.writer_maintoolbar).getVisibility() == View.VISIBLE;
	}

	/**
	 * The shell's flag decides, not the bar's current visibility: the bar is shown when the shell
	 * reports it shown and hidden otherwise.
	 */
	public final void toggleEditToolbar() {
		if (shellController.isEditToolbarShown()) {
			showEditToolbar();
		} else {
			hideEditToolbar();
		}
	}

	public final TextEditor getEditor() {
		return textEditor;
	}

	/** The editor's on-page tools, find among them. */
	public final ParagraphIndents getLayoutController() {
		return textEditor.getParagraphIndents();
	}

	/** Reflowed text stands in one column as wide as the screen (layout mode 1); otherwise on pages. */
	public final void setReflow(boolean reflow) {
		if (textEditor != null) {
			textEditor.getViewSettings().setLayoutMode(reflow ? 1 : 0);
		}
	}

	public final TextDocument getDocument() {
		// Null before findViews runs and whenever the editor holds no document.
		return textEditor == null ? null : textEditor.getDocument();
	}

	/**
	 * Save view state.
	 */
	public final void saveViewState() {
		TextEditor editor = textEditor;
		TextDocument doc = getDocument();
		// Stored under the original path, so a recovered session saves the view state for the real
		// file; the values also land in layoutMode and zoomScale, which openDocument and
		// prepareExit read.
		if (editor != null && doc != null && autoSaveHandler.getOriginalPath() != null) {
			layoutMode = editor.getViewSettings().getLayoutMode();
			zoomScale = editor.getViewSettings().getZoomScale();
			OfficeApp.getInstance().saveViewState(autoSaveHandler.getOriginalPath(), layoutMode, zoomScale);
		}
	}

	public final void setBackClickListener(View.OnClickListener listener) {
		backClickListener = listener;
	}

	public final void showFloatingView(View backPopupView, View contentView) {
		showPopup(backPopupView, contentView, false);
	}

	/**
	 * Show navigate popup.
	 * 
	 * @param backPopupView
	 *            the navigate popup view
	 * @param contentView
	 *            the content view
	 */
	public final void showPopup(View backPopupView, View contentView, boolean locked) {
		// A content view still attached elsewhere is detached first, since a view can have only
		// one parent.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
		floatingPopup = new BaseDialog(backPopupView, contentView);
		if (false) {
			floatingPopup.show(locked, null);
		} else {
			floatingPopup.show(locked);
		}
	}

	public final void saveAsCallback(AutoSaveHandler.SaveCallback callback) {
		// Hands the callback a saved copy: a text document is saved as DOC to the temp file; an
		// unmodified document gives its own path; otherwise the auto-save handler takes the
		// callback and gets message 1 unless it is already saving. A failed temp save falls
		// through to the other cases.
		if (textEditor.getDocument().getFormat() == FileFormat.FF_TXT) {
			String tmpfname = saveTempTxt();
			if (tmpfname != null) {
				callback.onPathReady(tmpfname, tmpfname);
				return;
			}
		}
		if (!textEditor.getDocument().isModified()) {
			String path = textEditor.getDocument().getPath();
			if (path != null) {
				callback.onPathReady(path, path);
				return;
			}
		}
		autoSaveHandler.setSaveCallback(callback);
		if (!autoSaveHandler.isSaving()) {
			Message msg = autoSaveHandler.obtainMessage();
			msg.what = 1;
			autoSaveHandler.sendMessage(msg);
		}
	}

	public final void addFrameListener(WriterFrame.FrameListener listener) {
		writerFrame.addListener(listener);
	}

	public final void removeFrameListener(WriterFrame.FrameListener listener) {
		writerFrame.removeListener(listener);
	}

	/**
	 * Show context menu.
	 * 
	 * @param root
	 *            the root
	 * @param anchorView
	 *            the anchor view
	 * @param fixSize
	 *            the fix size
	 */
	public final void showContextMenu(View root, View anchorView, boolean fixSize) {
		// The anchor view is detached from any parent first, since the popup adds it again.
		ViewGroup parent = (ViewGroup) anchorView.getParent();
		if (parent != null) {
			parent.removeView(anchorView);
		}
		contextMenu = new ContextMenuPopup(root, anchorView);
		contextMenu.setGravity(Gravity.CENTER);
		contextMenu.show(fixSize);
	}

	/**
	 * Save recent state.
	 * 
	 * @param beforeSaveAs
	 *            the before save as
	 */
	public final void saveRecentState(boolean beforeSaveAs) {
		// Saves the reading position under the original file's memory path only in edit mode, and
		// only for an unchanged document unless beforeSaveAs allows unsaved changes.
		TextDocument doc = getDocument();
		if (doc != null && (beforeSaveAs || !doc.isModified()) && isEditMode()) {
			ReadingPositionStore recentFile = ReadingPositionStore.getInstance();
			recentFile.setSource(textEditor.getRenderer().getReadingPosition());
			recentFile.save(OfficeApp.generateScrollMemoryFilePath(autoSaveHandler
					.getOriginalPath()));
		}
	}

	@Override
	public void finish() {
		// The memory bar is dismissed before anything else.
		if (memeryBar != null) {
			memeryBar.dismiss();
		}
		// After a plain save (not save-as), OfficeApp.handleExit decides: when it returns true the
		// usual exit is skipped and only its runnable ends the activity. With no save done, or
		// after a save-as, the usual exit runs directly.
		if (saveCompleted && !savedAsNew ? !OfficeApp.getInstance().handleExit(this, filePath,
				new Runnable() {
					@Override
					public void run() {
						Writer.super.finish();
					}
				}) : true) {
			// In read mode the back listener leaves read mode first; bindTitleBar must have set
			// it.
			if (textEditor != null && textEditor.isReadMode()) {
				backClickListener.onClick((View) null);
			}
			prepareExit();
		}
	}

	final void prepareExit() {
		// A second call while an animation is in progress does nothing.
		if (isAnimating) {
			return;
		}
		// Unsaved changes put back the password the document had at load or last save, so a
		// password set but not saved is not stored for the file.
		if (getDocument().isModified()) {
			setDocPassword(savedPassword);
		}
		saveRecentState(false);
		
		// A new thumbnail is needed for an existing file with none stored, when the layout mode
		// differs from the stored one, when the zoom changed in mode 1, or in a recovered session;
		// it is taken only if the page was ever shown.
		boolean updateSnapshot = false;
		if (textEditor != null && !isNewDocument()) {
			if (!OfficeApp.getInstance().isThumbnailReady(filePath, ServerConfig.AppId.appID_writer)) {
				updateSnapshot = true;
			} else {
				int currentMode = textEditor.getViewSettings().getLayoutMode();
				float scale = textEditor.getViewSettings().getZoomScale();
				if (this.layoutMode != -1 && this.layoutMode != currentMode) {
					updateSnapshot = true;
				} else if (currentMode == 1 && zoomScale != scale) {
					updateSnapshot = true;
				} else if (autoSaveHandler.isRecoveredMode()) {
					updateSnapshot = true;
				}
			}
		}
		if (updateSnapshot && contentShown) {
			saveThumbnail();
		}
		// Runs after the comparison above, since it overwrites layoutMode and zoomScale.
		saveViewState();
		textEditor.cancelPendingTasks();
		ImageCache.dispose();
		OfficeApp.getInstance().setPopEditToolbar(isEditToolbarVisible());
		OfficeApp.getInstance().setEditing(false);
		if (spellCheckView != null && spellCheckView.getVisibility() == View.VISIBLE) {
			spellCheckView.setSpellCheckEnabled(false, false);
		}
		// With the animation flag and a stored thumbnail, the bars are hidden and the closing
		// animation runs, 300 ms later if input was active; closeDocument then follows the
		// animation. Without either, the document closes at once.
		if (hasIntentFlag("FLAG_ANIM")) {
			showLaunchBackground();
			if (hasBitmapHolder()) {
				setAnimState(true);
				int delay = 0;
				if (textEditor.isInputActive()) {
					delay = 300;
					pauseEditing();
				}
				textEditor.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (shellController != null && shellController.isEditToolbarShown()) {
							editToolbar.setVisibility(View.INVISIBLE);
						}
						if (textEditor.getTitleBar() != null && textEditor.getTitleBar().getVisibility() == View.VISIBLE) {
							textEditor.getTitleBar().setVisibility(View.INVISIBLE);
							textEditor.getTitleBar().setTitleHeight(textEditor.getTitleBar().getMaxTitleHeight());
						}
						if (textEditor.getReadToolbar() != null && textEditor.getReadToolbar().isShowing()) {
							textEditor.getReadToolbar().show(false, false);
						}
						if (balloonView != null && balloonView.isBalloonEnabled()) {
							balloonView.setBalloonViewEnable(false);
						}
						animBackground.setVisibility(View.VISIBLE);
						startCloseAnimation();
					}
				}, delay);
			} else {
				closeDocument();
			}
		} else {
			closeDocument();
		}
		// Runs as soon as the exit starts, before any delayed animation step.
		autoSaveHandler.onFinish();
	}

	/**
	 * Sends editor message 16; restoreReadingPosition sends it when the stored position is taken.
	 */
	final void refreshEditor() {
		Message msg = Message.obtain();
		msg.what = 16;
		textEditor.sendEditorMessage(msg);
	}

	/**
	 * Marks the writer closed before anything else so mainHandler ignores late messages, stops
	 * pending editor work, sends auto-save message 2 and releases the shared reading-position
	 * store.
	 */
	public final void closeDocument() {
		isClosed = true;
		if (textEditor != null) {
			textEditor.cancelPendingTasks();
			autoSaveHandler.sendEmptyMessage(2);
		}
		ReadingPositionStore.dispose();
		// The document leaves the list of open documents; opened from the document manager, the
		// user goes back to it.
		openDocument();
		if (!hasIntentFlag("FLAG_FROMDOCUMENTMANAGER")) {
			super.finish();
		} else {
			super.finish();
		}
	}

	/**
	 * dotx, docm and dotm names always go through the save dialog. In a pay version without pay_w
	 * the save waits for the purchase and false is returned; otherwise the result is whether an
	 * in-place save started.
	 */
	public final boolean checkAndSave(boolean withDialog, final boolean toBack) {
		boolean result = false;
		final boolean showDialog = withDialog || isDotxFile() || isDocmFile() || isDotmFile();
		if (OfficeApp.getInstance().isPayVersion()
				&& !OfficeApp.getInstance().isPaid("pay_w")) {
			OfficeApp.getInstance().requestPayment(this, new unnamed.PayHelper.PayListener() {
				@Override
				public void onPayDone() {
					if (OfficeApp.getInstance().isPaid("pay_w")) {
						saveInternal(showDialog, toBack);
					}
				}
			});
		} else {
			result = saveInternal(showDialog, toBack);
		}
		return result;
	}

	/**
	 * Three routes: a missing existing file without dialog asks for a new place, or warns when
	 * storage is unmounted; an existing file saves in place, first asking to drop a password its
	 * format cannot keep; new documents and dialog requests open the save dialog. Only an
	 * immediate in-place save returns true.
	 */
	private boolean saveInternal(boolean showDialog, boolean toBack) {
		boolean toBackground = false;
		finishAfterSave = toBack;
		String path = getCurrentPath();
		// An empty current path falls back to filePath.
		File f = new File(path == null || path.length() == 0 ? filePath : path);
		if (!f.exists() && !isNewDocument() && !showDialog) {
			if (!OfficeApp.isExternalStorageMounted()) {
				Toast.makeText(this,
						getString(R.string.documentmanager_sdcard_umount_saveDeny),
						Toast.LENGTH_SHORT).show();
			} else {
				showSaveDialog();
			}
		} else if (!showDialog && !isNewDocument()) {
			if (needsSaveAs() || getDocument().getPassword() == null) {
				saveToPath(getCurrentPath());
				toBackground = true;
			} else {
				DialogFactory.createConfirmDialog(
						this,
						getString(R.string.public_notsupportencryptsave),
						new DialogFactory.ConfirmListener() {
							@Override
							public void onResult(boolean result) {
								if (result) {
									getDocument().setPassword(null);
									saveToPath(getCurrentPath());
								}
							}
						}).show();
			}
		} else {
			showSaveDialog();
		}
		return toBackground;
	}

	/** Whether the file is neither txt/pdf nor plain text, so it can keep a password. */
	private static boolean isNativeFormat(String name) {
		// E.g. report.docx counts as native unless isEditExt accepts it, while report.pdf and
		// notes.txt never do.
		return !StringUtils.contains(txtPdfFormats, StringUtils.getExtension(name))
				&& !OfficeApp.getInstance().isEditExt(name);
	}

	/**
	 * Opens the file OfficeApp reports for this activity and passes newFilePath on to the editor;
	 * asked again with null for the file already open, it returns false and changes nothing.
	 * Otherwise it resets the per-opening flags, loads a new document or an existing file, and for
	 * anything else shows the load error, which ends the process a second later.
	 */
	private boolean openDocument(String newFilePath) {
		String newPath = OfficeApp.getInstance().getFilePath(this);
		File file = newPath == null ? null : new File(newPath);
		String newFileName = file == null ? null : file.getName();
		if (newFilePath == null
				&& newPath != null
				&& newPath.equals(filePath)
				&& textEditor != null
				&& textEditor.getDocument() != null) {
			return false;
		}
		isClosed = false;
		contentShown = false;
		if (textEditor != null) {
			textEditor.setFirstPageVisible(false);
		}
		saveCompleted = false;
		savedAsNew = false;
		shellController.reset();
		setAnimState(false);
		boolean fileLoaded = false;
		filePath = newPath;
		if (filePath != null) {
			// New document: the recovered case loads the auto-save copy, reads the view state
			// stored for the original path and marks that path as auto-saved; otherwise the
			// template loads for filePath.
			if (isNewDocument()) {
				bindEditor();
				String templateType = getTemplateType();
				if (autoSaveHandler.isRecoveredMode()) {
					autoSaveHandler.prepareNewDocument(true, templateType);
					textEditor.openDocument(null, newFilePath,
							autoSaveHandler.getAutoSavePath(), isNewDocument(),
							templateType, documentListener, true);
					layoutMode = OfficeApp.getInstance().getSavedLayoutMode(
							autoSaveHandler.getOriginalPath());
					zoomScale = OfficeApp.getInstance().getSavedZoomScale(
							autoSaveHandler.getOriginalPath());
					OfficeApp.getInstance().markAutoSaved(
							autoSaveHandler.getOriginalPath(), true);
				} else {
					autoSaveHandler.prepareNewDocument(true, templateType);
					textEditor.openDocument(null, newFilePath, filePath,
							isNewDocument(), templateType, documentListener, false);
				}
				applyZoomAndColor();
				if (autoSaveHandler.isRecoveredMode()) {
					autoSaveHandler.sendEmptyMessage(4);
					autoSaveHandler.sendEmptyMessageDelayed(3, 300);
				}
				fileLoaded = true;
			} else {
				File f = new File(filePath);
				if (f.exists()) {
					// Existing file: its stored view state is read; a stored layout mode is
					// written back, and with none, a file isEditExt accepts opens in layout mode
					// 1.
					layoutMode = OfficeApp.getInstance().getSavedLayoutMode(filePath);
					zoomScale = OfficeApp.getInstance().getSavedZoomScale(filePath);
					// Added to the recent list only when no newFilePath was given.
					if (newFilePath == null || newFilePath.length() == 0) {
						OfficeApp.getInstance().addRecent(filePath);
					}
					if (layoutMode >= 0) {
						OfficeApp.getInstance().saveViewState(filePath,
								layoutMode, zoomScale);
					} else if (OfficeApp.getInstance().isEditExt(f.getName())) {
						layoutMode = 1;
					}
					bindEditor();
					autoSaveHandler.setFilePath(filePath);
					String path = autoSaveHandler.isRecoveredMode() ? autoSaveHandler.getAutoSavePath() : filePath;
					textEditor.openDocument(f.getName(), newFilePath,
							path, isNewDocument(),
							getTemplateType(), documentListener,
							autoSaveHandler.isRecoveredMode());
					applyZoomAndColor();
					if (autoSaveHandler.isRecoveredMode()) {
						autoSaveHandler.sendEmptyMessage(4);
						autoSaveHandler.sendEmptyMessageDelayed(3, 300);
					}
					fileLoaded = true;
				}
			}
		}
		// On failure the edit area turns white behind the error toast.
		if (!fileLoaded) {
			ViewGroup group = (ViewGroup) findViewById(R.id.writer_editview_group);
			group.setBackgroundColor(Color.WHITE);
			showLoadError(true);
		} else {
			if (hasIntentFlag("FLAG_ANIM")) {
				setAnimState(true);
			}
			// On success the load bar is attached at 0 and takes no touches; messages 3 then move
			// it.
			CustomProgressBar pbar = (CustomProgressBar) this
					.findViewById(R.id.load_progressBar);
			pbar.setInterruptTouchEvent(false);
			loadProgress.attach(pbar);
			loadProgress.setProgress(0);
		}
		return fileLoaded;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showAnimBackground();
		setupToolbarVisibility();
		openInitialDocument();
	}

	/**
	 * Writes the system setting, reads it back and applies it to this window as a fraction of 255:
	 * 128 gives about 0.50. A value read back outside 1 to 255 leaves the window as it was.
	 */
	public final void setScreenBrightness(int value) {
		Settings.System.putInt(getContentResolver(),
				"screen_brightness", value);
		int lightness = Settings.System.getInt(getContentResolver(),
				"screen_brightness", -1);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if (lightness > 0 && lightness <= 255) {
			lp.screenBrightness = lightness / 255.0F;
			getWindow().setAttributes(lp);
		}
	}

	/**
	 * Open intent flag.
	 * 
	 * @param key
	 *            the key
	 * @return true, if successful
	 */
	public final boolean hasIntentFlag(String key) {
		// Missing extras or a missing key read as false.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			return bundle.getBoolean(key);
		}
		return false;
	}

	/**
	 * Update toolbars state.
	 * 
	 * @param enabled
	 *            the enabled
	 */
	private void updateToolbarState(boolean enabled) {
		shellController.updateToolbars(enabled);
	}

	/**
	 * Update the main toolbar icon.
	 * 
	 * @param showEditBar
	 *            the show edit bar
	 */
	private void updateMainToolbarIcon(boolean showEditBar) {
		((ImageButton) findViewById(R.id.writer_maintoolbar_showToolbarBtn))
				.setImageDrawable(showEditBar ? toolbarExpandedIcon
						: toolbarCollapsedIcon);
		findViewById(R.id.writer_maintoolbar).setBackgroundResource(
				showEditBar ? R.drawable.writer_maintoolbar_bghi
						: R.drawable.writer_maintoolbar_bg);
	}

	/**
	 * Main toolbar height plus 35 dp (onlyMain) or the title bar's height, plus 70 dp when the
	 * edit toolbar is shown; e.g. at density 2 a 96 px toolbar gives 96+70 = 166, or 306 with the
	 * edit toolbar.
	 */
	final float computeToolbarHeight(boolean onlyMain) {
		float toolbarHeight = getResources().getDimension(R.dimen.writer_maintoolbar_height);
		if (textEditor != null && textEditor.getTitleBar() != null) {
			if (onlyMain) {
				toolbarHeight += 35.0F * InputHelper.getDensity(this);
			} else {
				toolbarHeight += (float) textEditor.getTitleBar().getHeight();
			}
		}
		if (shellController != null && shellController.isEditToolbarShown()) {
			toolbarHeight += 70.0F * InputHelper.getDensity(this);
		}
		return toolbarHeight;
	}

	/**
	 * Sets the anim state.
	 * 
	 * @param running
	 *            the new anim state
	 */
	final void setAnimState(boolean running) {
		isAnimating = running;
	}

	/**
	 * Show load error.
	 * 
	 * @param finish
	 *            the finish
	 */
	private void showLoadError(boolean finish) {
		// The message differs for mail attachments. With finish true, the document closes one
		// second later and the process is then ended.
		if (OfficeApp.isAttachment(this)) {
			Toast.makeText(getApplicationContext(), getText(R.string.public_loadDocumentErrorFromMail),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), getText(R.string.public_loadDocumentError),
					Toast.LENGTH_SHORT).show();
		}
		if (finish) {
			mainHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					closeDocument();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}, 1 * 1000);
		}
	}

	/**
	 * Show save dialog.
	 */
	private void showSaveDialog() {
		// The dialog is built once and kept; its listeners are set again before each showing, and
		// nothing happens while it is already showing.
		if (saveDialog == null || !saveDialog.isShowing()) {
			if (saveDialog == null) {
				saveDialog = new SaveAsDialog(this,
						dialogCallbacks, exportFormats);
			}
			saveDialog.setOnPasswordClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showPasswordDialog((PathCallback) null);
				}
			});
			saveDialog.setNoPasswordFormats(txtPdfFormats);
			saveDialog.setFormatProvider(new SaveAsDialog.FormatProvider() {

				@Override
				public String getDefaultFormat() {
					// A new memo, or a name isEditExt accepts, defaults to txt; docx-family names
					// to docx; everything else to doc (exportFormats indexes 2, 1 and 0).
					String docName = getDocName();
					if (isNewDocument() && getTemplateType().equals("memo")
							|| OfficeApp.getInstance().isEditExt(docName))
						return exportFormats[2];
					else if (isDocxFile() || isDotxFile() || isDocmFile()
							|| isDotmFile())
						return exportFormats[1];
					else
						return exportFormats[0];
				}
			});
			saveDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							refreshShell();
						}
					});
			saveDialog
					.setOnSaveListener(new SaveAsDialog.OnSaveListener() {

						@Override
						public void onSave(final String targetPath, Runnable callback) {
							// The dialog's callback waits in pendingAction until onSaveFinished
							// runs it.
							pendingAction = callback;
							String password = passwordHolder.getPassword();
							String message = "";
							// Warnings gather in message: the plain-text note, and a note that the
							// password is lost when a protected document goes to a non-PDF format
							// that cannot keep one.
							if (isTxtConversion(getCurrentPath(), targetPath)) {
								message = getString(R.string.public_savetxtmessage);
							}
							if (!isNativeFormat(targetPath)
									&& FileFormat.fromExtension(targetPath
											.substring(targetPath.lastIndexOf('.') + 1)) != FileFormat.FF_PDF
									&& ((password != null && password.length() > 0)
											|| getDocument().getPassword() != null)) {
								if (message.length() > 0) {
									message += "\n";
								}
								message += getString(R.string.public_setpasswdinvalid);
							}
							// With no warning the password is applied: empty typed text removes
							// it, typed text sets it, nothing typed keeps the document's. After a
							// confirmed warning, a target that cannot keep a password saves
							// without one.
							if (message.length() == 0) {
								if (password != null) {
									if (password.length() == 0) {
										setDocPassword(null);
									} else {
										setDocPassword(password);
									}
								} else {
									setDocPassword(getDocument().getPassword());
								}
								savedAsNew = true;
								startSave(targetPath);
							} else {
								DialogFactory.createConfirmDialog(Writer.this,
										message, new DialogFactory.ConfirmListener() {
											@Override
											public void onResult(boolean result) {
												if (result) {
													if (!isNativeFormat(targetPath)) {
														setDocPassword(null);
													}
													savedAsNew = true;
													startSave(targetPath);
												}
											}
										}).show();
							}
						}
					});
			saveDialog.show();
		}
	}

	/**
	 * Hides the buttons the edition and feature checks leave out, turns web layout mode off when
	 * it is not allowed, and creates fresh save and load progress objects; runs from initContent
	 * and again on each new intent, so those objects are replaced each time.
	 */
	private void setupToolbarVisibility() {
		if (EditionFeatures.isReadOnlyEdition()) {
			for (int i = 0; i < saveButtonIds.length; i++) {
				editToolbar.findViewById(saveButtonIds[i]).setVisibility(
						View.GONE);
			}
		}

		if (FeatureChecker.getInstance().isShareDisabled()) {
			editToolbar.findViewById(R.id.writer_edittoolbar_shareBtn)
					.setVisibility(View.GONE);
		}
		findViewById(R.id.writer_edittoolbar_insertBtn).setVisibility(
				EditionFeatures.isInsertEnabled() ? View.VISIBLE : View.GONE);
		findViewById(R.id.writer_edittoolbar_webBtn).setVisibility(
				EditionFeatures.isWebLayoutEnabled() ? View.VISIBLE : View.GONE);
		if (!EditionFeatures.isWebLayoutEnabled() && 1 == OfficeApp.getInstance().getWriterMode()) {
			OfficeApp.getInstance().setLayoutMode(0);
		}
		if (textEditor != null) {
			textEditor.scrollTo(0, 0);
		}
		Bootstrap.init();
		UnitConverter.init();
		popupProgress = new SaveProgress(3000);
		loadProgress = new LoadProgress();
	}

	/**
	 * Hide loading.
	 */
	private void hideLoading() {
		this.findViewById(R.id.circle_progressBar).setVisibility(View.GONE);
	}

	/**
	 * Uses the stored layout mode, or OfficeApp's writer mode when none is stored (negative), then
	 * the color mode, and binds the balloon and spell views; bindEditor has already passed the
	 * zoom as the preferred scale.
	 */
	private void applyZoomAndColor() {
		int layoutMode = this.layoutMode;
		float zoomScale = this.zoomScale;
		if (layoutMode < 0) {
			layoutMode = OfficeApp.getInstance().getWriterMode();
		}
		textEditor.initLayoutMode(layoutMode);
		ColorMode mode = ColorMode.values()[colorModeIndex];
		textEditor.setColorMode(mode);
		bindBalloonAndSpell();
	}

	/**
	 * Called before the editor opens a document, giving it mainHandler, the preferred zoom and the
	 * save progress; the editor starts unfocused, and onDocumentLoaded focuses it.
	 */
	private void bindEditor() {
		if (!editorReady) {
			editorReady = true;
		}
		textEditor.setHandlerOfWriter(mainHandler);
		textEditor.setPreferredScale(zoomScale);
		textEditor.setProgressData(popupProgress);
		DividerView divider = (DividerView) findViewById(R.id.writer_balloon_divider);
		divider.setTextEditor(textEditor);
		textEditor.setDividerView(divider);
		addFrameListener(textEditor);
		unfocusEditor();
	}

	/**
	 * Looks the views up again, since a configuration change may have inflated new ones, and links
	 * each with the editor in both directions.
	 */
	private void bindBalloonAndSpell() {
		balloonView = (BalloonView) findViewById(R.id.writer_balloonview);
		textEditor.attachBalloonView(balloonView);
		balloonView.bindEditor(textEditor);
		spellCheckView = (SpellCheckView) findViewById(R.id.writer_spellcheckview);
		textEditor.attachSpellCheckView(spellCheckView);
		spellCheckView.bindEditor(textEditor);
		textEditor.setBorderRulerView(borderRulerView);
		borderRulerView.setTextEditor(textEditor);
		addFrameListener(spellCheckView);
	}

	/**
	 * New documents, memos included, get an empty path on the title bar.
	 */
	private void bindTitleBar() {
		TitleBar bar = (TitleBar) findViewById(R.id.writer_titlebar);
		if (!isMemoNew() && !isNewDocument()) {
			bar.setFilePath(filePath);
		} else {
			bar.setFilePath("");
		}
		textEditor.setTitleBar(bar);
		// The title button enters read mode and closes search, the edit panel and the menu.
		bar.setOnTitleButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				OfficeApp.getInstance().trackEvent(Writer.this, "writer_readmode");
				shellController.readModeHolder.setReadMode(true);
				if (shellController.isSearchShowing()) {
					shellController.dismissSearch();
				}
				if (shellController.isEditPanelShowing()) {
					shellController.dismissEditPanel();
				}
				shellController.closeMenu();
			}
		});
		// Back, or finishing, while reading leaves read mode.
		setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shellController.readModeHolder.setReadMode(false);
			}
		});
		textEditor.setShowTitleBar(true);
		bar.setTitle(getDocTitle());
		bar.setButtonText(R.string.writer_readmode);
		bar.setReadMode(shellController.readModeHolder.isReadMode());
		bar.setTextEditor(textEditor);
	}

	/** Inflates the layout and registers the toolbar commands. */
	final void initContent() {
		initialized = true;
		// Inflated without a parent; animBackground is shown before setContentView when the
		// animation flag is set.
		View root = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.writer, null);
		animBackground = (AnimBackgroundLayout) root.findViewById(R.id.anim_framelayout);
		showAnimBackground();
		setContentView(root);
		findViews();
		this.commandDispatcher = new CommandCenter(this);
		CommandCenter dispatcher = this.commandDispatcher;
		// The bottom panels (the insert grid, colours, read options) open on this layout, which
		// message 131113 hands them; the writer shows no bar of its own under them.
		final cn.norvavio.moffice.common.beans.phone.bottombar.BottomToolLayout bottomTools =
				(cn.norvavio.moffice.common.beans.phone.bottombar.BottomToolLayout) findViewById(R.id.writer_bottom_tool_layout);
		bottomTools.setContentBarView(new View(this));
		CommandDispatcher.register(this, 131113, bottomToolSink = new CommandSink() {
			@Override
			public boolean handleCommand(int id, Object arg, Object[] args) {
				args[0] = bottomTools;
				return true;
			}
		});
		// Sinks registered with this writer are looked up for it; those registered with null
		// answer messages sent without a writer, and onDestroy removes each pairing.
		CommandDispatcher.register(this, 327718, previewSink);
		CommandDispatcher.register(this, 327681, previewSink);
		CommandDispatcher.register(this, 327683, pageSetupSink);
		CommandDispatcher.register(this, 196618, printSink);
		CommandDispatcher.register(this, 327684, pageSetupSink);
		// The picture grid and the picture pickers' results send it to no writer in particular.
		CommandDispatcher.register(null, 327705, pictureSink);
		for (int message : new int[] { 327730, 327729, 327695 }) {
			CommandDispatcher.register(null, message, positionSink);
		}
		// Toolbar buttons map by view id, and negative or small positive ids map editor actions
		// and text-edit commands; several ids share a command class, e.g. 892 and 891 both use
		// TextEdit895Command.
		dispatcher.register(R.id.writer_maintoolbar_showToolbarBtn, new cn.norvavio.moffice.writer.shell.command.maintoolbar.ShowToolbarCommand());
		dispatcher.register(R.id.writer_maintoolbar_backBtn, new cn.norvavio.moffice.writer.shell.command.maintoolbar.BackCommand());
		dispatcher.register(R.id.writer_maintoolbar_common_group_btn, new cn.norvavio.moffice.writer.shell.command.maintoolbar.CommonGroupCommand());
		dispatcher.register(R.id.writer_maintoolbar_edit_group_btn, new cn.norvavio.moffice.writer.shell.command.maintoolbar.EditGroupCommand());
		dispatcher.register(R.id.writer_maintoolbar_view_group_btn, new cn.norvavio.moffice.writer.shell.command.maintoolbar.ViewGroupCommand());
		dispatcher.register(R.id.writer_maintoolbar_others_group_btn, new cn.norvavio.moffice.writer.shell.command.maintoolbar.OthersGroupCommand());
		dispatcher.register(R.id.writer_edittoolbar_screenBtn, new cn.norvavio.moffice.writer.shell.command.edittoolbar.ScreenCommand());
		dispatcher.register(R.id.writer_edittoolbar_saveBtn, new WriterMenuItems.SaveAction());
		dispatcher.register(R.id.writer_edittoolbar_saveAsBtn, new cn.norvavio.moffice.writer.shell.command.edittoolbar.SaveAsCommand());
		dispatcher.register(R.id.writer_edittoolbar_printBtn, new WriterMenuItems.PrintAction());
		dispatcher.register(R.id.writer_edittoolbar_searchBtn, new WriterMenuItems.FindAction());
		dispatcher.register(R.id.writer_edittoolbar_undoBtn, new WriterMenuItems.UndoAction());
		dispatcher.register(R.id.writer_edittoolbar_redoBtn, new WriterMenuItems.RedoAction());
		dispatcher.register(R.id.writer_edittoolbar_increaseSizeBtn, new WriterMenuItems.GrowFontAction());
		dispatcher.register(R.id.writer_edittoolbar_reduceSizeBtn, new WriterMenuItems.ShrinkFontAction());
		dispatcher.register(R.id.writer_edittoolbar_styleBtn, new cn.norvavio.moffice.writer.shell.command.edittoolbar.StyleCommand());
		dispatcher.register(R.id.writer_edittoolbar_directionRightBtn, new WriterMenuItems.RtlDirectionAction());
		dispatcher.register(R.id.writer_edittoolbar_directionLeftBtn, new WriterMenuItems.LtrDirectionAction());
		dispatcher.register(R.id.writer_edittoolbar_alignLeftBtn, new WriterMenuItems.AlignZeroAction());
		dispatcher.register(R.id.writer_edittoolbar_alignCenterBtn, new WriterMenuItems.AlignOneAction());
		dispatcher.register(R.id.writer_edittoolbar_alignRightBtn, new WriterMenuItems.AlignTwoAction());
		dispatcher.register(R.id.writer_edittoolbar_alignBothBtn, new WriterMenuItems.AlignThreeAction());
		dispatcher.register(R.id.writer_edittoolbar_alignDistributeBtn, new WriterMenuItems.AlignFourAction());
		dispatcher.register(R.id.writer_edittoolbar_zoomBtn, new WriterMenuItems.ZoomPanelAction());
		dispatcher.register(R.id.writer_edittoolbar_boldBtn, new WriterMenuItems.BoldAction());
		dispatcher.register(R.id.writer_edittoolbar_italicBtn, new WriterMenuItems.ItalicAction());
		dispatcher.register(R.id.writer_edittoolbar_underlineBtn, new cn.norvavio.moffice.writer.shell.command.edittoolbar.UnderlineCommand());
		dispatcher.register(R.id.writer_edittoolbar_textColorBtn, new cn.norvavio.moffice.writer.shell.command.edittoolbar.TextColorCommand());
		dispatcher.register(R.id.writer_edittoolbar_textHighlightColorBtn, new cn.norvavio.moffice.writer.shell.command.edittoolbar.TextHighlightColorCommand());
		dispatcher.register(R.id.writer_edittoolbar_textMoreBtn, new WriterMenuItems.FontMoreAction());
		dispatcher.register(R.id.writer_edittoolbar_pageSetBtn, new cn.norvavio.moffice.writer.shell.command.edittoolbar.PageSetCommand());
		dispatcher.register(R.id.writer_edittoolbar_webBtn, new cn.norvavio.moffice.writer.shell.command.edittoolbar.WebCommand());
		dispatcher.register(R.id.writer_edittoolbar_balloonBtn, new cn.norvavio.moffice.writer.shell.command.edittoolbar.BalloonCommand());
		dispatcher.register(R.id.writer_edittoolbar_paragraphsetBtn, new WriterMenuItems.IndentSpaceAction());
		dispatcher.register(R.id.writer_edittoolbar_itemnumberBtn, new cn.norvavio.moffice.writer.shell.command.edittoolbar.ItemNumberCommand());
		dispatcher.register(R.id.writer_edittoolbar_insertBtn, new InsertPictureCommand());
		dispatcher.register(R.id.writer_edittoolbar_countWordsBtn, new WordCountCommand());
		dispatcher.register(R.id.writer_edittoolbar_shareBtn, new cn.norvavio.moffice.writer.shell.command.edittoolbar.ShareCommand());
		dispatcher.register(R.id.writer_edittoolbar_encryptBtn, new WriterMenuItems.EncryptAction());
		dispatcher.register(R.id.writer_edittoolbar_spellCheckBtn, new cn.norvavio.moffice.writer.shell.command.edittoolbar.SpellCheckCommand());
		dispatcher.register(R.id.writer_edittoolbar_readSetBtn, new ReadModePanel(this));
		dispatcher.register(R.id.writer_edittoolbar_bookmarkBtn, new cn.norvavio.moffice.writer.shell.command.edittoolbar.BookmarkCommand());
		dispatcher.register(R.id.writer_edittoolbar_copyBtn, new WriterMenuItems.CopyAction());
		dispatcher.register(R.id.writer_edittoolbar_pasteBtn, new WriterMenuItems.PasteAction());
		dispatcher.register(-999, new cn.norvavio.moffice.writer.shell.command.textedit.TextEditMinus999Command());
		dispatcher.register(android.R.id.cut, new EditorActions.AsyncCutAction());
		dispatcher.register(android.R.id.copy, new EditorActions.CopyAction());
		dispatcher.register(android.R.id.paste, new EditorActions.PageSetupAction());
		dispatcher.register(android.R.id.selectAll, new cn.norvavio.moffice.writer.shell.command.textedit.SelectAllCommand());
		dispatcher.register(android.R.id.startSelectingText, new cn.norvavio.moffice.writer.shell.command.textedit.StartSelectingCommand());
		dispatcher.register(android.R.id.switchInputMethod, new EditorActions.InputMethodAction());
		dispatcher.register(android.R.id.keyboardView, new KeyboardToggleCommand());
		dispatcher.register(-1001, new EditorActions.ShareTextAction());
		dispatcher.register(-1002, new EditorActions.ClipboardCopyAction());
		dispatcher.register(-998, new EditorActions.CommitEditAction());
		dispatcher.register(-997, new EditorActions.RotateShapeAction());
		dispatcher.register(-996, new EditorActions.DeleteShapeAction());
		dispatcher.register(-995, new EditorActions.ToggleEditAction());
		dispatcher.register(-994, new EditorActions.WrapStyleAction());
		dispatcher.register(-993, new EditorActions.WrapStyleAction());
		dispatcher.register(-992, new EditorActions.ExitEditAction());
		dispatcher.register(-900, new EditorActions.OpenFileAction());
		dispatcher.register(-899, new EditorActions.ShareDialogAction());
		dispatcher.register(-898, new EditorActions.ShareResultAction());
		dispatcher.register(-897, new EditorActions.ShareFileIntentAction());
		dispatcher.register(-896, new EditorActions.ShareDialogAction2());
		dispatcher.register(-895, new EditorActions.ShareWeiboPicAction());
		dispatcher.register(-894, new EditorActions.CopyToClipboardAction());
		dispatcher.register(-893, new EditorActions.CopyAndPasteAction());
		dispatcher.register(-892, new EditorActions.EmailTextAction());
		dispatcher.register(-891, new EditorActions.EmailOrSaveAction());
		dispatcher.register(-890, new EditorActions.ShareWeiboTextAction());
		dispatcher.register(0, new EditorActions.ScrollHintAction());
		dispatcher.register(1, new EditorActions.HeaderFooterAction());
		dispatcher.register(899, new cn.norvavio.moffice.writer.shell.command.textedit.TextEdit899Command());
		dispatcher.register(898, new cn.norvavio.moffice.writer.shell.command.textedit.TextEdit898Command());
		dispatcher.register(900, new cn.norvavio.moffice.writer.shell.command.textedit.TextEdit900Command());
		dispatcher.register(897, new WriterHost.TabAction());
		dispatcher.register(905, new cn.norvavio.moffice.writer.shell.command.textedit.TextEdit905Command());
		dispatcher.register(906, new cn.norvavio.moffice.writer.shell.command.textedit.TextEdit906Command());
		dispatcher.register(904, new cn.norvavio.moffice.writer.shell.command.textedit.TextEdit904Command());
		dispatcher.register(903, new cn.norvavio.moffice.writer.shell.command.textedit.TextEdit903Command());
		dispatcher.register(902, new cn.norvavio.moffice.writer.shell.command.textedit.TextEdit902Command());
		dispatcher.register(901, new cn.norvavio.moffice.writer.shell.command.textedit.TextEdit901Command());
		dispatcher.register(896, new WriterHost.EnterAction());
		dispatcher.register(895, new cn.norvavio.moffice.writer.shell.command.textedit.TextEdit895Command());
		dispatcher.register(894, new cn.norvavio.moffice.writer.shell.command.textedit.TextEdit894Command());
		dispatcher.register(893, new cn.norvavio.moffice.writer.shell.command.textedit.TextEdit893Command());
		dispatcher.register(892, new cn.norvavio.moffice.writer.shell.command.textedit.TextEdit895Command());
		dispatcher.register(891, new cn.norvavio.moffice.writer.shell.command.textedit.TextEdit895Command());
		dispatcher.register(890, new cn.norvavio.moffice.writer.shell.command.textedit.TextEdit894Command());
		dispatcher.register(889, new cn.norvavio.moffice.writer.shell.command.textedit.TextEdit894Command());
		dispatcher.register(-991, new cn.norvavio.moffice.writer.shell.command.edittoolbar.EditToolbarMinus991Command());
		Bootstrap.init();
		ServiceRegistry.register(new WriterProvider());
		// The image cache gets a quarter of the app's memory class: 256 MB gives 64 MB.
		int memoryBytes = ((ActivityManager) OfficeApp.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryClass() * 1024 * 1024;
		ImageCache.getInstance().setMaxSize(memoryBytes / 4);
		// Must come before openInitialDocument, which attaches the load progress this call
		// creates.
		setupToolbarVisibility();
		updateToolbarState(true);
		openInitialDocument();
		// The font and align groups sit inside the edit group; expanding either refreshes the
		// shell.
		EditScrollView scrollView = (EditScrollView) editToolbar.findViewById(R.id.edittoolbar_scrollview);
		ToolbarGroupMenu groupMenu = new ToolbarGroupMenu(scrollView);
		groupMenu.addSubGroup(R.id.writer_edittoolbar_editgroup, R.id.writer_edittoolbar_font_group);
		groupMenu.addSubGroup(R.id.writer_edittoolbar_editgroup, R.id.writer_edittoolbar_align_group);
		groupMenu.setOnExpandListener(R.id.writer_edittoolbar_font_group, new Runnable() {
			@Override
			public void run() {
				refreshShell();
			}
		});
		groupMenu.setOnExpandListener(R.id.writer_edittoolbar_align_group, new Runnable() {
			@Override
			public void run() {
				refreshShell();
			}
		});
	}

	/**
	 * Caches views after setContentView and after onConfigurationChanged's re-inflation, and ties
	 * the editor to its surface host.
	 */
	private void findViews() {
		writerFrame = (WriterFrame) findViewById(R.id.writer_layout);
		fileNameView = (TextView) findViewById(R.id.writer_maintoolbar_filename);
		textEditor = (TextEditor) findViewById(R.id.text_editor);
		textSurfaceHost = (TextSurfaceViewHost) findViewById(R.id.text_editor_holder);
		textSurfaceHost.setSurfaceView(textEditor);
		borderRulerView = (BorderRulerView) findViewById(R.id.borderRulerView);
		balloonView = (BalloonView) findViewById(R.id.writer_balloonview);
		spellCheckView = (SpellCheckView) findViewById(R.id.writer_spellcheckview);
		galleryView = (GalleryTopView) findViewById(R.id.anim_image);
		editToolbar = findViewById(R.id.writer_edittoolbar);
		memeryBar = new MemeryBar(this);
		toolbarCollapsedIcon = OfficeApp.getIconCache().getToolbarCollapsedIcon();
		toolbarExpandedIcon = OfficeApp.getIconCache().getToolbarExpandedIcon();
	}

	private String getDocName() {
		return getDocument() != null ? getDocument().getName() : "";
	}

	private String getDocTitle() {
		// A new document's title drops the extension, e.g. Untitled.docx shows as Untitled.
		String name = getDocName();
		return isNewDocument() ? StringUtils.stripExtension(name) : name;
	}

	/**
	 * Save the thumbnail of a document bitmap.
	 */
	final void saveThumbnail() {
		// Documents without a path get nothing. A protected document gets the lock icon instead of
		// a picture of its pages. Otherwise the summary is cleared, a thumbnail of the configured
		// size is saved with the summary text, carriage returns turned into line feeds; with no
		// thumbnail the summary stays cleared.
		TextEditor editor = this.textEditor;
		if (editor != null) {
			TextDocument doc = getDocument();
			if (doc != null) {
				String docPath = doc.getPath();
				if (docPath != null) {
					if (doc.getPassword() != null) {
						Bitmap lockIcon = IconCache.getInstance().getLockIcon();
						if (lockIcon != null) {
							OfficeApp.getInstance().saveThumbnail(docPath,
									lockIcon, true);
							lockIcon.recycle();
						}
					} else {
						OfficeApp.getInstance().saveSummary(docPath, null);
						String str = getDocument().getSummaryText();
						Bitmap icon = editor.createThumbnail(OfficeApp.getInstance().getThumbnailWidth(),
								OfficeApp.getInstance().getThumbnailHeight());
						if (icon != null) {
							OfficeApp.getInstance().saveThumbnail(docPath, icon,
									false);
							if (str != null && str.length() > 0) {
								str = str.replace("\r", "\n");
							}
							OfficeApp.getInstance().saveSummary(docPath, str);
							icon.recycle();
						}
					}
				}
			}
		}
	}

	private boolean hasBitmapHolder() {
		return cachedBitmap != null;
	}

	/**
	 * Gives the pooled bitmap back; hasBitmapHolder is false afterwards.
	 */
	final void stopLoadingThumbnail() {
		if (cachedBitmap != null) {
			BitmapPool.release(cachedBitmap);
			cachedBitmap = null;
		}
	}

	/**
	 * Show launch background.
	 */
	private void showLaunchBackground() {
		// Releases any earlier thumbnail, then loads the one for the current path (filePath when
		// empty) as the gallery view's background; with none stored, prepareExit skips the closing
		// animation and closes at once.
		stopLoadingThumbnail();
		String path = getCurrentPath();
		cachedBitmap = OfficeApp.getThumbnail(path == null || path.length() == 0 ? filePath : path);
		if (cachedBitmap != null) {
			galleryView.setBackgroundDrawable(new BitmapDrawable(cachedBitmap
					.getBitmap()));
		}
	}

	/**
	 * Show anim layout.
	 */
	private void showAnimBackground() {
		// Only with the animation flag: shows the animation background with the activity and the
		// path being opened, and the gallery view when it exists.
		if (animBackground != null && hasIntentFlag("FLAG_ANIM")) {
			animBackground.setVisibility(View.VISIBLE);
			animBackground.setActivity(this);
			animBackground.setFilePath(OfficeApp.getInstance().getFilePath(this));
			if (galleryView != null) {
				galleryView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void openInitialDocument() {
		// The spinner shows only with the animation flag and a successful opening; message 0 or an
		// error hides it.
		boolean opened = openDocument(null);
		if (hasIntentFlag("FLAG_ANIM")) {
			showLaunchBackground();
			if (opened) {
				findViewById(R.id.circle_progressBar).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Save to path.
	 * 
	 * @param newPath
	 *            the new path
	 */
	private void saveToPath(String newPath) {
		// An in-place save: savedAsNew is cleared so notifyResult keeps filePath.
		savedAsNew = false;
		startSave(newPath);
	}

	/**
	 * Start save.
	 * 
	 * @param newPath
	 *            the new path
	 */
	private void startSave(String newPath) {
		// A save starts only while no save progress is running; otherwise the request is dropped.
		// Input stops and the editor loses focus until notifyResult focuses it again.
		if (popupProgress.isStopped()) {
			pauseEditing();
			unfocusEditor();
			showSaveProgress(newPath);
			new SaveThread(newPath).start();
		}
	}

	/**
	 * Show save progress.
	 * 
	 * @param newPath
	 *            the new path
	 */
	private void showSaveProgress(String newPath) {
		// The bar takes touches while saving. The timeout is estimated from the target only for a
		// PDF target; any other save uses the open file's size.
		PopUpProgressBar pbar = new PopUpProgressBar(this,
				textSurfaceHost);
		pbar.setInterruptTouchEvent(true);
		popupProgress.reset();
		popupProgress.attach(pbar);
		pbar.setProgerssInfoText(R.string.public_saving);
		if (newPath == null
				|| !pdfFormats[0].equals(StringUtils
						.getExtension(newPath).toLowerCase())) {
			newPath = filePath;
		}
		popupProgress.setTimeout(estimateSaveTimeout(newPath));
		popupProgress.show();
	}

	public final void hideEditToolbar() {
		editToolbar.setVisibility(View.GONE);
		findViewById(R.id.writer_toolbar_shadow).setVisibility(View.GONE);
		textEditor.toolbarChanged = true;
		updateMainToolbarIcon(false);
	}

	public final boolean isSoftInputShown() {
		return writerFrame.isSoftInputShown();
	}

	@Override
	public final void onStateChanged(ViewWrapper event) {
		// Runs the wrapped event through the command center, as a toolbar click does.
		commandDispatcher.execute(event);
	}

	public final void showPasswordDialog(PathCallback callback) {
		// The callback is replaced before the dialog is built; a null callback, as from the save
		// dialog, only keeps the password in passwordHolder.
		if (passwordDialog == null || !passwordDialog.isShowing()) {
			passwordHolder.setCallback(callback);
			passwordDialog = DialogFactory.createPasswordDialog(this, passwordHolder);
			passwordDialog.show();
		}
	}

	/**
	 * Returns a saved copy of the document, waiting for the auto-save handler
	 * when the document has unsaved changes.
	 */
	private String getSavedPath() {
		// Runs on SaveThread since it sleeps: a text document is saved to the temp DOC; an
		// unmodified one returns its own path; otherwise message 1 asks for an auto-save, waits a
		// second if none was running, polls every 200 ms until saving ends, and returns the
		// auto-save path.
		if (textEditor.getDocument().getFormat() == FileFormat.FF_TXT) {
			return saveTempTxt();
		}
		if (!textEditor.getDocument().isModified()) {
			String path = textEditor.getDocument().getPath();
			if (path != null) {
				return path;
			}
		}
		if (!autoSaveHandler.isSaving()) {
			Message msg = autoSaveHandler.obtainMessage();
			msg.what = 1;
			autoSaveHandler.sendMessage(msg);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		while (autoSaveHandler.isSaving()) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return autoSaveHandler.getAutoSavePath();
	}

	/**
	 * Save temp txt.
	 * 
	 * @return the string
	 */
	private String saveTempTxt() {
		// Writes a DOC copy to a fixed name in the temp directory, replacing the last one; the
		// lock is lifted for the save and restored in finally, even when the save throws. Either
		// save exception returns null.
		String txtPath = AppEnv.getTempDirectory() + "Txt2DocSave.auto";
		try {
			TextDocument doc = textEditor.getDocument();
			boolean locked = doc.isLocked();
			doc.setLocked(false);
			try {
				doc.saveAs(txtPath, FileFormat.FF_DOC);
			} finally {
				doc.setLocked(locked);
			}
		} catch (DocumentSaveException e) {
			e.printStackTrace();
			return null;
		} catch (DocumentFormatException e) {
			e.printStackTrace();
			return null;
		}
		return txtPath;
	}

	/**
	 * PDF targets get 60 s. Others go by the current file size: under 1 KB (or a missing file) 1
	 * s, under 1 MB 5 s, under 5 MB 10 s, else 15 s; e.g. 3 MB is 3072 KB, under 5120, so 10 s.
	 */
	public static int estimateSaveTimeout(String newPath) {
		String format = StringUtils.getExtension(newPath)
				.toLowerCase();
		if (pdfFormats[0].equals(format)) {
			return 60000;
		}
		File savedFile = new File(newPath);
		double length = savedFile.length();
		if (length < 1024) {
			return 1 * 1000;
		}

		length /= 1024;
		if (length < 1024) {
			return 5 * 1000;
		} else if (length < 1024 * 5) {
			return 10 * 1000;
		} else {
			return 15 * 1000;
		}
	}

	public final boolean hasShellPanel(int resId) {
		// resId is a panel index from 0 to 4, not a resource id; no array yet means false.
		return shellPanels != null && shellPanels[resId] != null;
	}

	/**
	 * Creates the shell panel for the index, or returns the existing one.
	 */
	public final ShellPanel getShellPanel(int index) {
		// Five slots, created on first use. Index 4, a table panel, is built only in edit mode, as
		// the phone or pad variant by edition and screen; outside edit mode it falls through to
		// default, stays null and is tried again next call. An index above 4 throws.
		if (this.shellPanels == null) {
			this.shellPanels = new ShellPanel[5];
		}
		if (this.shellPanels[index] == null) {
			ShellPanel[] panels = this.shellPanels;
			ShellPanel panel;
			switch (index) {
			case 0:
				panel = new cn.norvavio.moffice.writer.shell.search.SearchPanel((ViewGroup) findViewById(R.id.writer_search_view),
						this);
				break;
			case 1:
				panel = new ZoomPanel((ViewGroup) findViewById(R.id.writer_zoom_view), this);
				break;
			case 2:
				panel = new SharePanel((ViewGroup) findViewById(R.id.writer_share_view), this);
				break;
			case 3:
				panel = new cn.norvavio.moffice.writer.shell.font.FontPanel((ViewGroup) findViewById(R.id.writer_font_view), this);
				break;
			case 4:
				if (isEditMode()) {
					TextDocument doc = getDocument();
					TextLayout renderer = textEditor.getRenderer();
					panel = !EditionFeatures.isPadEdition() && !InputHelper.isLargeScreen(this)
							? new cn.norvavio.moffice.writer.shell.table.PhoneTablePanel(this, doc, renderer)
							: new cn.norvavio.moffice.writer.shell.table.PadTablePanel(this, doc, renderer);
					break;
				}
			default:
				panel = null;
				break;
			}
			panels[index] = panel;
		}
		return this.shellPanels[index];
	}

	public final void updateLoadProgress(int s) {
		// Starts the bar on the first progress message after it stopped, then sets the percentage.
		if (loadProgress.isStopped()) {
			loadProgress.start();
		}
		loadProgress.setProgress(s);
	}

	public final void stopLoadProgress() {
		loadProgress.stop();
	}

	public final void runAfterLoad(Runnable task) {
		// The task is handed to popupProgress.runAfter; nothing happens before
		// setupToolbarVisibility has created it.
		if (popupProgress != null) {
			popupProgress.runAfter(task);
		}
	}

	public final boolean isClosing() {
		return isClosed;
	}

	public final void scrollEditToolbarTo(int index) {
		// Only in edit mode: shows the bar if needed and scrolls to the child at index in the
		// edit-mode group.
		if (isEditMode()) {
			if (!isEditToolbarVisible()) {
				showEditToolbar();
			}
			EditScrollView scrollView = (EditScrollView) editToolbar.findViewById(R.id.edittoolbar_scrollview);
			ViewGroup group = (ViewGroup) scrollView.findViewById(R.id.writer_edittoolbar_edit_mode);
			new ScrollHelper.Scroller(scrollView).scrollToChild(group, index);
		}
	}

	public final void setDocPassword(String password) {
		// The document must be open; the shell is refreshed so the controls follow the new
		// password state.
		getDocument().setPassword(password);
		shellController.refresh();
	}

	/** Saves as the save button does; listener hears how the save ended. */
	public final void saveDocument(unnamed.DocumentSaver.DocumentChangeListener listener) {
		// Only the latest listener is kept; the save runs as checkAndSave does without a dialog
		// and without finishing.
		saveListener = listener;
		checkAndSave(false, false);
	}

	/** The writer hosts its document, and its auto-save handler runs the saves. */
	public final Writer getDocumentHost() {
		return this;
	}

	public final AutoSaveHandler getSaveManager() {
		return autoSaveHandler;
	}

	public final unnamed.WriterViewManager getViewManager() {
		if (viewManager == null) {
			viewManager = new unnamed.WriterViewManager(this);
		}
		return viewManager;
	}

	public final unnamed.WriterContext getSessionManager() {
		if (sessionManager == null) {
			sessionManager = new unnamed.WriterContext(this);
		}
		return sessionManager;
	}

	/** What the phone shell keeps while the document is open; the same as getSessionManager's. */
	public final unnamed.WriterContext getWriterContext() {
		return getSessionManager();
	}

	/** A file tab was chosen: the tabs of the open files show. This writer holds one file, which every tab is. */
	public final void onFileTabSelected(Object tabData) {
		getSessionManager().setFileTabsShown(true);
	}

	/**
	 * The open document as a title bar reads it: isPrintEnabled whether it can be saved, isDirty
	 * whether an edit can be undone, isReadMode whether one can be redone. Its actions run the
	 * edit toolbar's commands.
	 */
	public final DocumentController getDocumentController() {
		// Null until the editor holds a document.
		return textEditor == null || textEditor.getDocument() == null ? null : documentController;
	}

	private final DocumentController documentController = new DocumentController() {
		// Runs a toolbar command as if its button were clicked; nothing happens when the button is
		// absent from the current layout or before initContent.
		private void runTool(int id) {
			View button = findViewById(id);
			if (button != null && commandDispatcher != null) {
				commandDispatcher.execute(new ViewWrapperImpl(button));
			}
		}

		@Override
		public void undo() {
			runTool(R.id.writer_edittoolbar_undoBtn);
		}

		@Override
		public void redo() {
			runTool(R.id.writer_edittoolbar_redoBtn);
		}

		@Override
		public void save() {
			runTool(R.id.writer_edittoolbar_saveBtn);
		}

		@Override
		public void print() {
			runTool(R.id.writer_edittoolbar_printBtn);
		}

		@Override
		public boolean isReadMode() {
			return getDocument().canRedo();
		}

		@Override
		public boolean isDirty() {
			return getDocument().canUndo();
		}

		@Override
		public boolean isPrintEnabled() {
			return getDocument().isModified() || getDocument().canUndo();
		}

		@Override
		public boolean isSaveEnabled() {
			return shellController.isReadMode();
		}

		@Override
		public void onActivate() {
			getSessionManager().setFileTabsShown(true);
		}

		@Override
		public void onDeactivate() {
			// Deactivating closes the document outright, without a save prompt.
			closeDocument();
		}

		@Override
		public ServerConfig.AppId getAppId() {
			return ServerConfig.AppId.appID_writer;
		}
	};

	/** Called on the UI thread when a save has finished. */
	public final void onSaveFinished(boolean saved) {
		// The dialog's pending callback runs first; saveCompleted is set once and never by PDF
		// exports; a successful non-PDF save renames the title, refreshes the thumbnail and view
		// state, keeps the saved password and clears the typed one; then the one-shot listener
		// hears the result, and finish follows when the save was to end the session.
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
		if (!this.saveCompleted && !pdfExporting) {
			this.saveCompleted = saved;
		}
		if (saved && !pdfExporting) {
			fileNameView.setText(getDocTitle());
			if (textEditor.getTitleBar() != null) {
				textEditor.getTitleBar().setTitle(getDocTitle());
			}
			saveThumbnail();
			saveViewState();
			savedPassword = getDocument().getPassword();
			passwordHolder.setPassword(null);
			Refresher.refresh();
		}
		if (saveListener != null) {
			unnamed.DocumentSaver.DocumentChangeListener listener = saveListener;
			saveListener = null;
			listener.onSaved(saved);
		}
		shellController.refresh();
		if (finishAfterSave) {
			finish();
		}
	}

	@Override
	public final ShellBase getShell() {
		return shellController;
	}

	/** The shell's mode and panel state, which the tool panels read and switch. */
	public final WriterShell getViewState() {
		return shellController;
	}

	public final WriterPanels getPanelManager() {
		if (panelManager == null) {
			panelManager = new WriterPanels(this);
		}
		return panelManager;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 finishes unless already finishing; request 5 inserts PicInsertDialog's pending
		// file on OK; request 6 copies the picked content into the picture folder and inserts that
		// copy.
		switch (requestCode) {
		case 1:
			if (data != null) {
				TextDocument doc = getDocument();
				if (doc != null) {
					// Request 1 returns a PageSetup, applied to the section at the cursor only if
					// it differs. The cursor is scrolled back into view 500 ms later; a
					// DocumentException leaves the view as it was.
					Serializable s = data.getSerializableExtra("pagesetup");
					if (s != null && s instanceof PageSetup) {
						PageSetup pageSetup = (PageSetup) s;
						int firstSection = textEditor.getTextLayout()
								.getCurrentSection().getIndex();
						// The page setup is written only when the section does not already have
						// it; the shell is refreshed either way, unless a DocumentException ends
						// the case.
						if (!doc.hasPageSetup(firstSection, pageSetup)) {
							try {
								doc.setPageSetup(firstSection, pageSetup);
							} catch (DocumentException e) {
								break;
							}
							final TextEditor editor = textEditor;
							editor.postDelayed(new Runnable() {
								@Override
								public void run() {
									int position = editor.getTextLayout()
											.getCursorPosition();
									editor.scrollToPosition(editor.getTextLayout()
											.getCurrentPage(), position,
											false);
								}
							}, 500);
						}
						shellController.refresh();
					}
				}
			}
			break;
		case 2:
			if (!isFinishing()) {
				finish();
			}
			break;
		case 5:
			if (resultCode == Activity.RESULT_OK) {
				String path = PicInsertDialog.getPendingFilePath();
				if (getTextEditor() != null && path != null) {
					getTextEditor().insertFile(path);
				}
			}
			break;
		case 6:
			if (resultCode == Activity.RESULT_OK && getTextEditor() != null && data != null) {
				String path = PicInsertDialog.copyToPicDir(data.getData(), this);
				getTextEditor().insertFile(path);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Acts only when crossing between large and small screen after initContent: closes popups,
		// menus and panels, clears the icon caches, re-inflates the main, edit, function and title
		// bars and the balloon and spell views, then finds and binds views again, restoring the
		// edit bar's visibility and page mode.
		super.onConfigurationChanged(newConfig);
		final boolean old = isTabletMode;
		isTabletMode = InputHelper.isLargeScreen(this);
		if (initialized && old != isTabletMode) {
			boolean showEditBar = isEditToolbarVisible();
			int currentMode = textEditor.getViewSettings().getLayoutMode();
			dismissPopup();
			dismissContextMenu();
			DialogTracker.dismissAll();
			closeTopOverlay();
			shellController.switchMode(0);
			spellCheckView.clearHighlights();
			spellCheckView.setSpellCheckEnabled(false);
			/** release the cached thumbnail images */
			IconCache.getInstance().clear();
			OfficeApp.getIconCache().clear();
			IconCache.getInstance().reload(getApplicationContext());
			OfficeApp.getIconCache().reload(getApplicationContext());
			releaseShellPanels();
			textEditor.resetViews();
			shellController.rebuild();
			removeFrameListener(spellCheckView);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			/** main bar */
			LinearLayout container = (LinearLayout) findViewById(R.id.writer_maintoolbar_group);
			container.removeAllViews();
			ViewGroup root = (ViewGroup) inflater.inflate(
					R.layout.writer_maintoolbar, container, true);
			// The inflated child gets the id the rest of the code looks up, whatever id the layout
			// gave it.
			View toolbar = root.getChildAt(0);
			toolbar.setId(R.id.writer_maintoolbar);

			/** edit bar */
			container = (LinearLayout) findViewById(R.id.writer_edittoolbar_group);
			container.removeAllViews();
			root = (ViewGroup) inflater.inflate(R.layout.writer_edittoolbar,
					container, true);
			toolbar = root.getChildAt(0);
			toolbar.setId(R.id.writer_edittoolbar);

			/** function bar */
			container = (LinearLayout) findViewById(R.id.writer_funtoolbar_group);
			container.removeAllViews();
			root = (ViewGroup) inflater.inflate(R.layout.writer_funtoolbar,
					container, true);
			toolbar = root.getChildAt(0);
			toolbar.setId(R.id.writer_funtoolbar);

			/** title bar */
			container = (LinearLayout) findViewById(R.id.writer_titlebar_group);
			container.removeAllViews();
			root = (ViewGroup) inflater.inflate(R.layout.writer_titlebarlinear,
					container, true);
			toolbar = root.getChildAt(0);
			toolbar.setId(R.id.writer_titlebar);

			/** balloon view */
			ViewGroup balloon = (ViewGroup) findViewById(R.id.writer_balloon_layout_group);
			balloon.removeAllViews();
			root = (ViewGroup) inflater.inflate(R.layout.writer_balloonview,
					balloon, true);
			toolbar = root.getChildAt(0);
			toolbar.setId(R.id.writer_balloon_layout);
			// The rebuilt balloon layout starts hidden, as the spell check layout does below.
			findViewById(AppEnv.getResourceIds().getId("writer_balloon_layout"))
					.setVisibility(View.GONE);

			/** spell check view */
			LinearLayout spellview = (LinearLayout) findViewById(R.id.writer_spellcheckview_layout_group);
			spellview.removeAllViews();
			root = (ViewGroup) inflater.inflate(R.layout.writer_spellcheckview_layout,
					spellview, true);
			toolbar = root.getChildAt(0);
			toolbar.setId(R.id.writer_spellcheckview_layout);
			findViewById(AppEnv.getResourceIds().getId("writer_spellcheckview_layout"))
					.setVisibility(View.GONE);

			// With hardware acceleration, the editor content's parent and the balloon group each
			// get a layer with a null paint.
			if (HardwareAccelerationHelper.isHardwareAccelerated()) {
				HardwareAccelerationHelper.setLayer((View) (textEditor.getContentView().getParent()), (Paint) null);
				HardwareAccelerationHelper.setLayer((View) balloon, (Paint) null);
			}
			// Must follow the re-inflation, so the fields point at the new views before they are
			// bound.
			findViews();
			editToolbar.setVisibility(showEditBar ? View.VISIBLE : View.GONE);
			shellController.bindViews();
			bindTitleBar();
			bindBalloonAndSpell();
			textEditor.getScrollController().setPageMode(currentMode == 1);
			updateToolbarState(true);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		// The intent must carry extras. For a new document not saved before, the handler prepares
		// it and its original path stands for FILEPATH. Unless saved before or given an auto-saved
		// path, FileTransferManager may report a pending file; a white placeholder then shows and
		// initContent waits for its callback. Recovered mode is on when saved before or pending.
		super.onCreate(bundle);
		OfficeApp.getInstance().initForActivity(this);
		currentWriter = this;
		Intent intent = getIntent();
		if (intent != null) {
			widgetIndex = intent.getIntExtra("widgetIndex", 0);
		}
		colorModeIndex = OfficeApp.getInstance().getReadStyle();
		isTabletMode = InputHelper.isLargeScreen(this);
		// Installs a crash handler for every thread, given this thread's id and the process id.
		Thread.setDefaultUncaughtExceptionHandler(new WriterCrashHandler(this, Thread.currentThread().getId(),
				android.os.Process.myPid()));
		shellController = new WriterShell(this);
		String path = getIntent().getExtras().getString("FILEPATH");
		autoSaveHandler = new AutoSaveHandler(this);
		boolean savedBefore = getIntent().getBooleanExtra("FLAG_SAVED_BEFORE", false);
		if (!savedBefore && isNewDocument()) {
			autoSaveHandler.prepareNewDocument(true, getTemplateType());
			path = autoSaveHandler.getOriginalPath();
		}
		boolean pending;
		if (!savedBefore && getIntent().getStringExtra("AUTOSAVED_FILEPATH") == null) {
			pending = FileTransferManager.checkPendingFile(this, path, new Runnable() {
				@Override
				public void run() {
					initContent();
				}
			});
		} else {
			pending = false;
		}
		autoSaveHandler.setRecoveredMode(savedBefore || pending);
		if (pending) {
			View blank = new ImageView(this);
			blank.setBackgroundColor(Color.WHITE);
			setContentView(blank);
		} else {
			initContent();
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes each registration initContent made, with the same owner, clears currentWriter
		// only if it still points here, disposes panels, shell and editor, and ends the process
		// when the editor or the app asks for a restart.
		initialized = false;
		CommandDispatcher.unregister(this, 131113, bottomToolSink);
		CommandDispatcher.unregister(this, 327718, previewSink);
		CommandDispatcher.unregister(this, 327681, previewSink);
		CommandDispatcher.unregister(this, 327683, pageSetupSink);
		CommandDispatcher.unregister(this, 196618, printSink);
		CommandDispatcher.unregister(this, 327684, pageSetupSink);
		CommandDispatcher.unregister(null, 327705, pictureSink);
		for (int message : new int[] { 327730, 327729, 327695 }) {
			CommandDispatcher.unregister(null, message, positionSink);
		}
		if (currentWriter == this) {
			currentWriter = null;
		}
		isClosed = true;
		releaseShellPanels();
		releaseController();
		if (shellController != null) {
			shellController.dispose();
			shellController = null;
		}
		if (textEditor != null) {
			textEditor.dispose();
		}
		if (textEditor != null && textEditor.needsProcessRestart()) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		super.onDestroy();
		OfficeApp.getInstance().onDestroyCleanup(this);
		if (AppEnv.needsRestart()) {
			AppEnv.setNeedRestart(false);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public void onEditToolbarBtnClickHandler(View view) {
		// Editor popups close before the command runs, and the shell refreshes after it.
		textEditor.dismissPopups();
		commandDispatcher.execute(new ViewWrapperImpl(view));
		shellController.refresh();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is taken, in turn, by an open bottom panel, the menu, read mode, then in edit mode
		// a running save, a popup, the context menu or an overlay; next comes the save prompt, and
		// only without a prompt does the writer close. Outside edit mode, and when the prompt
		// shows, the key also goes on to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// An open bottom panel (the insert grid, colours, read options) closes first.
			BottomToolLayout bottomTools = (BottomToolLayout) findViewById(R.id.writer_bottom_tool_layout);
			if (bottomTools != null && bottomTools.handleBackKey()) {
				return true;
			}
			if (shellController.isMenuShowing()) {
				shellController.handleBack(1);
				return true;
			}
			if (textEditor != null && textEditor.isReadMode()) {
				backClickListener.onClick(null);
				return true;
			}
			if (isEditMode()) {
				if (!popupProgress.isStopped() || dismissPopup() || dismissContextMenu() || closeTopOverlay()) {
					return true;
				}
				if (!checkSavePrompt()) {
					OfficeApp.getInstance().trackEvent(this, "writer_close");
					if (isAnimating) {
						closeDocument();
						return true;
					}
					finish();
					return true;
				}
			} else {
				OfficeApp.getInstance().trackEvent(this, "writer_close");
				closeDocument();
			}
		} else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
			// In read mode, volume down and up scroll half the view height, unless a page turn is
			// running; onKeyUp clears the page-changing flag.
			if (textEditor != null && textEditor.isReadMode() && !textEditor.getPageTurner().isTurning()) {
				textEditor.getPageTurner().stopTurning();
				textEditor.getPageTurner().setPageChanging(true);
				textEditor.scrollBy(0, textEditor.getMeasuredHeight() / 2);
				return true;
			}
		} else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
			if (textEditor != null && textEditor.isReadMode() && !textEditor.getPageTurner().isTurning()) {
				textEditor.getPageTurner().stopTurning();
				textEditor.getPageTurner().setPageChanging(true);
				textEditor.scrollBy(0, -textEditor.getMeasuredHeight() / 2);
				return true;
			}
		} else if (!loadProgress.isStopped()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back always enters the block; other keys only once loading has stopped, and until then
		// they return true unhandled. Menu opens the shell menu when editing with nothing covering
		// the screen, else it is consumed; Search toggles search under a like check; volume keys
		// end read mode's page change.
		boolean result = true;
		if (KeyEvent.KEYCODE_BACK == keyCode || loadProgress.isStopped()) {
			if (KeyEvent.KEYCODE_MENU == keyCode) {
				boolean handled = false;
				if (!isAnimating && isEditMode() && !shellController.isEditPanelShowing()
						&& !shellController.isSearchShowing() && !shellController.isMenuShowing()
						&& !shellController.isDialogPanelShowing()) {
					dismissPopup();
					shellController.showMenu();
					textEditor.hideSoftInput();
					shellController.refresh();
				} else {
					handled = true;
				}
				if (handled) {
					return true;
				}
			} else {
				if (KeyEvent.KEYCODE_SEARCH == keyCode) {
					if (!isAnimating && isEditMode() && !shellController.isDialogPanelShowing()
							&& !shellController.isMenuShowing()) {
						if (shellController.isEditPanelShowing()) {
							shellController.dismissEditPanel();
						}
						dismissPopup();
						shellController.toggleSearch();
					}
					return true;
				}
				if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
					if (textEditor != null && textEditor.isReadMode()) {
						textEditor.getPageTurner().setPageChanging(false);
					}
					return true;
				}
				if (KeyEvent.KEYCODE_VOLUME_UP == keyCode && textEditor != null) {
					if (textEditor.isReadMode()) {
						textEditor.getPageTurner().setPageChanging(false);
					}
					return true;
				}
			}
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	public void onMainToolbarBtnClickHandler(View view) {
		// The toolbars are brought up to date after each main toolbar command.
		commandDispatcher.execute(new ViewWrapperImpl(view));
		updateToolbarState(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hands the widget index back to OfficeApp each time the activity pauses.
		OfficeApp.getInstance().handleWidgetIntent(this, widgetIndex);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// back in front after another document's writer opened (and perhaps closed), this writer is the current one again
		currentWriter = this;
		OfficeApp.getInstance().prepareDocumentRoot(this);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Announces the start with a WRITER_START_ACTION broadcast.
		sendBroadcast(new Intent("WRITER_START_ACTION"));
	}

	@Override
	protected void onStop() {
		// Memory is released; with unsaved, unlocked changes the handler gets message 4, and a
		// single message 1, due five seconds later, replaces any pending 0 and 1.
		super.onStop();
		OfficeApp.getInstance();
		OfficeApp.releaseMemory();
		if (textEditor != null && textEditor.getDocument() != null && !textEditor.getDocument().isLocked()
				&& textEditor.getDocument().isModified() && autoSaveHandler.hasPendingChanges()) {
			autoSaveHandler.sendEmptyMessage(4);
			autoSaveHandler.removeMessages(0);
			autoSaveHandler.removeMessages(1);
			autoSaveHandler.sendEmptyMessageDelayed(1, 5000L);
		}
	}

	public final void refreshShell() {
		shellController.refresh();
	}

	/** Refreshes the shell and draws the document again, as after a panel item ran. */
	public final void redraw() {
		refreshShell();
		if (textEditor != null) {
			textEditor.invalidate();
		}
	}

	public final void pauseEditing() {
		if (textEditor != null) {
			textEditor.suspendInput();
		}
	}

	public final boolean dismissPopup() {
		if (floatingPopup != null && floatingPopup.isShowing()) {
			floatingPopup.dismiss();
			return true;
		}
		return false;
	}

	public final int getWidgetIndex() {
		return widgetIndex;
	}

	/** Inserts an Evernote note into the document in the background. */
	private final class SaveTask extends AsyncTask {

		/**
		 * Any exception from the insertion is dropped; onPostExecute still refreshes the layout
		 * and closes the dialog.
		 */
		private Void insert(EvernoteNote... notes) {
			try {
				insertNote(notes[0]);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return insert((EvernoteNote[]) params);
		}

		@Override
		protected final void onPostExecute(Object result) {
			// Runs on the UI thread after the insertion; loadingDialog is the one onHandleMessage
			// showed.
			getTextEditor().getTextLayout().notifyDataSetChanged();
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	/** Saves the document to the target path off the UI thread. */
	public final class SaveThread extends Thread {
		/**
		 * Set from the binder on connection and cleared on disconnection; the connection callbacks
		 * run on the main thread while bindOfficeService polls this field on the save thread.
		 */
		OfficeService officeService;
		/**
		 * Created with the thread that constructs the SaveThread, so results are posted back to
		 * that thread's looper.
		 */
		private Handler handler = new Handler();
		private ServiceConnection serviceConnection = new ServiceConnection() {
			@Override
			public final void onServiceConnected(ComponentName name, IBinder binder) {
				officeService = OfficeService.Stub.asInterface(binder);
			}

			@Override
			public final void onServiceDisconnected(ComponentName name) {
				officeService = null;
			}
		};
		private String targetPath;
		/**
		 * Set when the PDF route could not open or write the document; run then reports -1.
		 */
		private boolean exportFailed;

		public SaveThread(String targetPath) {
			this.targetPath = targetPath;
		}

		/**
		 * Chosen by target extension: the auto-save handler's own format reuses its work, waiting
		 * for a running auto-save told the target by message 9, or renaming an up-to-date
		 * auto-save file into place and saving directly if the rename fails; PDF goes through the
		 * office service from a saved copy; other formats save directly.
		 */
		private void saveDocument(TextDocument doc, String path) throws DocumentSaveException {
			doc.setAppVersion(getString(R.string.app_version));
			// The format is the text after the last dot, e.g. report.final.docx gives docx.
			FileFormat format = FileFormat.fromExtension(path.substring(path.lastIndexOf('.') + 1));
			if (autoSaveHandler.getFormat() == format) {
				if (autoSaveHandler.isSaving()) {
					Message msg = autoSaveHandler.obtainMessage();
					msg.what = 9;
					msg.obj = path;
					autoSaveHandler.sendMessage(msg);
					while (autoSaveHandler.isSaving()) {
						try {
							Thread.sleep(500L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					doc.setFilePath(path);
				} else if (path != null && !autoSaveHandler.hasPendingChanges()
						&& autoSaveHandler.getAutoSaveFile().exists()) {
					File file = new File(path);
					if (autoSaveHandler.getAutoSaveFile().renameTo(file)) {
						doc.setFilePath(path);
					} else {
						saveDirectly(doc, path);
					}
				} else {
					saveDirectly(doc, path);
				}
			} else if (format == FileFormat.FF_PDF) {
				// PDF: binds the service, gets a saved copy (which may wait for an auto-save),
				// opens it in the service with the document's password and exports it; a missing
				// service, copy or opened document marks the export failed.
				bindOfficeService();
				String sourcePath = getSavedPath();
				try {
					Document document = officeService == null || sourcePath == null ? null
							: officeService.openDocument(sourcePath, getDocument().getPassword());
					exportFailed = document == null;
					if (document != null) {
						DocumentExporter exporter = new DocumentExporter(document);
						try {
							exporter.saveAs(path);
							Refresher.refresh();
						} catch (IOException e) {
							e.printStackTrace();
							exportFailed = true;
						}
					}
				} catch (RemoteException e) {
					e.printStackTrace();
					exportFailed = true;
				}
				// Unbound once the export attempt is over.
				unbindService(serviceConnection);
			} else {
				saveDirectly(doc, path);
			}
		}

		/** Binds the office service and waits up to ten seconds for it. */
		private void bindOfficeService() {
			Intent intent = new Intent(OfficeService.class.getName());
			// A service is bound by an explicit intent only; this one is the app's own.
			intent.setPackage(getPackageName());
			bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			int tries = 0;
			// Polls every 100 ms up to 100 times; an interrupted sleep does not count as a try.
			while (officeService == null && tries < 100) {
				try {
					Thread.sleep(100L);
					tries++;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		private void saveDirectly(TextDocument doc, String path) throws DocumentSaveException {
			// Auto-saving is stopped first: message 2 goes out and pending 0 and 1 are removed. A
			// path moves the handler's path there and saves to it; a null path saves to the
			// document's own file. onSaved is told only when the save did not throw.
			autoSaveHandler.sendEmptyMessage(2);
			autoSaveHandler.removeMessages(0);
			autoSaveHandler.removeMessages(1);
			if (path != null) {
				autoSaveHandler.setFilePath(path);
				doc.saveTo(path);
			} else {
				doc.save();
			}
			autoSaveHandler.onSaved();
		}

		/**
		 * Runs after the save progress. Result 1: a save-as to a non-PDF path becomes the
		 * document's path in the recent list, title bar and open-document list, onSaveFinished
		 * follows, and a PDF export shows a tip that opens the PDF on tap. Result -1 shows the
		 * error toast without calling onSaveFinished.
		 */
		final void notifyResult(final int result) {
			runAfterLoad(new Runnable() {
				@Override
				public void run() {
					focusEditor();
					if (1 == result) {
						// Set on every successful save, so it stays true only until the next
						// non-PDF save.
						pdfExporting = FileFormat.fromExtension(targetPath.substring(targetPath.lastIndexOf('.') + 1)) == FileFormat.FF_PDF;
						if (targetPath != null && savedAsNew && !pdfExporting) {
							OfficeApp.getInstance().addRecent(targetPath);
							getEditor().getTitleBar().setFilePath(targetPath);
							// the list of open documents, and their labels' bar, name it by its new path
							String listedPath = filePath;
							filePath = targetPath;
							// renameOpenDocument gets the path the list knew before filePath
							// changed.
							if (!targetPath.equals(listedPath)) {
								renameOpenDocument(listedPath);
							}
						}
						onSaveFinished(true);
						if (pdfExporting) {
							memeryBar.dismiss();
							memeryBar.setShortText(memeryBar.getContext()
									.getString(R.string.writer_export_pdf_tips));
							if (getEditor().getViewSettings().getLayoutMode() == 0) {
								memeryBar.setPageIndex(0);
							}
							memeryBar.show(textSurfaceHost);
							memeryBar.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									DocumentOpener.openFile(Writer.this, targetPath, false, null, false);
									memeryBar.dismiss();
								}
							});
						}
					} else if (-1 == result) {
						Toast.makeText(getApplicationContext(),
								getText(R.string.public_saveDocumentError), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		@Override
		public final void run() {
			// Stays -1 unless saveDocument returns normally and any PDF export was written. A
			// CoreException is caught here and reported through the -1 path as a save error toast.
			int result = -1;
			TextDocument doc = getDocument();
			if (doc != null) {
				try {
					saveDocument(doc, targetPath);
					result = exportFailed ? -1 : 1;
				} catch (CoreException e) {
				}
			}
			// The result is posted to the handler made when this SaveThread was constructed.
			handler.post(new NotifyResultRunnable(this, result));
		}
	}
}
