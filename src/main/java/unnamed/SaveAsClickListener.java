/*
 * Dialog button listener that runs the Runnable given at construction when clicked, and does
 * nothing if it was null.
 */
package unnamed;

import android.content.DialogInterface;

final class SaveAsClickListener implements android.content.DialogInterface.OnClickListener {
   final Runnable action;

   SaveAsClickListener(Runnable action) {
      this.action = action;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if(this.action != null) {
         this.action.run();
      }

   }
}
