/*
 * Animates one slide in a list shrinking away while the slides after it move into its place. The
 * constructor records the slide's starting size and aspect ratio and the list's direction. Each
 * onUpdate eases the progress and shrinks the slide along the list direction. It pads the other
 * axis to keep the slide's proportions and offsets every later item by the eased share of one item
 * step.
 */
package unnamed;

import android.graphics.Rect;

import cn.norvavio.moffice.presentation.ui.views.CustomListView;

public class SlideTransitionAnimation extends BaseTransition {
   private PageItem slideView;
   private ItemOwner snapshot;
   private CustomListView listView;
   /**
    * Lets the frame at progress 1 run once before finished is set on a following call.
    */
   private boolean firstFrame = true;
   private int currentIndex;
   private int slideCount;
   private float aspectRatio;
   private SlideDirection direction;

   public SlideTransitionAnimation(Interpolator interpolator, CustomListView listView, int currentIndex) {
      super(interpolator);
      this.listView = listView;
      this.currentIndex = currentIndex;
      this.slideView = this.interpolator.getItem(this.currentIndex);

      this.startTime = now();
      // Taken before any resize; every frame scales from its width and height.
      this.snapshot = this.slideView.bitmapSize.copy();
      this.aspectRatio = (float)this.snapshot.getWidth() / (float)this.snapshot.getHeight();
      this.slideView.setFilled(false);
      this.slideView.setIndexLabelVisible(false);
      this.direction = listView.getDirection();
      this.slideCount = this.interpolator.getCount();
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   @Override
   public final void onUpdate(float time) {
      super.onUpdate(time);
      // Progress is clamped to 1; the first clamped call clears firstFrame and the next one sets
      // finished.
      float progress = (time - this.startTime) / this.duration;
      if (progress >= 1.0F) {
         if (!this.firstFrame) {
            this.finished = true;
         }

         this.firstFrame = false;
         progress = 1.0F;
      }

      ItemOwner size = this.slideView.bitmapSize;
      this.slideView.setFilled(false);
      float eased = this.easeInOut(progress);
      switch(this.direction) {
      case HORZ:
         // For example, a 200x100 snapshot (ratio 2) at eased 0.25 gives width 150, scaled height
         // 75 and inset (100-75)/2 = 12 after integer division. The bitmap keeps height 100, with
         // 12 of padding above and below.
         int newWidth = (int)((float)this.snapshot.getWidth() * (1.0F - eased));
         int scaledHeight = (int)((float)newWidth / this.aspectRatio);
         int verticalInset = (this.snapshot.getHeight() - scaledHeight) / 2;
         size.setSize(newWidth, this.snapshot.getHeight());
         Rect padding = this.slideView.getPadding();
         padding.top = verticalInset;
         padding.bottom = verticalInset;
         // With a horizontal step of 220 and eased 0.25, each later item is drawn 55 pixels
         // further left, through override bounds that keep its size.
         int horizontalShift = (int)((float)this.listView.getItemMetrics().horizontalStep * eased);

         for(int i = this.currentIndex + 1; i < this.slideCount; ++i) {
            PageItem item = this.interpolator.getItem(i);
            Rect bounds = item.getBounds();
            Rect shifted = new Rect();
            shifted.left = bounds.left - horizontalShift;
            shifted.right = shifted.left + bounds.width();
            shifted.top = bounds.top;
            shifted.bottom = shifted.top + bounds.height();
            item.setOverrideBounds(shifted);
         }
         break;
      case VERT:
         // Mirror of the horizontal case: width and height swap roles, the inset goes left and
         // right, and later items move up by the eased vertical step.
         int shrunkWidth = (int)((float)this.snapshot.getWidth() * (1.0F - eased));
         int newHeight = (int)((float)shrunkWidth / this.aspectRatio);
         int horizontalInset = (this.snapshot.getWidth() - shrunkWidth) / 2;
         size.setSize(this.snapshot.getWidth(), newHeight);
         Rect sidePadding = this.slideView.getPadding();
         sidePadding.left = horizontalInset;
         sidePadding.right = horizontalInset;
         int verticalShift = (int)((float)this.listView.getItemMetrics().verticalStep * eased);

         for(int i = this.currentIndex + 1; i < this.slideCount; ++i) {
            PageItem item = this.interpolator.getItem(i);
            Rect bounds = item.getBounds();
            Rect shifted = new Rect();
            shifted.left = bounds.left;
            shifted.right = shifted.left + bounds.width();
            shifted.top = bounds.top - verticalShift;
            shifted.bottom = shifted.top + bounds.height();
            item.setOverrideBounds(shifted);
         }
      }

   }
}
