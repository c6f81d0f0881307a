/*
 * Shows a play icon over the slide view and, when the icon is tapped, resumes automatic playback
 * after a short fade-and-grow animation. bind wires the icon and builds the animation once. The
 * click handler starts the animation and posts two events, and the listener on the scale part
 * hides the panel and restarts the play view when the animation ends. Before bind, isShown returns
 * false and setVisible does nothing.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import cn.norvavio.moffice.presentation.ui.views.AutoPlayViewPanel;
import cn.norvavio.moffice_eng.R;

public final class AutoPlayIconPanel implements ActionItem.Destroyable{
   AnimationSet fadeScaleAnimation;
   ImageView autoPlayIcon = null;
   private AutoPlayViewPanel panel;
   AppModel presenter = null;
   /**
    * Attached only to the scale animation; since both parts run 500 ms, its end marks the end of
    * the whole effect. It clears paused and sets playing before refresh is called.
    */
   private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
      public final void onAnimationEnd(Animation animation) {
         AutoPlayIconPanel.this.setVisible(8);
         AutoPlayView playView = (AutoPlayView)AutoPlayIconPanel.this.presenter.getViewContext().getPlayView();
         playView.paused = false;
         playView.setPlaying(true);
         playView.refresh();
      }

      public final void onAnimationRepeat(Animation animation) {
      }

      public final void onAnimationStart(Animation animation) {
      }
   };
   private View.OnClickListener iconClickListener = new View.OnClickListener() {
      public final void onClick(View view) {
         AutoPlayIconPanel.this.autoPlayIcon.startAnimation(AutoPlayIconPanel.this.fadeScaleAnimation);
         EventBus.getInstance().post(EventBus.Event.OnTouchDrawarea);
         EventBus.getInstance().post(EventBus.Event.SystemUI_state_min);
      }
   };

   /**
    * Guarded by autoPlayIcon, so only the first call takes effect; any presenter or root passed
    * later is ignored.
    */
   public final void bind(AppModel presenter, View root) {
      if(this.autoPlayIcon == null) {
         this.presenter = presenter;
         this.panel = (AutoPlayViewPanel)root.findViewById(R.id.auto_play_panel);
         this.autoPlayIcon = (ImageView)root.findViewById(R.id.auto_play_icon);
         this.autoPlayIcon.setOnClickListener(this.iconClickListener);
         this.fadeScaleAnimation = new AnimationSet(true);
         AlphaAnimation fade = new AlphaAnimation(1.0F, 0.0F);
         fade.setDuration(500L);
         this.fadeScaleAnimation.addAnimation(fade);
         // Scales from 1.0 to 1.5 on both axes with pivot values 0.5, 0.5; AnimationSet(true)
         // makes the fade and the scale share one interpolator.
         ScaleAnimation scale = new ScaleAnimation(1.0F, 1.5F, 1.0F, 1.5F, 1, 0.5F, 1, 0.5F);
         scale.setAnimationListener(this.animationListener);
         scale.setDuration(500L);
         this.fadeScaleAnimation.addAnimation(scale);
         // Returning false leaves touches on the panel unconsumed.
         this.panel.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent event) {
               return false;
            }
         });
      }

   }

   public final boolean isShown() {
      boolean shown = false;
      if(this.panel != null && this.panel.getVisibility() == View.VISIBLE) {
         shown = true;
      }

      return shown;
   }

   public final void onDestroy() {
   }

   public final void setVisible(int visibility) {
      if(this.panel != null) {
         this.panel.setVisibility(visibility);
      }

   }
}
