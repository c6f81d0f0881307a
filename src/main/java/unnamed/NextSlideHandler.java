/*
 * Advances to the next slide from the play bar. It always updates the bar's navigation buttons;
 * only in LASERPEN mode does it also notify a shared session, post events and move the play
 * cursor.
 */
package unnamed;

public final class NextSlideHandler implements PlayBar.NavigationAction {
   private AppModel presenter = null;
   private AutoPlayController controller = null;

   public NextSlideHandler(AppModel presenter, AutoPlayController controller) {
      this.presenter = presenter;
      this.controller = controller;
   }

   public final void perform() {
      ViewContext viewContext = this.presenter.getViewContext();
      int nextIndex = viewContext.getPlayCursor().getCurrentIndex() + 1;
      // With 5 slides and current index 4, nextIndex 5 exceeds 4 and the second flag becomes
      // false; from index 2 both flags stay true.
      if(nextIndex > viewContext.getSlides().getCount() - 1) {
         this.controller.playBar.setNavigationEnabled(true, false);
      } else {
         this.controller.playBar.setNavigationEnabled(true, true);
      }

      ViewMode currentMode = viewContext.getModeState().getCurrentMode();
      switch(currentMode) {
      case LASERPEN:
         ViewMode mode = this.presenter.getViewMode();
         SlideInfo slideInfo;
         TransitionEffect effect;
         // Stepping past the last slide (nextIndex equal to the count) enters the black state and,
         // when sharing, sends the play-over prompt. Otherwise a shared session gets the next page
         // with that slide's transition, or null if it has none.
         if(nextIndex == viewContext.getSlides().getCount()) {
            if(mode.isSharing()) {
               this.presenter.getSharePlayer().sendEvent(PlayEvent.playOverPrompt);
            }

            EventBus.getInstance().post(EventBus.Event.Enter_black_state);
         } else {
            if(mode.isSharing()) {
               slideInfo = this.presenter.getViewContext().getPlayCursor().getNextSlideInfo();
               effect = null;
               if(slideInfo.hasTransition()) {
                  effect = slideInfo.getTransition();
               }

               this.presenter.getSharePlayer().sendPage(nextIndex, effect);
            }

            EventBus.getInstance().post(EventBus.Event.Play_note_update_next);
         }

         // The cursor moves in both branches; modes other than LASERPEN leave it where it is.
         viewContext.getPlayCursor().next();
         return;
      default:
      }
   }
}
