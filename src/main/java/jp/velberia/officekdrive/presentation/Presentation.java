/*
 * Opens a presentation file and lets the user page through, zoom, play and save its slides.
 * onCreate resolves the file path from the intent, builds a DocumentEngine and starts loading. The
 * engine runs EngineTasks on its own thread and reports back through messageHandler, which ends up
 * in the public callbacks such as onSlideLoaded, onPreviewReady, onSaveFinished and
 * onSaveAsFinished. Each visible slide is a bitmap held in renderCache and drawn by renderCurrent
 * through a PageViewport onto the ImpressView's bitmap. pageView, canvasRenderer and
 * rollBackHelper exist only after the first slide message reaches onSlideLoaded, so several
 * methods check them for null. The static docEngine and impressView are shared with other classes
 * through static getters.
 */
package jp.velberia.officekdrive.presentation;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.common.beans.ActivityController;
import jp.velberia.officekdrive.common.beans.AlertDialogBuilder;
import jp.velberia.officekdrive.common.beans.AnimFrameLayout;
import jp.velberia.officekdrive.common.beans.BitmapResult;
import jp.velberia.officekdrive.common.beans.CustomProgressBar;
import jp.velberia.officekdrive.common.beans.ProgressController;
import jp.velberia.officekdrive.common.beans.SaveAsDialog;
import jp.velberia.officekdrive.documentmanager.history.GalleryAnimator;
import jp.velberia.officekdrive.documentmanager.history.GalleryTopView;
import jp.velberia.officekdrive.presentation.views.HorizontalListAdapter;
import jp.velberia.officekdrive.presentation.views.ImpressView;
import jp.velberia.officekdrive.presentation.views.LaserPenView;
import jp.velberia.officekdrive.presentation.views.MainToolbar;
import jp.velberia.officekdrive.presentation.views.ToolOverlay;
import jp.velberia.officekdrive.spreadsheet.UriResolver;

import unnamed.AppConfig;
import unnamed.FileType;
import unnamed.BackgroundType;
import unnamed.BitmapStore;
import unnamed.CanvasRenderer;
import unnamed.DateUtil;
import unnamed.Size;
import unnamed.ScreenMetrics;
import unnamed.FloatPoint;
import unnamed.DocumentFormat;
import unnamed.ExpiredDialog;
import unnamed.FileUtil;
import unnamed.HitResult;
import unnamed.ManagedBitmap;
import unnamed.MapUnit;
import unnamed.MapUnitConverter;
import unnamed.MathUtil;
import unnamed.PageViewport;
import unnamed.PptxWriter;
import unnamed.RenderMode;
import jp.velberia.officekdrive.presentation.SlideNode;
import unnamed.TaskPriority;
import unnamed.ThemeColors;
import unnamed.UnitConverter;
import unnamed.ViewRect;
import android.view.WindowManager;
import android.graphics.Color;

public class Presentation extends ActivityController
{
  /**
   * Gates the Log.i calls in drawSlide and jumpTo.
   */
  private static boolean logEnabled = true;

  /**
   * Static so other classes and the anonymous EngineTasks can reach the engine; onCreate releases
   * any engine left from an earlier instance before it creates a new one.
   */
  static DocumentEngine docEngine;
  static ImpressView impressView;
  private MainToolbar toolbar;
  private ToolOverlay toolOverlay;
  private HorizontalListAdapter slideAdapter;
  private LaserPenView laserPen;
  /**
   * Tolerance used by refreshSlide to decide whether the cached bitmap still matches the viewport
   * scale. For example, a cache at 1.000 and a viewport at 1.004 differ by 0.004, so the cached
   * bitmap is reused.
   */
  private static float scaleEpsilon = 0.005F;
  /**
   * Delay passed by restartSlideTimer to scheduleListHide before the floating list is hidden.
   */
  public static int slideDelay = 3000;
  /**
   * Set at the end of every onConfigurationChanged that gets past its early return.
   */
  public static boolean configChangedFlag = false;
  /**
   * Set when an activity result arrives with anything other than RESULT_OK.
   */
  public static boolean resultCanceled = false;
  /**
   * Index of the slide being shown. lockNode updates it as soon as it is called, before its engine
   * task runs.
   */
  private int currentIndex = 0;
  /**
   * Null until the first slide message reaches onSlideLoaded.
   */
  PageViewport pageView;
  private CanvasRenderer canvasRenderer = null;
  private ViewMode viewMode;
  /**
   * Written only on the engine thread by lockNode's task, and cleared by lockNode itself. It stays
   * null between the lock request and the task, so panBy and hitTest do nothing in that window.
   */
  SlideNode currentNode = null;
  /**
   * One entry, the PPTX type lower-cased with a leading dot, handed to SaveAsDialog.
   */
  private static final String[] supportedSuffixes = { "." + FileType.PPTX.toString().toLowerCase() };
  String filePath;
  private SaveAsDialog.FileInfoProvider dialogListener = new SaveAsDialogCallback(this);
  private SaveAsDialog saveAsDialog;
  private MessageSink messageSink;
  MessageHandler messageHandler;
  private RollBackHelper rollBackHelper;
  private static boolean useCustomProgress = true;
  private ProgressController progressWidget;

  /**
   * Holds the one slide bitmap that renderCurrent draws, with its index and render scale.
   */
  private Presentation.SlideCache renderCache = new Presentation.SlideCache();
  /**
   * Set when an editing activity returns OK. Together with saveDone, it decides whether leaving
   * asks confirmSaveAction first.
   */
  private boolean hasEdited = false;

  /**
   * True until onSlideLoaded has handled its first slide. Its set-up branch therefore runs once,
   * and EDIT_NORMAL keeps the list bar hidden until then.
   */
  private boolean firstLoad = true;
  /**
   * Ensures onActivityResult shows the expired dialog at most once per activity.
   */
  private boolean payPromptShown = false;
  /**
   * Node currently held in the document's node lock; lockNode's engine task unlocks it before
   * locking the next one.
   */
  private SlideNode lockedNode = null;
  /**
   * Target of the running save-as. It is set before the task is submitted and consumed and cleared
   * by onSaveAsFinished.
   */
  public File pendingSaveFile = null;
  /**
   * Set by the save-as completion runnable and cleared before an in-place save. A true value skips
   * the confirmSaveAction step on exit.
   */
  boolean saveDone = false;
  /**
   * Single pending list-hide timer; scheduleListHide cancels it before it schedules a new one.
   */
  private Timer slideTimer = null;

  public static DocumentEngine getDocumentEngine()
  {
    return docEngine;
  }

  GalleryTopView galleryView;
  /**
   * Used by exitWithAnim to shrink the slide into the history thumbnail.
   */
  GalleryAnimator galleryAnimator = new ExitGalleryAnimator(this);
  /**
   * Loaded by loadThumbnail. Its bitmap is released once the opening animation ends.
   */
  BitmapResult thumbnail = null;
  /**
   * Used by playOpenAnimation to grow the history thumbnail into the slide.
   */
  GalleryAnimator galleryAnimatorAlt = new EnterGalleryAnimator(this);

  /**
   * Needs galleryView from initViews. The loaded bitmap becomes galleryView's background for the
   * open and exit animations.
   */
  private void loadThumbnail()
  {
    this.thumbnail = OfficeApp.loadThumbnail(this.filePath);
    this.galleryView.setBackgroundDrawable(new BitmapDrawable(this.thumbnail.getBitmap()));
  }

  /**
   * Converts from MAP_EMU to MAP_PIXELY with the default screen metrics. The origin code uses it
   * to offset the page by the view rectangle's left and top.
   */
  private static float emuToPixel(float emuValue)
  {
    return MapUnitConverter.convert(MapUnit.MAP_PIXELY, MapUnit.MAP_EMU, emuValue, ScreenMetrics.getDefaultInstance());
  }

  /**
   * A bitmap, the slide index it shows and the scale it was rendered at. An index and scale of -1
   * mean empty. refreshSlide also uses a fresh instance as the payload that carries a background
   * render to onPreviewReady.
   */
  final class SlideCache
  {
    ManagedBitmap bitmap;
    int index;
    float scale;

    SlideCache()
    {
      this.bitmap = null;
      this.index = -1;
      this.scale = -1.0F;
    }

