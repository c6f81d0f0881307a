/*
 * Eases a SizeTarget's width from its start value by a fixed offset over the inherited duration.
 * Each frame derives the height from the starting ratio and pushes the size to the target.
 */
package unnamed;


/**
 * Animates the size of a target, keeping its aspect ratio.
 */
public class SizeAnimation extends BaseTransition {
  private SizeTarget target;
  private boolean firstFrame = true;
  private float offsetRatio = 0.2f;
  private int offset;
  private int startWidth;
  private int startHeight;
  private int width;
  private int height;
  private float aspectRatio;
  private boolean expanding;

  public SizeAnimation(Interpolator interpolator, SizeTarget target, boolean expanding) {
    super(interpolator);
    this.target = target;
    this.expanding = expanding;
    this.startWidth = target.getWidth();
    this.startHeight = target.getHeight();
    this.width = startWidth;
    this.height = startHeight;
    // Ratio is height over width: a 100x50 target gives 0.5, so each frame's height is width times
    // 0.5, truncated.
    this.aspectRatio = height / (float)width;
    // Expanding adds 20% of the start width, so 100 becomes 120; otherwise the animation ends at
    // the target's offset limit.
    if (expanding) {
      this.offset = (int)(startWidth * offsetRatio);
    } else {
      this.offset = target.getOffsetLimit() - startWidth;
    }
    this.startTime = now();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public final void onUpdate(float time) {
    super.onUpdate(time);
    float now = time;
    float dr = (now - startTime) / duration;
    // The first frame past the end draws the final size without setting finished; only a later
    // frame sets it, so the end size is always applied first.
    if (dr >= 1.0f) {
      if (!firstFrame) {
        finished = true;
      }
      dr = 1.0f;
      firstFrame = false;
    }
    // easeInOut maps 0.5 to 0.5, so width 100 with offset 20 is 110 at the midpoint.
    float factor = easeInOut(dr);
    width = (int)(startWidth + (offset * factor));
    height = (int)(width * aspectRatio);
    target.setSize(width, height);
    target.update(0, 0);
  }
}
