/*
 * When the listened animation starts, slides the edit view group down into place.
 */
package jp.velberia.officekdrive.writer;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import jp.velberia.officekdrive.R;

final class EditViewSlideDownListener
  implements Animation.AnimationListener
{
  private Writer writer;

  EditViewSlideDownListener(Writer writer)
  {
    this.writer = writer;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation) {}
  
  @Override
  public final void onAnimationRepeat(Animation animation) {}
  
  @Override
  public final void onAnimationStart(Animation animation)
  {
    // The group starts one toolbar height above its place and ends at its place, so a 120-pixel
    // toolbar gives a move from -120 to 0 on y. The height is read when the animation starts.
    Animation slideAnimation = new TranslateAnimation(0.0F, 0.0F, -this.writer.editToolbar.getHeight(), 0.0F);
    // The slide takes 400 milliseconds.
    slideAnimation.setDuration(400L);
    this.writer.findViewById(R.id.writer_editview_group).startAnimation(slideAnimation);
  }
}
