/*
 * Holds four toolbar button listeners. Each one looks up one command from CommandRegistry by a
 * toolbar id, runs it when its button is selected, and copies the command's enabled state onto the
 * button view when the button is updated. The listeners share no state, and each caches only its
 * own command. Both onSelected and onUpdate go through the lazy getter, so either one can be
 * called first.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import cn.norvavio.moffice_eng.R;

/**
 * Four toolbar button listeners, each running one registry command.
 */
public final class ImageButtonSet {
   public ToolbarButton.ButtonListener nextButton = new ToolbarButton.ButtonListener() {
      Command command;

      // The command is looked up on first use and then cached for the life of the listener.
      private Command getCommand() {
         if(this.command == null) {
            this.command = CommandRegistry.getCommand(R.id.ppt_edittoolbar_shapeBottomBtn);
         }

         return this.command;
      }

      @Override
      public final void onSelected(View view) {
         this.getCommand().execute();
      }

      // The view's enabled state follows the command's enabled state. An ImageView is also dimmed
      // to alpha 71 of 255, about 28 % opacity, when the command is disabled.
      @Override
      public final void onUpdate(View view) {
         // enabled starts false and becomes true only when the command reports itself enabled.
         boolean enabled = false;
         // Views that are not an ImageView only get their enabled flag set, with no change to
         // alpha.
         if(view instanceof ImageView) {
            int alpha;
            if(this.getCommand().isEnabled()) {
               // 255 is fully opaque.
               alpha = 255;
            } else {
               alpha = 71;
            }

            ((ImageView)view).setAlpha(alpha);
         }

         if(this.getCommand().isEnabled()) {
            enabled = true;
         }

         view.setEnabled(enabled);
      }
   };
   /**
    * Same pattern as nextButton, with its own command id.
    */
   public ToolbarButton.ButtonListener zoomOutButton = new ToolbarButton.ButtonListener() {
      // Cached for this listener only, separate from the command that nextButton caches.
      Command command;

      private Command getCommand() {
         // The registry is queried again on each call for as long as the cached value stays null.
         if(this.command == null) {
            this.command = CommandRegistry.getCommand(R.id.ppt_edittoolbar_shapeDownBtn);
         }

         return this.command;
      }

      @Override
      public final void onSelected(View view) {
         this.getCommand().execute();
      }

      @Override
      public final void onUpdate(View view) {
         boolean enabled = false;
         // Example: a disabled command leaves an ImageView at alpha 71 and disabled, while a plain
         // View is only disabled.
         if(view instanceof ImageView) {
            int alpha;
            if(this.getCommand().isEnabled()) {
               alpha = 255;
            } else {
               alpha = 71;
            }

            ((ImageView)view).setAlpha(alpha);
         }

         if(this.getCommand().isEnabled()) {
            enabled = true;
         }

         view.setEnabled(enabled);
      }
   };
   /**
    * Same pattern as nextButton, with its own command id.
    */
   public ToolbarButton.ButtonListener zoomInButton = new ToolbarButton.ButtonListener() {
      Command command;

      private Command getCommand() {
         if(this.command == null) {
            // Looked up by the up-button id.
            this.command = CommandRegistry.getCommand(R.id.ppt_edittoolbar_shapeUpBtn);
         }

         return this.command;
      }

      @Override
      public final void onSelected(View view) {
         this.getCommand().execute();
      }

      @Override
      public final void onUpdate(View view) {
         boolean enabled = false;
         if(view instanceof ImageView) {
            int alpha;
            if(this.getCommand().isEnabled()) {
               alpha = 255;
            } else {
               alpha = 71;
            }

            ((ImageView)view).setAlpha(alpha);
         }

         if(this.getCommand().isEnabled()) {
            enabled = true;
         }

         view.setEnabled(enabled);
      }
   };
   /**
    * Same pattern as nextButton, with its own command id.
    */
   public ToolbarButton.ButtonListener previousButton = new ToolbarButton.ButtonListener() {
      Command command;

      private Command getCommand() {
         if(this.command == null) {
            // Looked up by the top-button id.
            this.command = CommandRegistry.getCommand(R.id.ppt_edittoolbar_shapeTopBtn);
         }

         return this.command;
      }

      @Override
      public final void onSelected(View view) {
         this.getCommand().execute();
      }

      @Override
      public final void onUpdate(View view) {
         boolean enabled = false;
         if(view instanceof ImageView) {
            int alpha;
            if(this.getCommand().isEnabled()) {
               alpha = 255;
            } else {
               alpha = 71;
            }

            ((ImageView)view).setAlpha(alpha);
         }

         if(this.getCommand().isEnabled()) {
            enabled = true;
         }

         view.setEnabled(enabled);
      }
   };
}
