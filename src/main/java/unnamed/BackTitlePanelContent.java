/*
 * Builds and animates a sub-panel with a back title bar, which a ScrollIndicatorPanel shows in
 * place of its tabs. getPanelView creates the panel lazily and caches the title bar and scroll
 * view that the animations use. It must therefore run before animateIn, animateOut or
 * setOnBackClickListener, which all dereference those fields. animateIn makes the parent visible
 * and reports when the back button's slide ends; animateOut hides the parent once the content
 * slide ends and notifies the optional BackCallback straight away.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import cn.norvavio.moffice.presentation.phone.control.panel.view.BackTitleBar;
import cn.norvavio.moffice.presentation.phone.control.panel.view.PanelWithBackTitleBar;
import cn.norvavio.moffice_eng.R;

public class BackTitlePanelContent implements ScrollIndicatorPanel.PanelContent {
   /**
    * Optional; when set, it is notified as soon as the hide animations start, not when they
    * finish.
    */
   public BackTitlePanelContent.BackCallback listener;
   protected Context mContext = null;
   protected PanelWithBackTitleBar panel = null;
   protected BackTitleBar titleBar = null;
   protected View contentBackground = null;

   public BackTitlePanelContent(Context context) {
      this.mContext = context;
   }

   /**
    * The caller's listener is attached only to the back button's slide, so its end callback fires
    * when that slide ends, whatever the state of the two fades.
    */
   @Override
   public final void animateIn(Animation.AnimationListener listener) {
      ((View)this.panel.getParent()).setVisibility(View.VISIBLE);
      ((ViewGroup)this.panel.getParent()).clearDisappearingChildren();
      // The parent is shown and any children still animating out of it are dropped first, so an
      // earlier hide cannot draw over the new content.
      this.titleBar.startAnimation(AnimationFactory.getInstance().getAlphaIn());
      this.contentBackground.startAnimation(AnimationFactory.getInstance().getContentAlphaIn());
      Animation animation = AnimationFactory.getInstance().getBackSlideIn();
      animation.setAnimationListener(listener);
      this.panel.getBackBtn().startAnimation(animation);
   }

   @Override
   public View getPanelView() {
      // The view is built once and later calls return the same panel, so the settings below apply
      // only at first creation.
      if(this.panel == null) {
         this.panel = new PanelWithBackTitleBar(this.mContext);
         this.titleBar = this.panel.getBackTitleBar();
         this.titleBar.setTitleColor(this.mContext.getResources().getColor(R.color.phone_ppt_theme_color));
         this.contentBackground = this.panel.getScrollView();
         this.panel.getHideBtn().setVisibility(View.VISIBLE);
         this.panel.getBackBtn().setImageResource(2130838657);
         // Hide clicks go to the shared main-panel hide listener from PanelController, not to this
         // object.
         this.panel.setOnHideClickListener(PanelController.getInstance().getMainPanelOnHideListener());
      }

      return this.panel;
   }

   @Override
   public final void animateOut() {
      ((ViewGroup)this.panel.getParent()).clearDisappearingChildren();
      this.titleBar.startAnimation(AnimationFactory.getInstance().getAlphaOut());
      Animation animation = AnimationFactory.getInstance().getContentSlideOut();
      // Only the content slide carries an end listener, so the parent goes GONE when that slide
      // ends, not when the title or back button animations end.
      animation.setAnimationListener(new Animation.AnimationListener() {
         @Override
         public final void onAnimationEnd(Animation anim) {
            ((View)BackTitlePanelContent.this.panel.getParent()).setVisibility(View.GONE);
         }

         @Override
         public final void onAnimationRepeat(Animation anim) {
         }

         @Override
         public final void onAnimationStart(Animation anim) {
         }
      });
      this.contentBackground.startAnimation(animation);
      this.panel.getBackBtn().startAnimation(AnimationFactory.getInstance().getBackAlphaOut());
      if(this.listener != null) {
         this.listener.onHidden();
      }

   }

   /**
    * Only the context is released; the cached panel views stay referenced.
    */
   public void onDestroy() {
      this.mContext = null;
   }

   @Override
   public final void setOnBackClickListener(View.OnClickListener listener) {
      // Needs getPanelView to have run first, because panel is null until then.
      this.panel.setOnBackClickListener(listener);
   }

   public interface BackCallback {
      void onHidden();
   }
}
