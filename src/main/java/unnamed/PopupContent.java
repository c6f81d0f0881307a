package unnamed;

import android.view.View;

/**
 * Contract for popup content: its view, show, hide and dismiss callbacks, layout mode, and
 * back-key and transparency flags.
 */
public interface PopupContent {
   boolean consumesBackKey();

   void onDismiss();

   void onHide();

   void onShow();

   View getContentView();

   int getLayoutParamsMode();

   boolean isDismissable();

   boolean isTransparent();
}