    public float getScale()
    {
      return this.scale;
    }

    public synchronized ManagedBitmap getBitmap()
    {
      return this.bitmap;
    }

    public int getIndex()
    {
      return this.index;
    }

    /**
     * The cache owns its bitmap: storing a new one recycles the previous one, so callers must not
     * use a bitmap after replacing it.
     */
    public synchronized void set(ManagedBitmap bitmap, int index, float scale)
    {
      if (this.bitmap != null)
      {
        this.bitmap.recycle();
        this.bitmap = null;
      }
      this.index = -1;

      this.bitmap = bitmap;
      this.index = index;
      this.scale = scale;
    }
  }

  /**
   * Requires docEngine to be set, which onCreate does only for an existing, supported file.
   */
  public static int getSlideCount()
  {
    return docEngine.getInfo().getSlideCount();
  }

  /**
   * Does nothing before initViews creates the adapter. The scaled copy is recycled right after
   * setThumbnail returns, and srcBitmap stays owned by the caller.
   */
  private void updatePreview(int index, Bitmap srcBitmap) {
    if (this.slideAdapter != null)
    {
      ManagedBitmap thumbnail = ManagedBitmap.create(Bitmap.createScaledBitmap(srcBitmap, HorizontalListAdapter.THUMB_WIDTH,
        HorizontalListAdapter.THUMB_HEIGHT, true), "tmplistbmp");

      this.slideAdapter.setThumbnail(index, thumbnail);
      thumbnail.recycle();

      this.slideAdapter.notifyDataSetChanged();
    }
  }

