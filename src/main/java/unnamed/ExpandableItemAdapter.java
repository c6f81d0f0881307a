/*
 * List adapter whose rows are KExpandView items with a front part and a hidden part that
 * subclasses fill. bindItemView reuses or inflates each row and tags the row and its delete button
 * with the position. The delete click removes the item, after ConfirmListener approval if one is
 * set. The adapter keeps the currently expanded row in expandView through the expand callbacks,
 * and onTouch collapses that row when a touch lands outside it. Click and long-click on rows are
 * forwarded to the item listeners.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.expandlistview.KExpandView;

/** 支持列表项展开和操作 */
public abstract class ExpandableItemAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener,
		View.OnTouchListener, KExpandView.a {
	private Context mContext = null;
	private StringResourceResolver resources = null;
	/**
	 * The row currently expanded; a and DU set and clear it, and a delete or an outside touch also
	 * clears it.
	 */
	private KExpandView expandView = null;
	
	public ItemClickListener itemClickListener = null;
	/** Tag为Integer类型的ID */
	public ItemLongClickListener itemLongClickListener = null;
	
	public abstract void bindFrontView(int position, View convertView, ViewGroup parent);
	public abstract void bindHiddenView(View convertView, ViewGroup parent);
	public abstract void removeItem(int position);
	
	public interface ConfirmListener {
		void onConfirm(View container, int position, final Runnable onConfirmed);
	}
	
	/** 确认事件，其中onConfirmed为确认后执行删除的Runnable */
	private ConfirmListener confirmListener = null;
	
	public ExpandableItemAdapter(Context context) {
		mContext = context;
		resources = AppEnvironment.getLoaderW();
	}
	
	public final KExpandView getExpandView() {
		return expandView;
	}
	/** 绑定父布局和孩子布局，复用时根据传入的父布局是否为null进行现时创建 */
	protected final KExpandView bindItemView(int position, KExpandView convertView) {
		KExpandView v = convertView;
		
		if (v == null) {
			v = (KExpandView) LayoutInflater
					.from(mContext)
					.inflate(resources.getStringId("phone_public_expand_list_item"), null);
			v.setOnExpandListener(this);
		}
		
		ViewGroup front = (ViewGroup) v.findViewById(resources.getDrawableId("phone_public_expand_list_item_front"));
		ViewGroup hide = (ViewGroup) v.findViewById(resources.getDrawableId("phone_public_expand_list_item_hide"));
		
		// 填充数据
		View v2 = front.getChildCount() > 0 ? front.getChildAt(0) : null;
		bindFrontView(position, v2, front);
		
		v2 = hide.getChildCount() > 0 ? hide.getChildAt(0) : null;
		bindHiddenView(v2, hide);
		
		v2 = hide.findViewById(R.id.phone_bookmark_item_delete);
		if (v2 != null) {
			v2.setOnClickListener(deleteClickListener);
			v2.setTag(position);
		}
		
		v.setTag(position);
		v.DV();
		v.setOnClickListener(this);
		v.setOnLongClickListener(this);
		
		return v;
	}
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ignores buttons without an Integer position tag.
			final Object o = v.getTag();
			
			if (o == null || !(o instanceof Integer))
				;
			else {
				final int p = (Integer) o;
				// With a confirm listener, removal is deferred to the Runnable. The container
				// passed is the expanded row's parent, or null when no row is expanded.
				if (confirmListener != null)
					confirmListener.onConfirm(expandView != null ? (View)expandView.getParent() : expandView, p, new Runnable() {
						
						@Override
						public void run() {
							removeItem(p);
							notifyDataSetChanged();
						}
					});
				else {
					removeItem(p);
					notifyDataSetChanged();
				}
					
				// Cleared right away, even while a confirmation is still pending.
				expandView = null;
			}
		}
	};
	
	public final void setConfirmListener(final ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public final void a(KExpandView expandableView) {
		expandView = expandableView;
	}

	@Override
	public final void DU() {
		expandView = null;
	}

	@Override
	public void onClick(View v) {
		final Object o = v.getTag();
		
		if (itemClickListener != null && v instanceof KExpandView && o != null && o instanceof Integer)
			itemClickListener.onItemClick((Integer) o);
	}

	@Override
	public boolean onLongClick(View v) {
		final Object o = v.getTag();
		// Returns false unless a listener is set and the row carries an Integer tag.
		return itemLongClickListener != null && v instanceof KExpandView && o != null && o instanceof Integer
				? itemLongClickListener.onItemLongClick((KExpandView) v) : false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		boolean consume = false;
		
		if (expandView == null)
			;
		else {
			// Converts the touch to window coordinates and tests it against the expanded row's
			// window rectangle. For example, v at (0,100) with a touch at (20,30) gives (20,130),
			// which lies inside a row at (0,120) of size 300x80, so the event is not consumed.
			final int[] location = new int[2];
			v.getLocationInWindow(location);
			final int[] location2 = new int[2];
			expandView.getLocationInWindow(location2);
			final Rect rect = new Rect(location2[0], location2[1], location2[0] + expandView.getWidth(),
					location2[1] + expandView.getHeight());
			
			if (!rect.contains(location[0] + (int) ev.getX(), location[1] + (int) ev.getY())) {
				consume = true;
				expandView.hide();
				expandView = null;
			}
		}
		
		return consume;
	}

	public interface ItemClickListener {
		void onItemClick(int position);
	}
	
	public interface ItemLongClickListener {
		/** @return 是否消费’长按’事件 */
		boolean onItemLongClick(KExpandView container);
	}
}
