/*
 * Shows a floating copy of a list item's bitmap in a PopupWindow during a drag, framed by a border
 * in the item's highlight color. The constructor builds the framed bitmap and picks a starting
 * offset from the list's slide direction, then shows the popup. update moves the popup to that
 * offset plus a drag delta. run pulses the popup size every 180 ms until dismiss clears running;
 * it then makes the item visible again and asks the list to redraw. computeOffset retargets the
 * stored offset, so later update and isOutOfBounds calls measure from the new target.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.PopupWindow;

import unnamed.SlideDirection;
import unnamed.SlideListConstants;
import unnamed.ViewItem;

/**
 * 提供内容拖拽的视觉效果类
 */
public final class DragPreviewPopup 
      implements Runnable 
{
	/**
	 * The item bitmap padded by paddingRect on every side; dismiss recycles it.
	 */
	private Bitmap bitmap_preview;
    /**
     * Volatile so that the loop in run, polling on its own thread, sees the write made by dismiss.
     */
    private volatile boolean running = true;
    private int changeValue = 3;
    /**
     * Pulse phase: 0 restores the original size, 1 to 3 grow, 4 and 5 shrink, then it wraps back
     * to 0.
     */
    private int visualStep = 0;
    private PopupWindow windows;
    /**
     * width_visual holds the shorter screen side and height_visual the longer one, whatever the
     * current orientation.
     */
    private int width_visual;
    private int height_visual;
    /**
     * Border thickness in pixels; getBitmap cuts it off again.
     */
    private int paddingRect = 2;
    private ViewItem itemInfo;
    private ImageView imageView;
    private CustomListView listView;
    private int originalWidth;
    private int originalHeight;
    private Context context;
    /**
     * Height-to-width ratio, used so that h follows w during the pulse.
     */
    private float bitmapWidthHeightRatio;
    /**窗口偏移Y */
    private int offsetY;
    /**窗口偏移X */
    private int offsetX;
    /**浮动窗口当前宽高*/
    private int w, h;
    
    public DragPreviewPopup(ViewItem itemInfo, CustomListView listView,Context context)
    {
      this.itemInfo = itemInfo;
      this.listView = listView;
      this.context=context;
      Bitmap bmp_old=this.itemInfo.getBitmap();
      // An 80x60 item bitmap gives an 84x64 preview.
      this.bitmap_preview=Bitmap.createBitmap(bmp_old.getWidth()+2*this.paddingRect, bmp_old.getHeight()+2*this.paddingRect, Bitmap.Config.ARGB_8888);
      Canvas canvas=new Canvas(this.bitmap_preview);
      Rect rect0=new Rect();
      rect0.left=0;
      rect0.top=0;
      rect0.right=this.bitmap_preview.getWidth();
      rect0.bottom=this.bitmap_preview.getHeight();
      Paint paint=new Paint();
      paint.setColor(this.itemInfo.getHighlightColor().getArgb());
      // The whole preview is filled with the highlight color; the item drawn next covers all of it
      // except the paddingRect border.
      canvas.drawRect(rect0, paint);
      
      canvas.drawBitmap(bmp_old, new Rect(0,0,bmp_old.getWidth(),bmp_old.getHeight()), 
    		  new Rect(this.paddingRect,this.paddingRect,this.paddingRect+bmp_old.getWidth(),
    				  this.paddingRect+bmp_old.getHeight()), paint);
      Rect coordinate_bound = this.itemInfo.getBounds();
      this.originalWidth=this.bitmap_preview.getWidth();
      this.originalHeight=this.bitmap_preview.getHeight();
      // For an 84x64 preview the ratio is 64 / 84 ≈ 0.762.
      this.bitmapWidthHeightRatio=(this.originalHeight*1.0f)/this.originalWidth;
		w=this.originalWidth;
		h=this.originalHeight;
		
      //计算初始屏幕坐标的位移
	  DisplayMetrics dm_visual;
      dm_visual=context.getResources().getDisplayMetrics();
      int li_h_visual;
      li_h_visual=(dm_visual.heightPixels > dm_visual.widthPixels) ? dm_visual.heightPixels : dm_visual.widthPixels;
      int li_w_visual;
      li_w_visual=(dm_visual.heightPixels < dm_visual.widthPixels) ? dm_visual.heightPixels : dm_visual.widthPixels;
      this.width_visual = li_w_visual;
      this.height_visual = li_h_visual;
      //根据不同的slide类型完成对浮动图像初始坐标的计算
      switch (this.listView.getDirection()) {
      case HORZFR:
    	  this.offsetX = coordinate_bound.left - this.listView.getWidth() / 2 + coordinate_bound.width() / 2;
          Rect localRect2 = new Rect();
          this.listView.getGlobalVisibleRect(localRect2);
          this.offsetY = localRect2.bottom / 2 - this.listView.getHeight() / 2 - SlideListConstants.listPadding / 2;
      	break;
      case VERT:
    	  Rect localRect3 = new Rect();
    	  this.listView.getGlobalVisibleRect(localRect3);
    	  this.offsetY = localRect3.top + coordinate_bound.top - localRect3.bottom / 2 + coordinate_bound.height() / 2;
    	  this.offsetX = -1 * this.height_visual / 2 + this.listView.getWidth() / 2;
    	  break;
      case HORZ:
    	  this.offsetX = coordinate_bound.left - this.listView.getWidth() / 2 + coordinate_bound.width() / 2;
    	  Rect localRect1 = new Rect();
    	  this.listView.getGlobalVisibleRect(localRect1);
    	  this.offsetY = localRect1.bottom / 2 - this.listView.getHeight() / 2 - SlideListConstants.listPadding / 2;
    	  break;
      default:
    	  break;
      }
      //创建浮动窗口
      this.imageView = new ImageView(this.context);
      this.imageView.setImageBitmap(this.bitmap_preview);

      this.windows = new PopupWindow(this.imageView, this.w,this.h);
      this.windows.setFocusable(true);
      // update adds drag deltas to these same offsetX and offsetY values.
      this.windows.showAtLocation(this.listView, 17, this.offsetX, this.offsetY);
      //End创建浮动窗口 
    }
    
    /**计算浮动的坐标到目标坐标的偏移量*/
    public int[] computeOffset(Rect coordinate_bound)
    {
      // Keeps the old offsets, recomputes them for the target bounds with the constructor's
      // formulas, and returns the difference. Example: old offsetX -50 and target left 500, width
      // 100 on an 800-wide list give a new offsetX of 150 and a returned dx of 200.
      int[] arrayOfInt = { this.offsetX, this.offsetY };
      switch (this.listView.getDirection()) {
      case HORZFR:
    	  this.offsetX = coordinate_bound.left - this.listView.getWidth() / 2 + coordinate_bound.width() / 2;
          Rect localRect2 = new Rect();
          this.listView.getGlobalVisibleRect(localRect2);
          this.offsetY = localRect2.bottom / 2 - this.listView.getHeight() / 2 - SlideListConstants.listPadding / 2;
      	break;
      case VERT:
    	  Rect localRect3 = new Rect();
    	  this.listView.getGlobalVisibleRect(localRect3);
    	  this.offsetY = localRect3.top + coordinate_bound.top - localRect3.bottom / 2 + coordinate_bound.height() / 2;
    	  this.offsetX = -1 * this.height_visual / 2 + this.listView.getWidth() / 2;
    	  break;
      case HORZ:
    	  this.offsetX = coordinate_bound.left - this.listView.getWidth() / 2 + coordinate_bound.width() / 2;
    	  Rect localRect1 = new Rect();
    	  this.listView.getGlobalVisibleRect(localRect1);
    	  this.offsetY = localRect1.bottom / 2 - this.listView.getHeight() / 2 - SlideListConstants.listPadding / 2;
    	  break;
      default:
    	  break;
      }
      arrayOfInt[0] = (this.offsetX - arrayOfInt[0]);
      arrayOfInt[1] = (this.offsetY - arrayOfInt[1]);
      return arrayOfInt;
    }
    
    public Bitmap getBitmap()
    {
      // Copies the inner area back out without the border, giving the item's original size. It
      // reads bitmap_preview, so it must run before dismiss recycles that bitmap.
      Bitmap localBitmap = Bitmap.createBitmap(this.bitmap_preview.getWidth() - 2 * this.paddingRect, this.bitmap_preview.getHeight() - 2 * this.paddingRect, Bitmap.Config.ARGB_8888);
      Canvas localCanvas = new Canvas(localBitmap);

      Rect localRect1 = new Rect(this.paddingRect, this.paddingRect, this.bitmap_preview.getWidth() - this.paddingRect, this.bitmap_preview.getHeight() - this.paddingRect);

      Rect localRect2 = new Rect(0, 0, localBitmap.getWidth(), localBitmap.getHeight());
      localCanvas.drawBitmap(this.bitmap_preview, localRect1, localRect2, null);
      return localBitmap;
    }

    /**
     * Returns the current pulsed width, while the getSnapshot methods return the unpulsed padded
     * size.
     */
    public final int getPopupWidth()
    {
		return w;
    }    
    public final int getSnapshotHeight()
    {
      return this.originalHeight;
    }
    public final int getSnapshotWidth()
    {
      return this.originalWidth;
    }
    
    public final boolean isOutOfBounds(int paramInt1, int paramInt2)
    {
    	boolean bool = false;
    	// Where the popup would sit after the drag delta, in the same frame as the offsets.
    	int i = this.offsetX + paramInt1;
    	int j = this.offsetY + paramInt2;
    	
    	// VERT has no upper limit on x. Otherwise x must stay within half the shorter side and y
    	// within half the longer side; for example, with width_visual 720, x beyond ±360 is out.
    	if (this.listView.getDirection() == SlideDirection.VERT) {
    		if ((i < -1 * this.height_visual / 2) || (j > this.width_visual / 2) || (j < -1 * this.width_visual / 2))
    		bool = true;
    	}else if ((i > this.width_visual / 2) || (i < -1 * this.width_visual / 2) || (j > this.height_visual / 2) || (j < -1 * this.height_visual / 2))
    		bool = true;
    	
    	return bool;
    }

	public void dismiss()
    {
		// Detaches the bitmap from the view before recycling it. Clearing running lets run leave
		// its loop after its current sleep.
		this.imageView.setImageBitmap(null);
		this.windows.dismiss();
		this.imageView=null;
		this.running = false;
		this.bitmap_preview.recycle();
    }

	public void update(int paramInt1, int paramInt2)
    {
		try
	    {
			// Uses the current w and h, so size changes made by run or setSize appear only on the
			// next update. A failure is printed and swallowed, which leaves the popup where it
			// was.
			this.windows.update(this.offsetX + paramInt1, this.offsetY + paramInt2, this.w, this.h);
		return;
	    }
	    catch (Exception localException)
	     {
	    	 localException.printStackTrace();
	     }
    }
    
    public final void run()
    {
		while (running)
		{
			// With originalWidth 100 the widths cycle 100, 103, 106, 109, 106, 103, then return to
			// 100.
			SystemClock.sleep(180L);
			if (this.visualStep == 0)
			{
				this.w = this.originalWidth;
				this.h = this.originalHeight;
				this.visualStep = 1;
			}
			else if (this.visualStep <= 3)
			{
				this.w = (this.w + this.changeValue);
				this.h = ((int)(this.w * this.bitmapWidthHeightRatio));
				++this.visualStep;
			}else if (this.visualStep > 3)
			{
				++this.visualStep;
				if (this.visualStep == 6) 
					this.visualStep = 0;
	
				this.w = (this.w - this.changeValue);
				this.h = ((int)(this.w * this.bitmapWidthHeightRatio));
			}
		}  

		// Reached only once dismiss has stopped the loop; it restores the hidden list item.
		this.itemInfo.setVisible(true);
		this.listView.postInvalidate();
      }
 
	/**更改PopupWindow大小*/
	public void setSize(int width, int height) {
		// Steps 1 to 5 of run add to or subtract from this w, and step 0 restores the original
		// size.
		this.w=width;
		this.h=height;
	}
}