  /**
   * OK-only notice, shown when a save is refused because slides are still loading.
   */
  private void showUnsavedDialog()
  {
    AlertDialogBuilder builder = new AlertDialogBuilder(this);
    builder.setTitle(getResources().getString(R.string.save));
    builder.setMessage(getResources().getString(R.string.ppt_loading_unsave));
    builder.setIcon(R.drawable.dialog_icon_info);
    builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
    {
      @Override
      public final void onClick(DialogInterface dialog, int which)
      {
        dialog.cancel();
      }
    });
    builder.show();
  }

  public static ImpressView getImpressView()
  {
    return impressView;
  }

  /**
   * Top of the window's visible display frame. computeSlideSize subtracts it in normal editing.
   */
  private int getStatusBarHeight()
  {
    Rect frame = new Rect();
    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    return frame.top;
  }

  /**
   * Returns false when the intent has no extras or the key is absent, because Bundle.getBoolean
   * defaults to false.
   */
  final boolean getFlagExtra(String key)
  {
    boolean value = false;
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      value = extras.getBoolean(key);
    }
    return value;
  }

  private void hideLoadingBar()
  {
    findViewById(R.id.load_progressBar);
    if (this.progressWidget != null) {
      this.progressWidget.dismiss(null);
    }
  }

  /**
   * Safe to call before onCreate's setup, since progressWidget is checked for null.
   */
  private void hideProgressDialog()
  {
    if (this.progressWidget != null) {
      this.progressWidget.dismiss(null);
    }
  }

  /**
   * Builds the dialog once and reuses it, and does nothing while it is showing. The save listener
   * is replaced on each call, so it always captures the current activity state.
   */
  private void showSaveAsDialog()
  {
    if ((this.saveAsDialog == null) || (!this.saveAsDialog.isShowing()))
    {
      if (this.saveAsDialog == null) {
        this.saveAsDialog = new SaveAsDialog(this, this.dialogListener, Presentation.supportedSuffixes);
      }
      this.saveAsDialog.setOnSaveListener(new SaveAsDialog.OnSaveListener()
      {
        @Override
        public final void onSave(final String path, final Runnable onSaved)
        {
          // Runs on the engine thread. It writes the PPTX, posts message 82 to the handler, then
          // hops to the UI thread to set saveDone and run the dialog's completion callback.
          EngineTask saveAsTask = new EngineTask(Presentation.docEngine, "Presentation.excutePptxSaveAsTask")
          {
            @Override
            public final Object execute()
            {
              new PptxWriter(Presentation.docEngine).write(path);
              Presentation.this.messageHandler.send(82);
              Presentation.this.runOnUiThread(new Runnable()
              {
                @Override
                public final void run()
                {
                  if (onSaved != null)
                  {
                    Presentation.this.saveDone = true;
                    onSaved.run();
                  }
                }
              });
              return null;
            }
          };
          // Stored before the task is submitted so onSaveAsFinished can find the new path.
          Presentation.this.pendingSaveFile = new File(path);
          // Progress estimate is 500 per slide plus 80; 10 slides give 5080.
          Presentation.this.showSaveProgress(Presentation.this.getString(R.string.saving), 500 * Presentation.getSlideCount() + 80);
          saveAsTask.priority = TaskPriority.HIGH;
          // While the state is STATE_SAVING, onKeyDown swallows the back key. onSaveAsFinished and
          // onSaveFinished restore the last state.
          DocumentEngine.setState(EngineState.STATE_SAVING);
          Presentation.docEngine.submit(saveAsTask);
        }
      });
      this.saveAsDialog.show();
    }
  }

  /**
   * Requires progressWidget, which onCreate creates. It reuses the loading bar view to show save
   * progress.
   */
  final void showSaveProgress(String text, int duration)
  {
    CustomProgressBar progressBar = (CustomProgressBar)findViewById(R.id.load_progressBar);
    this.progressWidget.attach(progressBar);
    progressBar.setProgerssInfoText(text);
    this.progressWidget.setDuration(duration);
    this.progressWidget.start();
  }

  /**
   * onCreate calls this for each supported file, and again after it releases an engine left from
   * an earlier instance. The adapter is created only once.
   */
  private void initViews()
  {
    impressView = (ImpressView)findViewById(R.id.ppt_impress_view);
    this.toolbar = new MainToolbar(this);
    this.toolOverlay = new ToolOverlay(this);
    this.laserPen = ((LaserPenView)findViewById(R.id.ppt_laserpen_view));
    this.toolOverlay.setLaserPenView(this.laserPen);
    this.toolbar.setToolOverlay(this.toolOverlay);
    if (this.slideAdapter == null)
    {
      this.slideAdapter = new HorizontalListAdapter(this);
      Log.i("presentation", "==mPreAdapter: " + this.slideAdapter);
    }
    this.galleryView = ((GalleryTopView)findViewById(R.id.anim_image));
  }

  /**
   * dx and dy go straight to the viewport. renderCurrent then redraws the cached bitmap at the new
   * origin without re-rendering.
   */
  public final void panBy(float dx, float dy)
  {
    if (currentNode != null)
    {
      pageView.pan(dx, dy);
      renderCurrent();
    }
  }

  public final String getFilePath()
  {
    return filePath;
  }

  /**
   * Returns null until both the viewport and a locked node exist.
   */
  public final HitResult hitTest(FloatPoint point)
  {
    HitResult result = null;
    if ((pageView != null) && (currentNode != null)) {
      result = pageView.hitTest(point.getX(), point.getY());
    }
    return result;
  }

  /**
   * Each mode sets the engine state, the fullscreen flag, which toolbars show and how the page is
   * fitted. onConfigurationChanged calls it again with the current mode to re-lay out after
   * rotation.
   */
  public final void setViewMode(ViewMode viewMode)
  {
    this.viewMode = viewMode;

    switch (viewMode)
    {
    case DISPLAY:
      // Play mode hides all editing UI and shows only the play controls (0 is View.VISIBLE).
      DocumentEngine.setState(EngineState.STATE_PLAY);
      // DISPLAY and EDIT_FULLSCREEN set FLAG_FULLSCREEN,
      // EDIT_NORMAL clears it.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      toolbar.setVisible(false);
      toolOverlay.hideListBar();
      toolOverlay.hideNavigation();
      toolOverlay.hideEditControls();
      toolOverlay.setPlayControlsVisibility(0);
      // Fits the current slide to the whole display. The view rectangle starts at 0,0 here, so the
      // origin shift below is zero.
      if (pageView != null)
      {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        ViewRect viewRect = new ViewRect(0.0F, 0.0F, widthPixels, heightPixels);
        if (canvasRenderer != null)
        {
          canvasRenderer.setViewSize(viewRect.getWidth(), viewRect.getHeight());
          float width = SlideInfoCache.getWidth(currentIndex);
          float height = SlideInfoCache.getHeight(currentIndex);
          pageView.setScale(pageView.getFitScale(width, height));
          pageView.setPageSize(width, height);

          FloatPoint origin = pageView.getOrigin();
          FloatPoint newOrigin = new FloatPoint(origin.getX() - emuToPixel(viewRect.getLeft()) / pageView.getScaleX(), origin
            .getY() - emuToPixel(viewRect.getTop()) / pageView.getScaleY());
          pageView.setOrigin(newOrigin);
        }
        pageView.setRenderMode(RenderMode.PLAY);
      }
      break;
    case EDIT_NORMAL:
      // Passing 0 as the value with FLAG_FULLSCREEN as the mask clears the flag.
      getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.toolbar.setVisible(true);
      // Before the first slide arrives these stay hidden; onSlideLoaded shows them itself.
      if (!this.firstLoad)
      {
        this.toolOverlay.showListBar();
        this.toolOverlay.showEditControls();
      }
      // 8 is View.GONE.
      this.toolOverlay.setPlayControlsVisibility(8);
      this.toolOverlay.resetPlayControls();
      if (this.pageView != null)
      {
        fitPageToView();
        this.pageView.setRenderMode(RenderMode.EDIT);
      }
      DocumentEngine.setState(EngineState.STATE_EDIT_NORMAL);
      break;
    case EDIT_FULLSCREEN:
      DocumentEngine.setState(EngineState.STATE_EDIT_FULLSCREEN);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.toolbar.setVisible(false);
      this.toolOverlay.hideListBar();
      this.toolOverlay.hideNavigation();
      this.toolOverlay.hideEditControls();
      this.toolOverlay.setPlayControlsVisibility(8);
      if (this.pageView != null)
      {
        fitPageToView();
        this.pageView.setRenderMode(RenderMode.EDIT);
      }
      // Needs rollBackHelper and pageView, which exist only after the first slide has loaded.
      this.rollBackHelper.setScale(this.pageView
        .getScaleX());
      break;
    default:
      break;
    }
  }

  /**
   * No range check here; jumpTo handles an index past the last slide.
   */
  public final void nextSlide()
  {
    toolOverlay.onNextSlide();
    jumpTo(currentIndex + 1);
  }

  /**
   * Acts only in the two fullscreen modes, which are the only modes where scheduleListHide starts
   * a timer.
   */
  public final void onListHideTimer() {
    if ((viewMode == ViewMode.DISPLAY) || (viewMode == ViewMode.EDIT_FULLSCREEN))
    {
      Log.i("Presentation", "LIST_HIDE_TIMER msg recved");
      toolOverlay.hideFloatingList();
    }
  }

  public final void restartSlideTimer() {
    scheduleListHide(slideDelay);
  }

  /**
   * Clears pan and zoom and redraws the cached bitmap.
   */
  public final void resetPageView() {
    pageView.reset();
    renderCurrent();
  }

  /**
   * Has three exit paths. If the toolbar reports unsaved edits, it asks to save, discard or
   * cancel. If an editing activity changed the slide and no save-as finished, confirmSaveAction
   * decides. Otherwise it leaves directly.
   */
  public final void onBackRequested()
  {
    if (toolbar != null) {
      if (toolbar.isModified()) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(getResources().getString(R.string.save));
        builder.setMessage(getResources().getString(R.string.isSaveOrNot));
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.save), new DialogInterface.OnClickListener()
        {
          @Override
          public final void onClick(DialogInterface dialog, int which)
          {
            dialog.cancel();
            Presentation.this.save(true);
          }
        });
        builder.setNeutralButton(getResources().getString(R.string.unsave), new DialogInterface.OnClickListener()
        {
          @Override
          public final void onClick(DialogInterface dialog, int which)
          {
            dialog.cancel();
            Presentation.this.exitWithAnim(Presentation.this.getFlagExtra("FLAG_ANIM"));
          }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
          @Override
          public final void onClick(DialogInterface dialog, int which)
          {
            dialog.cancel();
          }
        });
        builder.show();
      } else if ((hasEdited) && (!saveDone)) {
        runOnUiThread(new Runnable()
        {
          @Override
          public final void run()
          {
            if (!OfficeApp.getInstance().confirmSaveAction(Presentation.this, filePath, new Runnable()
            {
              @Override
              public final void run()
              {
                exitWithAnim(getFlagExtra("FLAG_ANIM"));
              }
            }))
              exitWithAnim(getFlagExtra("FLAG_ANIM"));
          }
        });
      } else if (firstLoad)
        exitWithAnim(false);
      else
        exitWithAnim(getFlagExtra("FLAG_ANIM"));
    } else
      exitWithAnim(getFlagExtra("FLAG_ANIM"));
  }

  /**
   * Both the OK button and the back key close the activity without animation.
   */
  public final void showNoSupportDialog()
  {
    hideProgressDialog();
    AlertDialogBuilder builder = new AlertDialogBuilder(this)
    {
      @Override
      public final void onBackPressed()
      {
        super.onBackPressed();
        cancel();
        Presentation.this.exitWithAnim(false);
      }
    };
    builder.setTitle(getResources().getString(R.string.warnedit_dialog_title_text));
    builder.setMessage(getResources().getString(R.string.documentmanager_nosupport));
    builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
    {
      @Override
      public final void onClick(DialogInterface dialog, int which)
      {
        dialog.cancel();
        Presentation.this.exitWithAnim(false);
      }
    });
    builder.show();
  }

  /**
   * Waits 500 ms first. With animation, galleryView shows the file's thumbnail and is laid out at
   * the animator's start rectangle after 100 ms. The slide view is then hidden and a scale
   * animation runs. When it ends, the thumbnail is placed exactly on the history rectangle and the
   * activity finishes 200 ms later.
   */
  final void exitWithAnim(final boolean animation) {
    impressView.postDelayed(new Runnable()
    {
      @Override
      public final void run()
      {
        if (animation)
        {
          // Shrink the slide back into its thumbnail in the history gallery, then finish.
          final Rect thumbRect = OfficeApp.getHistoryThumbRect(Presentation.this, filePath);
          // Margin is 40 times the density factor; a density of 2 gives 80 pixels.
          final float margin = 40.0F *
            DateUtil.getDensity(Presentation.this);
          galleryView.setVisibility(View.INVISIBLE);
          loadThumbnail();

          impressView.postDelayed(new Runnable() {
            @Override
            public final void run() {
              Rect startRect = galleryAnimator.getAnimatedRect(thumbRect, (int)margin);

              galleryView
                .layout(startRect.left,
                startRect.top, startRect.right, startRect.bottom);
              galleryView.setVisibility(View.VISIBLE);
              impressView.setVisibility(View.INVISIBLE);
              if (galleryAnimator != null)
              {
                ScaleAnimation scaleAnimation = galleryAnimator
                  .createAnimation(thumbRect, (int)margin);

                galleryView
                  .setOnGalleryTopAnimationListener(new GalleryTopView.OnGalleryTopAnimationListener()
                {
                  @Override
                  public final void onAnimationEnd() {
                    galleryView.post(new Runnable() {
                      @Override
                      public final void run() {
                        galleryView
                          .layout(thumbRect.left, thumbRect.top,
                          thumbRect.right,
                          thumbRect.bottom);
                      }
                    });

                    galleryView.postDelayed(new Runnable() {
                      @Override
                      public final void run() {
                        finish();
                      }
                    }, 200L);
                  }
                });
                galleryView.startAnimation(scaleAnimation);
              }
            }
          }, 100L);
        } else {
          finish();
        }
      }
    }, 500L);
  }

  public final ViewMode getViewMode()
  {
    return viewMode;
  }

  public final boolean isOverlayVisible() {
    return toolOverlay.isVisible();
  }

  /**
   * Any orientation other than ORIENTATION_LANDSCAPE (2) counts as portrait, including undefined.
   */
  public final boolean isPortrait() {
    return 2 != getResources().getConfiguration().orientation;
  }

  /**
   * Both fullscreen modes use the full display with zero offsets. Normal editing starts below the
   * toolbar and, in landscape, to the right of the side panel.
   */
  public final ViewRect computeViewRect()
  {
    float left = 0.0F;
    float top = 0.0F;
    Size slideSize = null;
    ViewMode mode = viewMode;
    boolean isPortrait = isPortrait();
    switch (mode)
    {
    case DISPLAY:
    case EDIT_FULLSCREEN:
      slideSize = computeSlideSize(true);
      break;
    case EDIT_NORMAL:
      if (!isPortrait)
        left = toolOverlay.getSideWidth();
      top = toolbar.getHeight();
      slideSize = computeSlideSize(false);
      break;
    default:
      break;
    }

    return new ViewRect(left, top, slideSize.getWidth(), slideSize.getHeight());
  }

  /**
   * In landscape, the side panel is taken off the width, and the toolbar and status bar off the
   * height. In portrait, the bottom bar is also taken off the height. Example: a 1080x1920
   * portrait display with toolbar 120, status bar 60 and bottom bar 200 gives 1080x1540.
   */
  private Size computeSlideSize(boolean fullscreen)
  {
    Size slideSize = null;
    if (fullscreen) {
      slideSize = new Size();
      slideSize.setWidth(getResources().getDisplayMetrics().widthPixels);
      slideSize.setHeight(getResources().getDisplayMetrics().heightPixels);
    }
    else {
      slideSize = new Size();
      if (2 == getResources().getConfiguration().orientation)
      {
        slideSize.setWidth(getResources().getDisplayMetrics().widthPixels - toolOverlay
          .getSideWidth());

        slideSize.setHeight(getResources().getDisplayMetrics().heightPixels - toolbar
          .getHeight() - getStatusBarHeight());
      }
      else
      {
        slideSize.setWidth(getResources().getDisplayMetrics().widthPixels);

        slideSize.setHeight(getResources().getDisplayMetrics().heightPixels - toolbar
          .getHeight() - getStatusBarHeight() - toolOverlay.getBottomHeight());
      }
    }

    return slideSize;
  }

  /**
   * In play state the renderer is asked for a bitmap for the current orientation; otherwise
   * orientation 1 is always used. The cache records the slide's stored scale, so refreshSlide can
   * tell whether a sharper render is needed.
   */
  private void drawSlide(int index)
  {
    if (logEnabled) {
      Log.i("Presentation", "drawBmpBySldIndex:" + "slide" + index);
    }

    ManagedBitmap bitmap = null;
    if (DocumentEngine.getState() == EngineState.STATE_PLAY) {
      int orientation = getResources().getConfiguration().orientation;

      bitmap = SlideRenderer.getSlideBitmap(index, orientation);
    } else {
      bitmap = SlideRenderer.getSlideBitmap(index, 1);
    }
    renderCache.set(bitmap, index, SlideInfoCache.getScale(index));
    renderCurrent();
  }

  /**
   * Returns quietly when there is no cached bitmap or no info for its slide. The whole bitmap is
   * stretched into the slide's width and height in page coordinates, so a low-resolution bitmap
   * still fills the page. Play mode uses a plain theme background; editing uses the document
   * background image.
   */
  public final void renderCurrent()
  {
    ManagedBitmap bitmap = renderCache.getBitmap();
    int index = renderCache.getIndex();

    if ((bitmap == null) || (bitmap.getBitmap() == null)) return;

    SlideInfo slideInfo = SlideInfoCache.get(index);
    if (slideInfo == null) { return;
    }
    if (pageView != null)
    {
      if (viewMode == ViewMode.DISPLAY) {
        pageView.getBackground().setType(BackgroundType.FIXED_COLOR);
        pageView.getBackground().setColor(ThemeColors.defaultBackground());
      }
      else {
        pageView.getBackground().setType(BackgroundType.BITMAP);

        pageView.getBackground().setResource(R.drawable.documents_background);
      }

      pageView.beginDraw();
      int w = bitmap.getBitmap().getWidth();
      int h = bitmap.getBitmap().getHeight();
      pageView.drawBitmap(bitmap, 0.0F, 0.0F, slideInfo.width, slideInfo.height, 0.0F, 0.0F, w, h);

      pageView.endDraw();
    }
    impressView.invalidate();
  }

  /**
   * If the cache shows another slide, or its scale differs from the viewport's by at least
   * scaleEpsilon, the stored bitmap is drawn at once. A render at the exact current scale is then
   * queued. Example: cache at 1.0 and zoom 1.5 queue a render whose width is the slide width times
   * 1.5. A difference of exactly scaleEpsilon redraws but queues no render.
   */
  public final void refreshSlide()
  {
    int curIndex = currentIndex;

    if ((curIndex != renderCache.getIndex()) ||
      (Math.abs(renderCache.getScale() - pageView
      .getScaleX()) >= scaleEpsilon)) {
      drawSlide(currentIndex);
      if (Math.abs(renderCache.getScale() - pageView
        .getScaleX()) > scaleEpsilon) {
        final int index = currentIndex;

        // Re-render the slide at the current zoom in the background.
        EngineTask renderTask = new EngineTask(docEngine, "Presentation.renderToCacheTask") {
          @Override
          public final Object execute() {
            // Runs on the engine thread with the index captured at submit time. onPreviewReady
            // drops the result if another slide has been selected by then.
            SlideNode node = getDocumentEngine().getDocument().getSlideNode(index);

            Size size = node.getSize();
            if (size != null) {
              int targetWidth = (int)MathUtil.round(size.getWidth() * getPageScale());

              ManagedBitmap rendered = SlideRenderer.renderSlide(
                Presentation.docEngine.getDocument(), node,
                targetWidth);

              SlideCache result = new Presentation.SlideCache();

              result.bitmap = rendered;
              result.scale = getPageScale();
              result.index = index;
              messageHandler.send(80, result);
            }
            return null;
          }
        };
        renderTask.priority = TaskPriority.HIGH;
        docEngine.submit(renderTask);
      }
    }
    else {
      renderCurrent();
    }
  }

  /**
   * Only the X scale is reported; callers treat the scale as uniform.
   */
  public final float getPageScale()
  {
    return pageView.getScaleX();
  }

  /**
   * Does nothing until canvasRenderer exists. The origin is moved back by the view rectangle's
   * left and top, converted and divided by the scale. For example, a landscape side panel gives a
   * non-zero left, so the page starts to the right of it.
   */
  public final void fitPageToView()
  {
    if (canvasRenderer != null) {
      ViewRect viewRect = computeViewRect();
      canvasRenderer.setViewSize(viewRect.getWidth(), viewRect.getHeight());
      float width = SlideInfoCache.getWidth(currentIndex);
      float height = SlideInfoCache.getHeight(currentIndex);
      pageView.setScale(pageView.getFitScale(width, height));
      pageView.setPageSize(width, height);

      FloatPoint origin = pageView.getOrigin();
      FloatPoint newOrigin = new FloatPoint(origin.getX() - emuToPixel(viewRect.getLeft()) / pageView.getScaleX(), origin
        .getY() - emuToPixel(viewRect.getTop()) / pageView.getScaleY());
      pageView.setOrigin(newOrigin);
    }
  }

  public final void prevSlide()
  {
    toolOverlay.onPrevSlide();
    jumpTo(currentIndex - 1);
  }

  public final MessageHandler getMessageHandler()
  {
    return messageHandler;
  }

  public final int getSelectedIndex() {
    return slideAdapter.getSelectedIndex();
  }

  public final int getCurrentIndex() {
    return currentIndex;
  }

  public final void showNoSlideDialog() {
    hideProgressDialog();
    AlertDialogBuilder builder = new AlertDialogBuilder(this)
    {
      @Override
      public final void onBackPressed() {
        super.onBackPressed();
        cancel();
        Presentation.this.exitWithAnim(false);
      }
    };
    builder.setTitle(getResources().getString(R.string.no_slide_loaded_prompt));
    builder.setMessage(getResources().getString(R.string.no_slide_loaded));
    builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
    {
      @Override
      public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Presentation.this.exitWithAnim(false);
      }
    });
    builder.show();
  }

  /**
   * A free build without the pay_p feature shows the expired dialog, and retries when it closes if
   * the feature became available. Otherwise it refuses while slides are still loading or the
   * source file has vanished, and only then opens the dialog.
   */
  public final void trySaveAs() {
    if ((OfficeApp.getInstance().isFreeVersion()) && (!OfficeApp.getInstance().canUseFeature("pay_p")))
    {
      OfficeApp.getInstance().showExpiredDialog(this, new ExpiredDialog.ExpiredDialogListener()
      {
        @Override
        public final void onClosed()
        {
          if (OfficeApp.getInstance().canUseFeature("pay_p"))
            Presentation.this.trySaveAs();
        }
      });
    }
    else {
      OfficeApp.getInstance().logEvent("ppt_saveas");

      // While a PPT file still has unloaded slides, save as is refused. A source file
      // that no longer exists is refused with a toast.
      if ((docEngine.getDocument().getInfo().getFormat() == DocumentFormat.PPT) && (SlideInfoCache.getLoadedCount() < SlideInfoCache.getSlideCount()))
      {
        showUnsavedDialog(); } else {
        if (!new File(filePath).exists()) {
          Toast.makeText(this, getString(R.string.sdcard_umount_saveDeny), Toast.LENGTH_SHORT)
            .show();
        } else
          showSaveAsDialog();
      }
    }
  }

  /**
   * Does nothing unless a save-as set pendingSaveFile. It repoints the document, history,
   * thumbnail and title to the new file. The title is the text after the last '/' (char 47). The
   * state from before STATE_SAVING is restored last.
   */
  public final void onSaveAsFinished()
  {
    String newName;
    if (pendingSaveFile != null) {
      OfficeApp.getInstance().addToHistory(pendingSaveFile.getAbsolutePath());
      docEngine.getDocument().setFilePath(pendingSaveFile
        .getAbsolutePath());
      saveThumbnail(pendingSaveFile.getAbsolutePath());
      newName = pendingSaveFile.getAbsolutePath().substring(pendingSaveFile
        .getAbsolutePath().lastIndexOf(47) + 1);
      toolbar.setTitle(newName.toString());
      filePath = pendingSaveFile.getAbsolutePath();

      pendingSaveFile = null;
      hideLoadingBar();
      toolbar.clearModified();

      DocumentEngine.setState(DocumentEngine.getLastState());
    }
  }

  /**
   * Needs currentNode. It clears the selection on the current node and on its parent's children
   * from getPos up to, but not including, getEnd, then re-renders that slide's thumbnail.
   */
  public final void reloadNodes() {
    currentNode.setSelection((HitResult) null);
    for (int pos = currentNode.getPos(); pos < currentNode.getEnd(); pos++) {
      currentNode.getParent().getChild(pos).setSelection((HitResult) null);
    }
    SlideRenderer.renderThumbnail(docEngine.getDocument(),
      currentNode, currentIndex, (int)docEngine
      .getThumbWidth(), (int)docEngine.getThumbHeight(), null);
  }

  /**
   * 显示图片并存储并销毁
   * @param paramMessage
   */
  public final void onSlideLoaded(final Message paramMessage)
  {
    // The message object must be a SlideInfo.
    SlideInfo slideInfo = (SlideInfo)paramMessage.obj;
    // The first slide with a valid index sets up the whole view. One null per slide is added
    // first, so set can then store this slide at its index.
    if ((slideInfo.index >= 0) && (firstLoad)) {
      for (int i = 0; i < docEngine.getInfo().getSlideCount(); i++)
        SlideInfoCache.add(null);
      SlideInfoCache.set(slideInfo.index, slideInfo);

      if (!useCustomProgress)
      {
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.circle_progressBar);
        if (progressBar.getVisibility() != View.GONE)
          progressBar.setVisibility(View.GONE);
      }
      else {
        hideProgressDialog();
      }

      toolOverlay.showListBar();
      toolOverlay.showEditControls();

      slideAdapter.setCount(getSlideCount());
      slideAdapter.bindList(toolOverlay.getListView());

      toolOverlay.setAdapter(slideAdapter);

      currentIndex = slideInfo.index;
      slideAdapter.setSelectedIndex(slideInfo.index);

      impressView.setPresentation(this);

      // Order matters here. The renderer draws into the ImpressView's bitmap, the viewport wraps
      // the renderer, and fitPageToView needs canvasRenderer to be set.
      ViewRect viewRect = computeViewRect();

      Canvas canvas = new Canvas(impressView.getBitmap());
      canvasRenderer = new CanvasRenderer(canvas, OfficeApp.getInstance()
        .getApplicationContext());

      canvasRenderer.setViewSize(viewRect.getWidth(), viewRect.getHeight());

      pageView = new PageViewport(canvasRenderer);

      fitPageToView();

      impressView.setMidVp(pageView);

      // lockNode resets the viewport and sets currentIndex. STATE_EDIT_NORMAL makes drawSlide
      // fetch the portrait bitmap.
      lockNode(slideInfo.index);

      DocumentEngine.setState(EngineState.STATE_EDIT_NORMAL);

      drawSlide(slideInfo.index);

      firstLoad = false;

      // Zoom is bounded between the fit scale and twice the slide's stored scale; a stored scale
      // of 0.5 gives a maximum of 1.0.
      rollBackHelper = new RollBackHelper(this, pageView);
      float maxScale = 2.0F * slideInfo.scale;

      float fitScale = pageView.getFitScale(slideInfo.width, slideInfo.height);
      rollBackHelper.setup(slideInfo.width, slideInfo.height, pageView.getOrigin(), fitScale, maxScale);

      impressView.setRoolBack(rollBackHelper);

      // The history thumbnail is saved 500 ms later from slide 0's thumbnail.
      impressView.postDelayed(new Runnable()
      {
        @Override
        public final void run()
        {
          saveThumbnail(filePath);
        }
      }, 500L);

      // With FLAG_ANIM, the slide view stays hidden until the thumbnail has grown into place.
      if (getFlagExtra("FLAG_ANIM")) {
        impressView.setVisibility(View.GONE);
        impressView.post(new Runnable() {
          @Override
          public final void run() {
            playOpenAnimation(new Runnable() {
              @Override
              public final void run() {
                impressView.setVisibility(View.VISIBLE);
                impressView.postDelayed(new Runnable() {
                  @Override
                  public final void run() {
                  }
                }, 500L);
              }
            });
          }
        });
      }
      else {
        impressView.setVisibility(View.VISIBLE);
      }
    } else {
      SlideInfoCache.set(slideInfo.index, slideInfo);
    }
    // Every slide message, including the first, refreshes that slide's strip thumbnail. The
    // renderer's bitmap is recycled after it has been copied into the strip.
    int index = slideInfo.index;
    ManagedBitmap bitmapByIndex = SlideRenderer.getThumbnail(index);
    if ((bitmapByIndex != null) &&
      (bitmapByIndex.getBitmap() != null)) {
      updatePreview(index, bitmapByIndex.getBitmap());
      bitmapByIndex.recycle();
    }

    SlideInfoCache.set(slideInfo.index, slideInfo);
  }

  // Grows the history thumbnail into the slide, then runs onFinished.
  private void playOpenAnimation(final Runnable onFinished)
  {
    final Rect thumbRect = OfficeApp.getHistoryThumbRect(this, filePath);
    String rectInfo = "gallerySelectecViewRect:" + thumbRect.toShortString();
    // 40 times the density factor, matching the margin in exitWithAnim.
    final float margin = 40.0F * DateUtil.getDensity(this);
    galleryView.post(new Runnable()
    {
      @Override
      public final void run()
      {
        // When the animation ends, four runnables are posted to galleryView's queue in order: lay
        // out at the animator's rectangle, run onFinished, hide the gallery view, release the
        // thumbnail bitmap.
        if (galleryAnimatorAlt != null) {
          galleryView.setOnGalleryTopAnimationListener(new GalleryTopView.OnGalleryTopAnimationListener() {
            @Override
            public final void onAnimationEnd() {
              galleryView.clearAnimation();
              galleryView.post(new Runnable()
              {
                @Override
                public final void run()
                {
                  if (galleryAnimatorAlt != null) {
                    Rect galleryImgRect = galleryAnimatorAlt
                      .getAnimatedRect(thumbRect, (int)margin);
                    galleryView.layout(galleryImgRect.left,
                      galleryImgRect.top, galleryImgRect.right,
                      galleryImgRect.bottom);
                  }
                }
              });
              galleryView.post(new Runnable()
              {
                @Override
                public final void run()
                {
                  if (onFinished != null) {
                    onFinished.run();
                  }
                }
              });

              galleryView.post(new Runnable()
              {
                @Override
                public final void run()
                {
                  galleryView.setVisibility(View.INVISIBLE);
                }
              });

              galleryView.post(new Runnable() {
                @Override
                public final void run() {
                  BitmapStore.release(thumbnail.getBitmap());
                }
              });
            }
          });
          galleryView.startAnimation(galleryAnimatorAlt
            .createAnimation(thumbRect, (int)margin));
        }
      }
    });
  }

  /**
   * A NaN center is ignored. The zoom is refused when the new scale is within 1e-6 of, or beyond,
   * either bound from rollBackHelper.
   */
  public final void zoomAt(FloatPoint center, float factor)
  {
    if (!Float.isNaN(center.getX()) && !Float.isNaN(center.getY())) {
      float newScale = pageView.getScaleX() * factor;
      if (!(newScale - rollBackHelper.getMinScale() < 1e-06) && !(rollBackHelper.getMaxScale() - newScale < 1e-06)) {
        FloatPoint newOrigin = new FloatPoint();
        FloatPoint docCenter = new FloatPoint();
        pageView.screenToDoc(docCenter, center.getX(), center.getY());
        float x = docCenter.getX();
        float y = docCenter.getY();
        // Keep the point under the zoom center fixed.
        float originX = x - (x - pageView.getOrigin().getX()) / factor;
        float originY = y - (y - pageView.getOrigin().getY()) / factor;
        newOrigin.setX(originX);
        newOrigin.setY(originY);
        pageView.setOrigin(newOrigin);
        pageView.setScale(newScale);
        // Tells the view the scale has changed, then redraws the cached bitmap without
        // re-rendering.
        impressView.onScaleChanged();
        renderCurrent();
      }
    }
  }

  /**
   * An index past the last slide only shows a last-page notice, and only in play mode; a negative
   * index is ignored. A slide with no info yet is rendered on the engine thread, which then posts
   * message 24 with the index, and a loading toast is shown. Otherwise the slide is locked and
   * drawn.
   */
  public final void jumpTo(int index)
  {
    if (logEnabled) {
      Log.i("Presentation", "ENTER JUMPTO:" + index);
    }
    if (index > getSlideCount() - 1) {
      if (ViewMode.DISPLAY.equals(viewMode)) {
        String text = getString(R.string.ppt_last_page);
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        alertDialogBuilder.setTitle(getString(R.string.dialog_title_text));

        alertDialogBuilder.setMessage(text);
        alertDialogBuilder.setIcon(R.drawable.dialog_icon_info);
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
        {
          @Override
          public final void onClick(DialogInterface dialog, int which)
          {
          }
        });
        alertDialogBuilder.show();
      }

    }
    else if (index >= 0)
    {
      if (SlideInfoCache.get(index) == null)
      {
        final int curIndex = index;
        EngineTask renderSlideTask = new EngineTask(docEngine, "excuteSaveSlideTask")
        {
          @Override
          public final Object execute()
          {
            // Checked again on the engine thread, since the slide may have been filled between
            // submit and execute.
            if (SlideInfoCache.get(curIndex) == null) {
              SlideNode tempNode = Presentation.docEngine.getDocument()
                .getSlideNode(curIndex);
              SlideRenderer.renderThumbnail(
                getDocumentEngine().getDocument(), tempNode, curIndex, (int)getDocumentEngine()
                .getThumbWidth(), (int)getDocumentEngine().getThumbHeight(), getDocumentEngine()
                .getRenderOptions());

              lockNode(curIndex);
            }

            Integer cur = Integer.valueOf(curIndex);
            messageHandler.send(24, cur);
            return null;
          }
        };
        renderSlideTask.priority = TaskPriority.HIGH;
        docEngine.submit(renderSlideTask);
        Toast.makeText(this, R.string.file_loading, Toast.LENGTH_SHORT)
          .show();
      }
      else if (DocumentEngine.getState() == EngineState.STATE_PLAY)
      {
        // Navigation buttons follow the position. One slide disables both; with 5 slides, index 4
        // disables next and enables prev.
        if (getSlideCount() == 1) {
          toolOverlay.setPrevEnabled(false);
          toolOverlay.setNextEnabled(false);
        }
        else if (index == 0) {
          toolOverlay.setPrevEnabled(false);
          toolOverlay.setNextEnabled(true);
        }
        else if (index == getSlideCount() - 1) {
          toolOverlay.setNextEnabled(false);
          toolOverlay
            .setPrevEnabled(true);
        }
        else {
          toolOverlay.setNextEnabled(true);
          toolOverlay.setPrevEnabled(true);
        }

        lockNode(index);
        // lockNode has already set currentIndex to index, so this draws the new slide.
        drawSlide(currentIndex);
      } else
        try {
          lockNode(index);
          refreshSlide();
        }
        catch (Exception e) {
          Toast.makeText(this, R.string.file_loading, Toast.LENGTH_SHORT)
            .show();
        }
    }
  }

  public final void setToolbarOffset(int offset)
  {
    toolOverlay.setOffset(offset);
  }

  /**
   * Synchronized so that two quick calls each reset the viewport and queue their lock in call
   * order. The engine thread releases the previous node's lock, locks the new one, binds it to the
   * viewport and publishes currentNode.
   */
  public final synchronized void lockNode(final int index)
  {
    if (pageView != null)
    {
      pageView.reset();
    }

    currentNode = null;
    EngineTask lockTask = new EngineTask(Presentation.docEngine, "Presentation.lockCurNode")
    {
      @Override
      public final Object execute()
      {
        if (lockedNode != null) {
          docEngine.getDocument().getNodeLock()
                  .unlock(lockedNode);
        }

        SlideNode node = docEngine.getDocument().getSlideNode(index);

        docEngine.getDocument().getNodeLock().lock(node);
        lockedNode = node;

        if (pageView != null)
        {
          pageView.setNode(node);
          pageView
            .setRenderContext(docEngine.getRenderContext());

          pageView.refresh();

          currentNode = pageView.getNode();
        }
        return null;
      }
    };
    lockTask.priority = TaskPriority.HIGH;
    Presentation.docEngine.submit(lockTask);
    currentIndex = index;
  }

  /**
   * Acts only in the two fullscreen modes. The previous Timer is cancelled so that only one hide
   * is pending. The timer thread then sends message 81 after delay milliseconds.
   */
  public final void scheduleListHide(final int delay) {
    if ((viewMode == ViewMode.DISPLAY) || (viewMode == ViewMode.EDIT_FULLSCREEN))
    {
      Log.i("Presentation", "reschedule timer");
      if (slideTimer != null)
      {
        slideTimer.cancel();
      }
      slideTimer = null;
      slideTimer = new Timer();
      slideTimer.schedule(new TimerTask()
      {
        @Override
        public final void run() {
          getMessageHandler().send(81);
        }
      }, delay);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // -1 is RESULT_OK. Requires currentNode to be set. The slide is marked modified, and its strip
    // thumbnail and page are redrawn.
    if (resultCode == -1)
    {
      if (!payPromptShown)
        if ((OfficeApp.getInstance().isFreeVersion()) &&
          (!OfficeApp.getInstance().canUseFeature("pay_p")))
        {
          OfficeApp.getInstance().showExpiredDialog(this, null);

          payPromptShown = true;
        }

      hasEdited = true;

      currentNode.setModified(true);

      ManagedBitmap previewBitmap = SlideRenderer.getThumbnail(currentIndex);
      if ((previewBitmap != null) && (previewBitmap.getBitmap() != null)) {
        updatePreview(currentIndex, previewBitmap.getBitmap());
        previewBitmap.recycle();
      }

      drawSlide(currentIndex);

      toolbar.markModified();
    } else {
      resultCanceled = true;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    // Before the first slide there is no viewport to adapt, so nothing is done.
    if ((canvasRenderer == null) || (pageView == null) || (rollBackHelper == null) || (firstLoad))
    {
      return;
    }

    // The scale is read before setViewMode refits the page, so normal editing keeps its zoom
    // across rotation while play mode is refitted.
    float scale = pageView.getScaleX();

    // A new view bitmap needs a new Canvas and renderer; the old renderer is disposed and the
    // viewport switched to the new one.
    impressView.recreateBitmap();

    Canvas canvas = new Canvas(impressView.getBitmap());
    canvasRenderer.dispose();
    canvasRenderer = null;
    canvasRenderer = new CanvasRenderer(canvas, OfficeApp.getInstance()
      .getApplicationContext());
    ViewRect viewRect = computeViewRect();
    canvasRenderer.setViewSize(viewRect.getWidth(), viewRect.getHeight());
    pageView.setRenderer(canvasRenderer);
    setViewMode(viewMode);
    impressView.setMidVp(pageView);
    float width = SlideInfoCache.getWidth(currentIndex);
    float height = SlideInfoCache.getHeight(currentIndex);
    if (DocumentEngine.getState() != EngineState.STATE_PLAY) {
      pageView.setScale(scale);
    } else {
      pageView.setScale(pageView.getFitScale(width, height));
    }
    pageView.setPageSize(width, height);
    FloatPoint origin = pageView.getOrigin();
    FloatPoint newOrigin = new FloatPoint(origin.getX() - emuToPixel(viewRect.getLeft()) / pageView.getScaleX(), origin
      .getY() - emuToPixel(viewRect.getTop()) / pageView.getScaleY());
    pageView.setOrigin(newOrigin);

    impressView.onLayoutUpdated();

    // The zoom bounds are recomputed for the new view size, and the slide is redrawn only when
    // SlideInfoCache reports that it needs it.
    if (rollBackHelper != null) {
      float slideWidth = SlideInfoCache.getWidth(currentIndex);
      float slideHeight = SlideInfoCache.getHeight(currentIndex);
      float fitScale = pageView.getFitScale(slideWidth, slideHeight);
      float maxScale = 2.0F * SlideInfoCache.getScale(currentIndex);

      rollBackHelper.setup(slideWidth, slideHeight, pageView.getOrigin(), fitScale, maxScale);

      if (SlideInfoCache.needsRedraw(currentIndex)) {
        drawSlide(currentIndex);
        refreshSlide();
      }
    }
    configChangedFlag = true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    LayoutInflater layoutInflater = (LayoutInflater)getSystemService("layout_inflater");
    View mainView = layoutInflater.inflate(R.layout.ppt_main, null);
    AnimFrameLayout frameLayout = (AnimFrameLayout)mainView.findViewById(R.id.anim_framelayout);
    frameLayout.setActivity(this);

    Bundle intentExtras = getIntent().getExtras();
    if (intentExtras != null) {
      frameLayout.setFilePath(intentExtras.getString("jp.velberia.officekdrive.presentation.ActionValue"));
    }
    setContentView(mainView);

    Intent intent = getIntent();
    Uri uri;
    String filePath;
    // The path comes from one of three sources, in this order: the intent's data URI, a SEND
    // intent's EXTRA_STREAM, or the ActionValue extra. A URI that does not resolve leaves filePath
    // unset.
    if ((uri = intent.getData()) != null) {
      String mimeType = intent.getType();
      filePath = UriResolver.resolvePath(uri, mimeType, getContentResolver());
      UriResolver.release(uri);
      if (filePath != null)
        this.filePath = filePath;
    }
    else if ((intentExtras != null) && (
      ("android.intent.action.SEND".equals(intent.getAction())))) {
      uri = (Uri)intentExtras.get("android.intent.extra.STREAM");
      filePath = UriResolver.resolvePath(uri, intent.getType(), getContentResolver());
      UriResolver.release(uri);
      if (filePath != null) {
        this.filePath = filePath;
      }
    }
    else if (intentExtras != null) {
      this.filePath = intentExtras.getString("jp.velberia.officekdrive.presentation.ActionValue");
    }

    boolean supported;
    if (this.filePath != null) {
      supported = OfficeApp.getInstance().isPresentationFile(this.filePath);
      // Set-up runs only for an existing file the app accepts as a presentation, and returns
      // early; every other path falls through to reportError.
      if (new File(this.filePath).exists() && supported)
      {
        initViews();

        this.progressWidget = new ProgressController(3000);
        OfficeApp.getInstance().addToHistory(this.filePath);

        this.messageSink = new MessageSink(this);

        this.messageHandler = new MessageHandler(this.messageSink);

        // A static engine left by an earlier instance is released, and the views are bound again.
        if (docEngine != null) {
          docEngine.release();
          docEngine = null;
          initViews();
        }

        docEngine = new DocumentEngine(this.filePath);

        docEngine.setScreenSize(getResources().getDisplayMetrics().widthPixels,
          getResources().getDisplayMetrics().heightPixels);

        docEngine.setMessageHandler(this.messageHandler);

        if (useCustomProgress) {
          CustomProgressBar progressBar = (CustomProgressBar)findViewById(R.id.load_progressBar);
          this.progressWidget.attach(progressBar);

          // Estimated loading time grows with the file size.
          ProgressController progress = this.progressWidget;
          // Durations step with file size: under 1 KB gives 2500, under 1 MB 12500, under 5 MB
          // 25000, else 37500. A 3 MB file is 3072 KB, so it gets 25000.
          File file = new File(this.filePath);
          double size = file.length();
          if (size < 1024.0D) {
            progress.setDuration(2500);
          } else {
            size /= 1024.0D;
            if (size < 1024.0D) {
              progress.setDuration(12500);
            } else if (size < 5120.0D) {
              progress.setDuration(25000);
            } else {
              progress.setDuration(37500);
            }
          }
          progressWidget.start();
        } else {
          ProgressBar progressBar = (ProgressBar)findViewById(R.id.circle_progressBar);
          if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
          }
        }

        // Loading runs on the engine; slides arrive later through the handler. EDIT_NORMAL is set
        // now, with pageView still null, so only the window and toolbars change.
        docEngine.load();

        setViewMode(ViewMode.EDIT_NORMAL);

        if (getFlagExtra("FLAG_ANIM")) {
          loadThumbnail();
        }
        return;
      }
    }
    else {
      supported = false;
    }
    // The error screen is built only when there is no path, or the file was accepted but does not
    // exist.
    if ((this.filePath == null) || (supported)) {
      impressView = (ImpressView)findViewById(R.id.ppt_impress_view);
      impressView.setVisibility(View.INVISIBLE);
      findViewById(R.id.content).setBackgroundColor(Color.WHITE);

      ImageButton backButton = (ImageButton)findViewById(R.id.ppt_maintoolbar_backBtn);
      backButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View v)
        {
          Presentation.this.exitWithAnim(false);
        }
      });
      if (OfficeApp.isContentIntent(this)) {
        Toast.makeText(getApplicationContext(),
          getText(R.string.loadDocumentErrorFromMail), Toast.LENGTH_SHORT).show();
      }
      else {
        Toast.makeText(getApplicationContext(),
          getText(R.string.loadDocumentError), Toast.LENGTH_SHORT).show();
      }
    }
    OfficeApp.getInstance().reportError(this);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    PptxWriter.cleanup();
    // After cleanup, this app's own process is killed 500 ms later, so static state such as
    // docEngine does not outlive the activity.
    new Handler().postDelayed(new Runnable() {
      @Override
      public final void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
      }
    }, 500L);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = true;

    switch (keyCode) {
    default:
      handled = super.onKeyDown(keyCode, event);
      break;
    case KeyEvent.KEYCODE_BACK:
      // Back first closes the overlay menu in fullscreen modes. Then it leaves play or fullscreen
      // for normal editing and redraws the slide. While saving it is consumed and ignored. Only
      // after these checks does it fall through to onBackRequested.
      if (((viewMode == ViewMode.DISPLAY) || (viewMode == ViewMode.EDIT_FULLSCREEN)) && (toolOverlay.isMenuShowing()))
      {
        toolOverlay.hideMenu(); } else
        if ((DocumentEngine.getState() == EngineState.STATE_PLAY) || (DocumentEngine.getState() == EngineState.STATE_EDIT_FULLSCREEN))
        {
          setViewMode(ViewMode.EDIT_NORMAL);
          jumpTo(currentIndex); } else {
          if (DocumentEngine.getState() == EngineState.STATE_SAVING)
            break;
          onBackRequested();
        }
      break;
    }

    return handled;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    switch (keyCode) {
    default:
      break;
    // Menu toggles the overlay menu in play or fullscreen and the
    // toolbar menu in normal editing. The event still goes to super.
    case KeyEvent.KEYCODE_MENU:
      if ((DocumentEngine.getState() == EngineState.STATE_PLAY) || (DocumentEngine.getState() == EngineState.STATE_EDIT_FULLSCREEN)) {
        if (toolOverlay.isMenuShowing())
          toolOverlay.hideMenu();
        else
          toolOverlay.showMenu();
      }
      else if (DocumentEngine.getState() == EngineState.STATE_EDIT_NORMAL) {
        if (toolbar.isMenuShowing()) {
          toolbar.hideMenu();
        }
        else
          toolbar.showMenu();
      }
      break;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    OfficeApp.getInstance().onPauseAnalytics();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    OfficeApp.getInstance().onResumeAnalytics();
  }

  @Override
  public void onStart()
  {
    super.onStart();
    OfficeApp.getInstance().logEvent("ppt_enter");
  }

  /**
   * A null or empty path falls back to filePath. Slide 0's thumbnail is drawn onto the background
   * colour, inset by 1 pixel at the top and left and 2 at the right and bottom. A 200x150
   * thumbnail goes to (1,1)-(198,148). Both bitmaps are recycled after saving.
   */
  public final void saveThumbnail(String srcPath) {
    if ((srcPath == null) || (srcPath.length() == 0)) srcPath = filePath;

    ManagedBitmap thumbnail = SlideRenderer.getThumbnail(0);

    if ((thumbnail == null) || (thumbnail.getBitmap() == null)) return;

    Bitmap backgroundThumbnail = Bitmap.createBitmap(thumbnail.getWidth(),
      thumbnail.getHeight(),
      Bitmap.Config.RGB_565);

    Canvas canvas = new Canvas(backgroundThumbnail);
    Paint paint = new Paint();

    canvas.drawColor(getResources().getColor(R.drawable.color_document_background));

    canvas.drawBitmap(thumbnail
      .getBitmap(), new Rect(0, 0, thumbnail
      .getWidth(), thumbnail.getHeight()), new Rect(1, 1, thumbnail
      .getWidth() - 2, thumbnail
      .getHeight() - 2), paint);

    OfficeApp.getInstance().saveThumbnail(srcPath, backgroundThumbnail);
    thumbnail.recycle();
    backgroundThumbnail.recycle();
  }

  public final boolean hasOverlay()
  {
    return toolOverlay.hasOverlay();
  }

  /**
   * The delta is converted from EMU and divided by the scale. At scale 2, the origin moves half
   * the converted distance in page units.
   */
  public final void scrollPageBy(float dx, float dy)
  {
    FloatPoint origin = pageView.getOrigin();
    origin.setX(origin.getX() +
      emuToPixel(dx) / pageView.getScaleX());
    origin.setY(origin.getY() +
      emuToPixel(dy) / pageView.getScaleY());
    if (origin != null)
      pageView.setOrigin(origin);
    renderCurrent();
  }

  /**
   * A free build without the pay_p feature shows the expired dialog and retries when it closes if
   * the feature became available. A PPT document whose path extension is not pptx goes through
   * save-as instead. Otherwise the file is overwritten in place, and message 28 carries isFinished
   * back to onSaveFinished.
   */
  public final void save(final boolean isFinished)
  {
    if ((OfficeApp.getInstance().isFreeVersion()) && (!OfficeApp.getInstance().canUseFeature("pay_p")))
    {
      final Presentation instance = this;
      OfficeApp.getInstance().showExpiredDialog(this, new ExpiredDialog.ExpiredDialogListener() {
        @Override
        public final void onClosed() {
          if (OfficeApp.getInstance().canUseFeature("pay_p")) {
            instance.save(isFinished);
          }
        }
      });
    } else {
      OfficeApp.getInstance().logEvent("ppt_save");
      String filePath = this.filePath;
      DocumentFormat format = docEngine.getDocument().getInfo().getFormat();
      // Old-format files cannot be saved in place and need "save as".
      boolean needsSaveAs = false;
      // A PPT document whose path does not end in pptx goes through save as. If some
      // slides are still unloaded, only a notice is shown.
      if (format == DocumentFormat.PPT)
      {
        needsSaveAs = !FileUtil.getExtension(filePath).toLowerCase().contentEquals("pptx");
      }
      if (needsSaveAs)
      {
        if (SlideInfoCache.getLoadedCount() < SlideInfoCache.getSlideCount())
          showUnsavedDialog();
        else
          showSaveAsDialog();
      }
      else {
        saveDone = false;
        EngineTask saveTask = new EngineTask(docEngine,
          "Presentation.excutePptxSaveTask")
        {
          @Override
          public final Object execute() {
            new PptxWriter(Presentation.docEngine).write(Presentation.docEngine.document.getFilePath());
            messageHandler.send(28, isFinished);
            return null;
          }
        };
        showSaveProgress(getString(R.string.saving), 500 * getSlideCount() + 80);
        saveTask.priority = TaskPriority.HIGH;
        DocumentEngine.setState(EngineState.STATE_SAVING);

        docEngine.submit(saveTask);
      }
    }
  }

  /**
   * Restores the engine state from before saving and refreshes the history thumbnail. isFinished
   * comes from the back dialog's save button: true leaves the activity, going through
   * confirmSaveAction when needed; false stays and closes the toolbar menu.
   */
  public final void onSaveFinished(boolean isFinished)
  {
    hideLoadingBar();
    toolbar.clearModified();

    saveThumbnail(docEngine.getDocument().getFilePath());
    DocumentEngine.setState(DocumentEngine.getLastState());
    if (isFinished)
    {
      if ((hasEdited) && (!saveDone)) {
        runOnUiThread(new Runnable()
        {
          @Override
          public final void run() {
            if (!OfficeApp.getInstance().confirmSaveAction(Presentation.this, filePath, new Runnable() {
              @Override
              public final void run() {
                exitWithAnim(getFlagExtra("FLAG_ANIM"));
              }
            }))
              exitWithAnim(getFlagExtra("FLAG_ANIM"));
          }
        });
      }
      else {
        exitWithAnim(getFlagExtra("FLAG_ANIM"));
      }
    } else {
      toolbar.clearModified();
      toolbar.hideMenu();
    }
  }

  public final void hideBars()
  {
    toolbar.hideMenu();
  }

  /**
   * Touches reach the slide view only while the overlay is not intercepting them.
   */
  public final void dispatchTouch(MotionEvent event) {
    if (toolOverlay.isInterceptingTouch()) {
      return;
    }
    impressView.onTouchEvent(event);
  }

  /**
   * Ignored unless the slide is still the one selected in the strip, so late renders of slides the
   * user passed do not move the view.
   */
  public final void onSlideReady(int index) {
    if (index == slideAdapter.getSelectedIndex()) {
      fitPageToView();
      jumpTo(index);
    }
  }

  /**
   * Once zooming has stopped, the viewport is handed to rollBackHelper.rollBack.
   */
  public final void onZoomIdle()
  {
    if (!pageView.isZooming) {
      rollBackHelper.rollBack();
    }
  }

  /**
   * A result for the selected slide moves into renderCache, which now owns the bitmap; its field
   * is nulled so the message no longer refers to it. A result for any other slide is recycled at
   * once.
   */
  public final void onPreviewReady(Message message)
  {
    SlideCache renderResult = (SlideCache)message.obj;
    if (renderResult.index == slideAdapter.getSelectedIndex()) {
      renderCache.set(renderResult
        .getBitmap(), renderResult.getIndex(),
        renderResult.getScale());

      renderResult.bitmap = null;
      renderCurrent();
    } else if (renderResult.bitmap != null) {
      renderResult.bitmap.recycle();
      renderResult.bitmap = null;
    }
  }
}
