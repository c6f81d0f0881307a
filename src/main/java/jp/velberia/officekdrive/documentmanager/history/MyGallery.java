package jp.velberia.officekdrive.documentmanager.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * The strip of recently opened documents. It keeps the selected and the first visible position in
 * fields for the history page, fades an item out when it is removed and in when a copy is
 * inserted, and tells an OnAnimatingListener when such a change starts and ends.
 */
public class MyGallery extends Gallery {
	private static final long FADE_DURATION = 250L;

	public interface OnAnimatingListener {
		default void onAnimationStarted() {
		}

		default void onAnimationFinished() {
		}
	}

	public interface OnRemoveFinished {
		void onRemoveFinished();
	}

	public interface OnInsertFinished {
		void onInsertFinished();
	}

	/** -1 while nothing is selected. */
	public int selectedPosition = -1;
	public int firstVisiblePosition;

	private boolean animating;
	private OnAnimatingListener animatingListener;
	private Runnable keyupCallback;
	private MyAdapterView.OnItemSelectedListener selectedListener;

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedPosition = position;
				if (selectedListener != null) {
					selectedListener.onItemSelected(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				selectedPosition = -1;
				if (selectedListener != null) {
					selectedListener.onItemSelected(-1);
				}
			}
		});
	}

	public final void setOnItemSelectedListener(MyAdapterView.OnItemSelectedListener listener) {
		selectedListener = listener;
	}

	public final void setOnItemClickListener(final MyAdapterView.OnItemClickListener listener) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(view, position);
			}
		});
	}

	public final void setOnItemLongClickListener(final MyAdapterView.OnItemLongClickListener listener) {
		super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return listener.onItemLongClick(view, position);
			}
		});
	}

	public final void setOnAnimatingListener(OnAnimatingListener listener) {
		animatingListener = listener;
	}

	/** Run when a key is let go over the gallery, before the gallery handles it. */
	public final void setKeyupCallback(Runnable callback) {
		keyupCallback = callback;
	}

	public final boolean isAnimating() {
		return animating;
	}

	public final void setAnimating(boolean animating) {
		if (this.animating == animating) {
			return;
		}
		this.animating = animating;
		if (animatingListener != null) {
			if (animating) {
				animatingListener.onAnimationStarted();
			} else {
				animatingListener.onAnimationFinished();
			}
		}
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
		selectedPosition = position;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyupCallback != null) {
			keyupCallback.run();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		firstVisiblePosition = getFirstVisiblePosition();
	}

	/**
	 * Fades the item at position out and takes it from the adapter; the item after it, or the new
	 * last one, is selected.
	 */
	public final void animateRemove(final int position, final OnRemoveFinished onFinished) {
		fade(new AlphaAnimation(1.0f, 0.0f), new Runnable() {
			@Override
			public void run() {
				HistoryGalleryAdapter adapter = (HistoryGalleryAdapter) getAdapter();
				adapter.removeItem(position);
				adapter.notifyDataSetChanged();
				int count = adapter.getCount();
				if (count == 0) {
					selectedPosition = -1;
				} else {
					setSelection(Math.min(position, count - 1));
				}
				setAnimating(false);
				onFinished.onRemoveFinished();
			}
		});
	}

	/** Puts the thumbnail of a new copy at position, selects it and fades it in. */
	public final void animateInsert(int position, String thumbnailPath, final OnInsertFinished onFinished) {
		HistoryGalleryAdapter adapter = (HistoryGalleryAdapter) getAdapter();
		adapter.insertItem(position, thumbnailPath);
		adapter.notifyDataSetChanged();
		setSelection(position);
		fade(new AlphaAnimation(0.0f, 1.0f), new Runnable() {
			@Override
			public void run() {
				setAnimating(false);
				onFinished.onInsertFinished();
			}
		});
	}

	private void fade(Animation animation, final Runnable atEnd) {
		View target = getSelectedView();
		if (target == null) {
			atEnd.run();
			return;
		}
		animation.setDuration(FADE_DURATION);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation a) {
			}

			@Override
			public void onAnimationRepeat(Animation a) {
			}

			@Override
			public void onAnimationEnd(Animation a) {
				post(atEnd);
			}
		});
		target.startAnimation(animation);
	}
}
