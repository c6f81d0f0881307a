/*
 * Dialog cancel listener that runs the Runnable given at construction when the dialog is
 * cancelled, skipping a null Runnable.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelListener implements android.content.DialogInterface.OnCancelListener {
   final Runnable action;

   CancelListener(Runnable action) {
      this.action = action;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      if(this.action != null) {
         this.action.run();
      }

   }
}
