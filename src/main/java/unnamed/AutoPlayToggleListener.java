/*
 * Starts and ends automatic slide playback. When the panel is shown and the mode is not
 * shared-play service, onClick collapses the panel and, 500 ms later, switches into AUTOPLAY mode,
 * shows the laser pen view, play bar and icon panel, and plays from the current page. exitAutoPlay
 * undoes these steps and returns to the read or edit mode recorded in the host; onPlayEnd calls
 * it, and onClick sets this object as the controller's exitListener. The constructor adds the
 * object to the play view's listeners and onDestroy removes it.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.phone.ui.views.PhoneLaserPenView;
import cn.norvavio.moffice_eng.R;

public final class AutoPlayToggleListener implements PlayView.PlayListener, ActionItem.Destroyable, ToolbarButton.ButtonListener, AutoPlayController.ExitListener {
   private PresentationHost presentationHost;
   AutoPlayController autoPlayController = null;
   /**
    * Cached from the view context on first entry; exitAutoPlay also fills it on PadFone devices if
    * it is still null.
    */
   AutoPlayView autoPlayView = null;

   public AutoPlayToggleListener(PresentationHost presentationHost, AutoPlayController autoPlayController) {
      this.presentationHost = presentationHost;
      this.autoPlayController = autoPlayController;
      this.presentationHost.viewContext.getPlayView().getPlayListeners().add(this);
   }

   public final void onClick(final View button) {
      // Nothing happens unless PanelController reports its panel shown. show and the exitListener
      // assignment then run even in shared-play service mode, where the entry steps are skipped.
      if(PanelController.getInstance().isShown()) {
         this.autoPlayController.show();
         this.autoPlayController.exitListener = this;
         final PresentationHost host = this.autoPlayController.host;
         final ViewContext viewContext = host.viewContext;
         if(viewContext.getModeState().getCurrentMode() != ViewMode.SHAREDPLAY_SERVICE) {
            PanelController.getInstance().collapse();
            // The entry steps are posted 500 ms later on the UI handler, after the panel collapse
            // has been requested. Any exception stops the remaining steps and is only printed.
            viewContext.getUiHandler().postDelayed(new Runnable() {
               public final void run() {
                  try {
                     OfficeApp.getInstance().trackEvent(button.getContext(), "ppt_autoPlay");
                     View content = AutoPlayToggleListener.this.autoPlayController.contentView;
                     if(AutoPlayToggleListener.this.autoPlayView == null) {
                        AutoPlayToggleListener.this.autoPlayView = (AutoPlayView)viewContext.getPlayView();
                     }

                     if(viewContext.getInkTool().isActive()) {
                        viewContext.getInkTool().deactivate();
                     }

                     EventBus.getInstance().post(EventBus.Event.Enter_autoplay_state);
                     AutoPlayToggleListener.this.autoPlayController.playBar.reset();
                     AutoPlayToggleListener.this.autoPlayController.playBar.show();
                     // Title bar style and page mode are set before the switch to AUTOPLAY, and
                     // horizontal orientation after it; exitAutoPlay restores read mode with the
                     // values 1 and VERT.
                     viewContext.getTitleBar().setStyle(0);
                     viewContext.getLayoutHelper().setPageMode(0);
                     viewContext.getModeSwitcher().switchTo(ViewMode.AUTOPLAY);
                     viewContext.getLayoutHelper().setOrientation(PageOrientation.HORZ);

                     PhoneLaserPenView laserPenView = (PhoneLaserPenView)content.findViewById(R.id.ppt_laserpen_view);
                     laserPenView.setVisibility(View.VISIBLE);
                     laserPenView.setLaserPenTransferCtr(host);
                     AutoPlayToggleListener.this.autoPlayController.iconPanel.bind(host, content);
                     // Playback starts from the page the mode switcher is on (page 3 gives
                     // startIndex 3), with the play icon hidden and touch input on the play view
                     // turned off.
                     int startPage = viewContext.getModeSwitcher().getCurrentPage();
                     AutoPlayToggleListener.this.autoPlayView.startIndex = startPage;
                     AutoPlayView autoPlayView=AutoPlayToggleListener.this.autoPlayView;

                     autoPlayView.setShowPlayIcon(false);
                     autoPlayView.autoPlayMode = true;
                     autoPlayView.setPlaying(true);
                     autoPlayView.setTouchEnabled(false);
                     autoPlayView.refresh();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }, 500);
         }
      }
   }

   public final void updateState(View view) {
   }

   /**
    * Exits only when entry has cached a play view or the device is a PadFone.
    */
   public final void onPlayEnd() {
      if(this.autoPlayView != null || this.presentationHost.deviceState.isPadFone()) {
         this.exitAutoPlay();
      }
   }

   public final void onPlayStart() {
   }

   public final void exitAutoPlay() {
      // On a PadFone a missing cached view is fetched here; on other devices the view cached by
      // onClick is used.
      if(this.presentationHost.deviceState.isPadFone() && this.autoPlayView == null) {
         this.autoPlayView = (AutoPlayView)this.autoPlayController.host.viewContext.getPlayView();
      }

      // Every playback flag is cleared and touch is re-enabled before refresh, so the view leaves
      // both the automatic and the paused state.
      this.autoPlayView.waitingForTouch = false;
      this.autoPlayView.setTouchEnabled(true);
      this.autoPlayView.setPlaying(false);
      this.autoPlayView.manualPaused = false;
      this.autoPlayView.paused = false;
      this.autoPlayView.setShowPlayIcon(false);
      this.autoPlayView.refresh();
      PresentationHost host = this.autoPlayController.host;
      ((PhoneLaserPenView)this.autoPlayController.contentView.findViewById(R.id.ppt_laserpen_view)).setVisibility(View.GONE);
      this.autoPlayController.playBar.dismiss();
      if(this.autoPlayController.iconPanel.isShown()) {
         this.autoPlayController.iconPanel.setVisible(8);
      }

      ViewMode previousMode = host.previousMode;
      ViewContext viewContext = this.presentationHost.viewContext;
      int pageIndex;
      // A play that reached its end returns to the last slide (12 slides give index 11); otherwise
      // the cursor's resume index is used.
      if(this.autoPlayView.playedToEnd) {
         pageIndex = viewContext.getSlides().getCount() - 1;
      } else {
         pageIndex = viewContext.getPlayCursor().getResumeIndex();
      }

      // Only MULTIPAGE_READ and EDIT are restored; any other previous mode skips the switch but
      // still gets the page jump below.
      if(previousMode.equals(ViewMode.MULTIPAGE_READ)) {
         viewContext.getTitleBar().setStyle(1);
         viewContext.getLayoutHelper().setPageMode(1);
         viewContext.getModeSwitcher().switchTo(ViewMode.MULTIPAGE_READ);
         viewContext.getLayoutHelper().setOrientation(PageOrientation.VERT);
         EventBus.getInstance().post(EventBus.Event.Enter_read_state);
      } else if(previousMode.equals(ViewMode.EDIT)) {
         viewContext.getModeSwitcher().switchTo(ViewMode.EDIT);
         EventBus.getInstance().post(EventBus.Event.Enter_edit_state);
      }

      // The restore flags are set before goToPage, so the jump happens with layout, selection and
      // scroll restore turned on.
      if(this.presentationHost.deviceState.isPadFone()) {
         viewContext.getModeSwitcher().setRestoreLayout(true);
         viewContext.getModeSwitcher().setRestoreSelection(true);
         viewContext.getModeSwitcher().setRestoreScroll(true);
      }

      viewContext.getModeSwitcher().goToPage(pageIndex);
      // A PadFone clears the ppt_switchpadfone intent extra and resets zoom; other devices refresh
      // the layout and call zoomTo with null.
      if(this.presentationHost.deviceState.isPadFone()) {
         Presentation.getInstance().getIntent().putExtra("ppt_switchpadfone", false);
         viewContext.getModeSwitcher().getViewer().getZoomController().resetZoom();
      } else {
         viewContext.getModeSwitcher().getViewer().refreshLayout();
         viewContext.getModeSwitcher().getViewer().getZoomController().zoomTo(null);
      }

   }

   public final void onPlayingChanged(boolean playing) {
   }

   public final void onDestroy() {
      this.presentationHost.viewContext.getPlayView().getPlayListeners().remove(this);
   }
}
