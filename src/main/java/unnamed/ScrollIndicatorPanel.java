/*
 * Popup panel with a scrollable tab indicator and a view pager; it can slide a sub-panel (a
 * PanelContent) in over the tabs and slide it back out. getContentView builds the tab view once
 * and caches its containers. It must run before setPagerAdapter, setContent or animateHide touches
 * them. setContent brings the sub-panel in, and animateHide, triggered by the sub-panel's back
 * button or the back key, reverses that; isAnimating and isPanelHidden track this state so input
 * is ignored mid-animation. Show and dismiss events go to the PanelCallback, and hiding the popup
 * resets it to the tabs without animation.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;
import cn.norvavio.moffice.presentation.phone.control.panel.PptScrollableIndictor;
import cn.norvavio.moffice.presentation.phone.control.panel.view.PanelWithScrollIndicatorTab;

public final class ScrollIndicatorPanel extends PopupViewBase {
   private PanelCallback callback;
   private PanelWithScrollIndicatorTab scrollTab = null;
   private LinearLayout contentContainer = null;
   LinearLayout animatedContainer = null;
   private View backgroundView = null;
   public PptScrollableIndictor indicator = null;
   public ViewPager viewPager = null;
   private ScrollIndicatorPanel.PanelContent content = null;
   /**
    * True while the tabs are showing; it becomes false only when the sub-panel's slide-in ends.
    */
   boolean isPanelHidden = true;
   /**
    * Set when a slide starts and cleared in its end listener; while it is true, back clicks and
    * the back key start no new hide.
    */
   boolean isAnimating = false;
   /**
    * 0 means the value has not been computed yet; once computed, it is in pixels.
    */
   private int cachedWidthPad = 0;
   private int cachedWidthPhone = 0;
   private View.OnClickListener backClickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
         // Clicks that arrive during an animation are ignored, so a hide cannot start on top of a
         // running show or hide.
         if(!ScrollIndicatorPanel.this.isAnimating) {
            ScrollIndicatorPanel.this.animateHide();
         }

      }
   };

   public ScrollIndicatorPanel(Context context, ScrollIndicatorPanel.PanelCallback callback) {
      super(context);
      this.callback = callback;
   }

   @Override
   public final void onShow() {
      this.callback.onPanelShow();
   }

   /**
    * Needs getContentView to have run; the indicator is rebound to the pager after the adapter
    * changes and is then refreshed.
    */
   public final void setPagerAdapter(ListPagerAdapter adapter) {
      this.viewPager.setAdapter(adapter);
      this.indicator.setViewPager(this.viewPager);
      this.indicator.notifyDataSetChanged();
   }

   /**
    * The content view and back listener are replaced even during an animation, but the slide-in
    * starts only when no animation is running, so a mid-animation call leaves the new view in
    * place without animating it.
    */
   public final void setContent(ScrollIndicatorPanel.PanelContent content) {
      this.content = content;
      this.contentContainer.removeAllViews();
      // Both -1 values are MATCH_PARENT, for width and height.
      this.contentContainer.addView(this.content.getPanelView(), -1, -1);
      this.contentContainer.setVisibility(View.VISIBLE);
      this.content.setOnBackClickListener(this.backClickListener);
      if(!this.isAnimating) {
         this.isAnimating = true;
         this.animatedContainer.clearDisappearingChildren();
         // The header fades out while the pager slides away and the sub-panel animates in.
         this.backgroundView.startAnimation(AnimationFactory.getInstance().getAlphaOut());
         Animation animation = AnimationFactory.getInstance().getSlideIn();
         // When the pager animation ends, the whole tab container is set to GONE, leaving only
         // the sub-panel.
         animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation anim) {
               ScrollIndicatorPanel.this.animatedContainer.setVisibility(View.GONE);
            }

            @Override
            public final void onAnimationRepeat(Animation anim) {
            }

            @Override
            public final void onAnimationStart(Animation anim) {
            }
         });
         this.viewPager.startAnimation(animation);
         // The open state is marked by the sub-panel's own end callback, not by the pager's.
         this.content.animateIn(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation anim) {
               ScrollIndicatorPanel.this.isPanelHidden = false;
               ScrollIndicatorPanel.this.isAnimating = false;
            }

            @Override
            public final void onAnimationRepeat(Animation anim) {
            }

            @Override
            public final void onAnimationStart(Animation anim) {
            }
         });
      }

   }

   @Override
   public final void onHide() {
      // Hiding the popup always returns it to the tab view, so it reopens showing the tabs.
      this.resetLayout();
   }

   // Header height plus a fixed dp amount, computed once for each case and cached.
   @Override
   public final int getLayoutParamsMode() {
      int height;
      // Example: with a 100 px header and a density of 2.0, landscape gives 100 + 266 = 366 px and
      // portrait gives 100 + 454 = 554 px; each orientation caches its own value.
      if(WindowUtils.isLandscape(this.mContext)) {
         if(this.cachedWidthPad == 0) {
            this.cachedWidthPad += this.scrollTab.getHeaderHeight();
            this.cachedWidthPad += (int)TypedValue.applyDimension(1, 133.0F, this.mContext.getResources().getDisplayMetrics());
         }

         height = this.cachedWidthPad;
      } else {
         if(this.cachedWidthPhone == 0) {
            this.cachedWidthPhone += this.scrollTab.getHeaderHeight();
            this.cachedWidthPhone += (int)TypedValue.applyDimension(1, 227.0F, this.mContext.getResources().getDisplayMetrics());
         }

         height = this.cachedWidthPhone;
      }

      return height;
   }

   /**
    * Returns to the tab view at once, with no animation: tabs visible, sub-panel views removed
    * and their container gone.
    */
   public final void resetLayout() {
      this.isPanelHidden = true;
      this.animatedContainer.setVisibility(View.VISIBLE);
      this.contentContainer.removeAllViews();
      this.contentContainer.setVisibility(View.GONE);
   }

   /**
    * Reverses setContent's show: the sub-panel animates out and hides its own parent, while the
    * tabs become visible and slide back in; the end of the pager's slide clears both flags. Needs
    * content to have been set by setContent, since content is dereferenced.
    */
   void animateHide() {
      this.isAnimating = true;
      this.content.animateOut();
      Animation.AnimationListener listener = new Animation.AnimationListener() {
         @Override
         public final void onAnimationEnd(Animation anim) {
            ScrollIndicatorPanel.this.isPanelHidden = true;
            ScrollIndicatorPanel.this.isAnimating = false;
         }

         @Override
         public final void onAnimationRepeat(Animation anim) {
         }

         @Override
         public final void onAnimationStart(Animation anim) {
         }
      };
      // The tab container must be visible before its pager animates, because setContent's slide-in
      // left it GONE.
      this.animatedContainer.setVisibility(View.VISIBLE);
      this.backgroundView.startAnimation(AnimationFactory.getInstance().getAlphaIn());
      Animation animation = AnimationFactory.getInstance().getSlideOut();
      animation.setAnimationListener(listener);
      this.viewPager.startAnimation(animation);
   }

   @Override
   public final View getContentView() {
      // Built only once, so the cached fields used by the other methods always refer to the same
      // view tree.
      if(this.scrollTab == null) {
         this.scrollTab = new PanelWithScrollIndicatorTab(this.mContext);
         this.animatedContainer = this.scrollTab.getTabContainer();
         this.contentContainer = this.scrollTab.getContentLayout();
         this.backgroundView = this.scrollTab.getHeaderLayout();
         this.indicator = this.scrollTab.getScrollIndicator();
         this.viewPager = this.scrollTab.getViewPager();
         this.scrollTab.setMainPanelOnHideListener(PanelController.getInstance().getMainPanelOnHideListener());
      }

      // contentView is set on every call before the base class is asked for the content view.
      this.contentView = this.scrollTab;
      return super.getContentView();
   }

   @Override
   public final void onDismiss() {
      this.callback.onPanelDismiss();
   }

   // While a sub-panel is shown, back closes it instead of the whole panel.
   @Override
   public final boolean consumesBackKey() {
      boolean consumed;
      // During an animation the key is consumed and ignored; otherwise it is consumed only when a
      // sub-panel is open, and a false result leaves back handling to the caller.
      if(!this.isAnimating) {
         if(!this.isPanelHidden) {
            this.animateHide();
            consumed = true;
         } else {
            consumed = false;
         }
      } else {
         consumed = true;
      }

      return consumed;
   }

   /**
    * setContent calls getPanelView first, then setOnBackClickListener, then animateIn; animateHide
    * calls animateOut.
    */
   public interface PanelContent {
      void animateIn(Animation.AnimationListener listener);

      View getPanelView();

      void animateOut();

      void setOnBackClickListener(View.OnClickListener listener);
   }

   public interface PanelCallback {
      void onPanelShow();

      void onPanelDismiss();
   }

   /**
    * Supplies a single view; IconTextViewFactory implements it.
    */
   public interface ViewProvider {
      View getView();
   }
}
