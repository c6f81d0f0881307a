package unnamed;

import android.graphics.Rect;
import android.util.Log;

/**
 * Animates a move to slide position in three stages over duration. The constructor collects up to
 * three slides on each side of position into layers, in pairs by distance. Each update finds the
 * current stage from elapsed time and lets that pair's clip grow outward and shrink back, with a
 * smaller offset for farther pairs, while clearing clips on nearer pairs. onEnd clears all clips
 * and makes position the current slide.
 */
public final class PageSlideAnimation extends TimedAnimation {
	private int position;

	private int frameCount = 12;
	private int offset = 9;

	/**
	 * Even slots hold the slides after position at distances 1 to 3, and odd slots hold those
	 * before; slots past either end stay null.
	 */
	private ViewItem[] layers = new ViewItem[6];
	private long[] stepDurations = new long[3];

	public PageSlideAnimation(ItemListController itemList, int position, SlideDirection direction) {
		super(itemList);
		this.position = position;

		int count = itemList.getCount() - 1;

		for (int count2 = 0; count2 < layers.length / 2; ++count2) {
			// count is one less than the item count, so a following slide is used only when its
			// index is below count.
			if (position + 1 + count2 >= count) {
				layers[count2 * 2] = null;
			} else {
				layers[count2 * 2] = itemList
						.getItem(position + 1 + count2);
			}

			if (position - 1 - count2 < 0) {
				layers[count2 * 2 + 1] = null;
			} else {
				layers[count2 * 2 + 1] = itemList
						.getItem(position - 1 - count2);
			}
		}
	}

	private void resizeLayer(float percent, int layerIndex, int offset) {
		if (layers[layerIndex] != null) {
			Rect boundRect = layers[layerIndex].getBounds();
			Rect clipRect = new Rect();

			// In the first half the clip grows outward by offset * percent * 2, reaching offset at
			// 0.5. With offset 9, percent 0.25 widens each side by 4 after truncation.
			if (percent <= 0.5) {
				clipRect.left = (int) (boundRect.left - offset * percent * 2);
				clipRect.top = (int) (boundRect.top - offset * percent * 2);
				clipRect.right = (int) (boundRect.right + offset * percent * 2);
				clipRect.bottom = (int) (boundRect.bottom + offset * percent * 2);
			} else {
				// In the second half the clip shrinks back by the same amount and equals the
				// bounds at percent 1.0.
				clipRect.left = (int) (boundRect.left + offset
						* (percent - 0.5f) * 2)
						- offset;
				clipRect.top = (int) (boundRect.top + offset
						* (percent - 0.5f) * 2)
						- offset;
				clipRect.right = (int) (boundRect.right - offset
						* (percent - 0.5f) * 2)
						+ offset;
				clipRect.bottom = (int) (boundRect.bottom - (percent - 0.5f)
						* offset * 2)
						+ offset;
			}

			layers[layerIndex].setClipRect(clipRect);
		}
	}

	@Override
	public void update(float currentTime) {
		super.update(currentTime);

		float presendTime = 1.0f * (currentTime - startTime) / duration;
		// The duration is split into 12 frames: stage 0 lasts 5 frames, stage 1 lasts 4 and stage
		// 2 lasts 3.
		long averageTime = duration / frameCount;

		stepDurations[0] = averageTime * 5;
		stepDurations[1] = averageTime * 4;
		stepDurations[2] = averageTime * 3;

		int step = (int) ((currentTime - startTime) / averageTime);

		int count;
		float percent;
		if (step < 5) {
			count = 0;
			percent = (currentTime - startTime) / stepDurations[0];
		} else if (step < 9) {
			count = 1;
			percent = (currentTime - startTime - stepDurations[0])
					/ stepDurations[1];
		} else {
			count = 2;
			percent = (currentTime - startTime - stepDurations[0] - stepDurations[1])
					/ stepDurations[2];
		}
		// Once elapsed time reaches the duration, the last pair is chosen and the animation is
		// flagged finished.
		if (presendTime >= 1.0f) {
			presendTime = 1.0f;
			count = layers.length / 2 - 1;
			finished = true;
		}

		Log.i("dev1", "==========present=" + presendTime + " count: "
				+ count);

		// The offset shrinks with distance: 9, 6 and 3 pixels for stages 0, 1 and 2.
		resizeLayer(percent, count * 2, offset * (3 - count) / 3);
		resizeLayer(percent, count * 2 + 1, offset * (3 - count) / 3);

		// Pairs from earlier stages have their clips cleared so that only the active pair is
		// distorted.
		for (int index = 0; index < count; index++) {
			if (layers[index * 2] != null) {
				layers[index * 2].setClipRect(null);
			}
			if (layers[index * 2 + 1] != null) {
				layers[index * 2 + 1].setClipRect(null);
			}
		}
	}

	@Override
	public void onEnd() {
		super.onEnd();

		for (int index = 0; index < layers.length; index++) {
			if (layers[index] != null) {
				layers[index].setClipRect(null);
			}
		}

		target.getPresentation().getEditorContext().setCurrentSlide(position);
		target.getPresentation().markDirty();
	}
}
