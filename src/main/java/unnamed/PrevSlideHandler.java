/*
 * Steps back one slide from the play bar. On the first slide it does nothing, and outside LASERPEN
 * mode it only updates the navigation buttons.
 */
package unnamed;

public final class PrevSlideHandler implements PlayBar.NavigationAction {
   private AppModel presenter = null;
   private AutoPlayController controller = null;

   public PrevSlideHandler(AppModel presenter, AutoPlayController controller) {
      this.presenter = presenter;
      this.controller = controller;
   }

   public final void perform() {
      ViewContext viewContext = this.presenter.getViewContext();
      PlayCursor cursor = viewContext.getPlayCursor();
      int previousIndex = cursor.getCurrentIndex() - 1;
      if(previousIndex >= 0) {
         // From index 1, previousIndex is 0 and the first flag becomes false; from index 3 it is 2
         // and both flags stay true.
         if(previousIndex == 0) {
            this.controller.playBar.setNavigationEnabled(false, true);
         } else {
            this.controller.playBar.setNavigationEnabled(true, true);
         }

         ViewMode currentMode = viewContext.getModeState().getCurrentMode();
         switch(currentMode) {
         case LASERPEN:
            if(this.presenter.getViewMode().isSharing()) {
               // A shared session on the black page gets its play-over prompt cancelled; otherwise
               // it gets the previous page with the current slide's transition, or null.
               if(cursor.isOnBlackPage()) {
                  this.presenter.getSharePlayer().sendEvent(PlayEvent.canclePlayOverPrompt);
               } else {
                  SlideInfo slideInfo = viewContext.getCurrentSlideInfo();
                  TransitionEffect effect = null;
                  if(slideInfo.hasTransition()) {
                     effect = slideInfo.getTransition();
                  }

                  this.presenter.getSharePlayer().sendPage(previousIndex, effect);
               }
            }

            // The black state is quit before the cursor moves, while isOnBlackPage still reflects
            // the old position.
            if(this.presenter.getViewContext().getPlayCursor().isOnBlackPage()) {
               EventBus.getInstance().post(EventBus.Event.Quit_black_state);
            }

            EventBus.getInstance().post(EventBus.Event.Play_note_update_pre);
            viewContext.getPlayCursor().previous();
            return;
         default:
         }
      }
   }
}
