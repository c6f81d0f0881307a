package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 *幻灯片过渡动画的抽象基类
 * 
 */
public abstract class Transition {
	/** 过渡动画 */
	protected SlideTransition effect;
	/** 当前渲染目标区域的画布 */
	protected Canvas canvas;
	/** 绘制用画笔 */
	protected Paint paint;
	/** 幻灯片实例 */
	protected Slide animator;

	/** target and source */
	protected Bitmap fromBitmap;
	protected Bitmap toBitmap;
	protected Bitmap targetBitmap;

	/** 播放状态 */
	protected PlayState state = PlayState.PLAYING;
	/** 动画时长 */
	protected long duration = 1000;

	/** 以毫秒表示的开始、当前和结束的时间 */
	protected long startTime = 0;
	protected long endTime = 0;
	private long currentTime = 0;
	/**
	 * 1000 / 25 = 40 ms per frame.
	 */
	private long frameDelay = 1000 / 25; // 默认25帧每秒
	
	//0:continue, 1:pause
	private int stepCount = 0;
	/**
	 * 按照指定动画构造过渡
	 * @param effect 过渡动画
	 * @param fromBitmap 源位图
	 * @param toBitmap 目标幻灯片位图
	 * @param targetBitmap 绘制目标位图
	 */
	public Transition(SlideTransition effect, Bitmap fromBitmap, Bitmap toBitmap, Bitmap targetBitmap) {
		this.effect = effect;
		this.canvas = new Canvas();
		this.paint = new Paint();
		this.animator = effect.getSlide();

		this.fromBitmap = fromBitmap;
		this.toBitmap = toBitmap;
		this.targetBitmap = targetBitmap;

		//根据过渡制定的速度设置播放时长
		this.effect.setSpeed(this.effect.getSpeed());
		// FAST is 800 ms, MED is 1000 ms, and SLOW or any other speed is 1500 ms.
		switch (this.effect.getSpeed()) {
		case FAST:
			duration = 800;
			break;
		case MED:
			duration = 1000;
			break;
		case SLOW:
			duration = 1500;
			break;
		default:
			duration = 1500;
			break;
		}
	}


	/**
	 * Recycles all three bitmaps, including those passed in by the caller. Afterwards canvas is
	 * null, so none of the draw methods may be called.
	 */
	public void release() {
		if (fromBitmap != null) {
			fromBitmap.recycle();
			fromBitmap = null;
		}
		if (toBitmap != null) {
			toBitmap.recycle();
			toBitmap = null;
		}
		if (targetBitmap != null) {
			targetBitmap.recycle();
			targetBitmap = null;
		}
		effect = null;
		canvas = null;
		paint = null;
	}

	/**
	 * 	开始调度动画
	 */
	public final void startAnimation() {
		animator.startAnimation();
	}

	/**
	 * Moves the start back by a whole duration, so the next frame draws the end of the
	 * transition.
	 */
	public final void finishAnimation() {
		startTime = System.currentTimeMillis() - duration - 1;
		endTime = startTime + duration;
	}

	/**
	 * 跳过下一帧
	 */
	public final void setSkipFrame() {
		this.stepCount = 1;
	}

	/**
	 * 当前动画状态
	 * @return 当前动画状态
	 */
	public final PlayState getState() {
		return state;
	}

	/**
	 * 返回帧延迟时间
	 * @return 帧延迟时间
	 */
	public final long getFrameDelay() {
		return frameDelay;
	}

	/**
	 * 返回当前帧时间
	 * @return 当前帧的时间戳
	 */
	public final long getCurrentTime() {
		return this.currentTime;
	}

	/**
	 * 重置开始与结束时间
	 */
	public final void resetTiming() {
		startTime = System.currentTimeMillis();
		// For example, a FAST duration gives endTime = startTime + 800. advanceFrame measures
		// progress from startTime only.
		endTime = startTime + duration;
	}

	/**
	 * 传入播放进程
	 * @param f 播放进度
	 */
	public void onProgress(float f) {
		// NOOP
	}

	/**
	 * 使用特定矩阵绘制位图
	 *
	 */
	public final void drawBitmap(Bitmap src, Matrix matrix, Paint paint) {
		if (targetBitmap != null) {
			canvas.setBitmap(targetBitmap);
			canvas.save();

			canvas.drawBitmap(src, matrix, paint);
			canvas.restore();
		}
	}

	/**
	 * 将源区域绘制到目标区域
	 *
	 */
	public final void drawBitmap(Bitmap src, Rect srcRect, Rect dstRect, Paint paint) {
		// Unlike the matrix overload, this one also skips a recycled target.
		if (targetBitmap != null && !targetBitmap.isRecycled()) {
			canvas.setBitmap(targetBitmap);
			canvas.save();

			canvas.drawBitmap(src, srcRect, dstRect, paint);

			canvas.restore();
		}

	}
	/**
	 * 用指定的ARGB颜色填充目标位图
	 * @param color 颜色
	 */
	public final void fillBackground(int color) {
		// There is no null check on targetBitmap here, unlike the drawBitmap methods.
		canvas.setBitmap(targetBitmap);
		canvas.save();
		canvas.drawColor(color);
		canvas.restore();
	}

	/**
	 * 位图处理
	 * @param now 系统时间戳
	 * @return true：已推进一帧
	 */
	public final boolean advanceFrame(long now) {
		boolean advanced = true;

		// A skip request consumes exactly one call, which returns false and resets the flag.
		if (this.stepCount == 1) {
			this.stepCount = 1;
			stepCount = 0;
			advanced = false;
		} else if (state == PlayState.PLAYING) {
			this.currentTime = now;

			// For example, 400 ms into an 800 ms duration gives 0.5. f is not clamped below 0 when
			// now is before startTime.
			float f = (now - startTime) * 1f / duration;
			// Past the end, f is held at 1 and stepCount becomes 1. The next call then returns
			// false, so later calls alternate between progress 1 and a skipped frame.
			if (f > 1f) {
				stepCount++;
				f = 1f;
			}

			onProgress(f);
		} else {
			advanced = false;
		}

		return advanced;
	}
}
