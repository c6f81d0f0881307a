/*
 * Adapts an array of StorageListItem into list rows whose edit, delete, logout and setting
 * controls appear only in edit mode, and routes their clicks to an ItemActionListener. setItems
 * and setEditMode do not change state directly. They post messages to a Handler on the main
 * looper, which swaps the array or flag and then notifies observers, so a call from any thread
 * takes effect on the UI thread. Each notification also calls an optional RefreshListener.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.cloudstorage.view.phone.MoonView;

/**
 * MStorageManagerView内容listview的adapter，可设置显示、删除选项 采用Handler方式实现UI更新，避免多线程UI更新
 * 
 */
public final class PhoneStorageListAdapter extends BaseAdapter {

	static final class ItemViewHolder {
		public TextView titleView;

		public ImageView icon;

		public ViewGroup editView;

		public ViewGroup deleteView;

		public ViewGroup logoutView;

		public ViewGroup settingView;

		public MoonView rootView;
	}

	/**
	 * Runs on the context's main looper, so items and editMode are only reassigned on the UI
	 * thread, where getCount and getView also read them. A message with what 0 carries a new array
	 * in obj; what 1 carries the edit flag in arg1.
	 */
	final class UpdateHandler extends Handler {
		public UpdateHandler(Context context) {
			super(context.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			synchronized (handler) {
				switch (msg.what) {
				case 0:
					items = (StorageListItem[]) msg.obj;
					notifyDataSetChanged();
					break;
				case 1:
					// An arg1 of 0 means edit mode on; setEditMode sends -1 for off, and any
					// nonzero value turns it off.
					editMode = msg.arg1 == 0;
					notifyDataSetChanged();
					// Both notifications run, so a registered RefreshListener is called twice for
					// one mode change.
					notifyDataSetInvalidated();
					break;
				default:
					break;
				}
			}
		}
	}

	public interface RefreshListener {
		public void refresh();
	}

	private LayoutInflater inflater;

	private Context mContext;

	/**
	 * Null until the first setItems message is handled; until then getCount reports 0.
	 */
	private StorageListItem[] items;

	// 列表事件回调
	ItemActionListener listener;

	// 是否编辑模式状态
	private boolean editMode;

	private int layoutId;

	private Handler handler;

	private RefreshListener refreshListener;

	public PhoneStorageListAdapter(Context context, ItemActionListener listener) {
		mContext = context;
		this.listener = listener;
		inflater = LayoutInflater.from(mContext);
		layoutId = R.layout.phone_public_cloudstorage_listitem;
		editMode = false;
		// create handler use on UI thread
		handler = new UpdateHandler(context);
	}

	/**
	 * An alpha of 76 out of 255 leaves about 30% opacity; withAlpha keeps the color of each text
	 * state and replaces only its alpha.
	 */
	private static void setItemDimmed(ItemViewHolder holder, boolean dimmed) {
		holder.icon.setAlpha(dimmed ? 76 : 255);
		holder.titleView.setTextColor(holder.titleView.getTextColors()
				.withAlpha(dimmed ? 76 : 255));
	}

	/**
	 * There is no bounds check, so position must be below getCount.
	 */
	private StorageListItem getItemAt(int position) {
		return items == null ? null : items[position];
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Message.obtain(handler) makes the handler the target, so sendToTarget queues the array for
	 * handleMessage case 0, which stores the array reference itself.
	 */
	public void setItems(StorageListItem[] items) {
		Message msg = Message.obtain(handler);
		msg.what = 0;
		msg.obj = items;
		msg.sendToTarget();

	}

	/**
	 * 设置是否编辑模式状态
	 * 
	 * @param editMode
	 *            是否为true
	 */
	public void setEditMode(boolean editMode) {
		Message msg = Message.obtain(handler);
		msg.what = 1;
		// Encodes true as 0 and false as -1 to match the arg1 == 0 test in the handler.
		msg.arg1 = editMode ? 0 : -1;
		msg.sendToTarget();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup p3) {
		// Each call inflates a new row and fills a new holder; convertView is not reused, and the
		// view is tagged with the item rather than the holder.
		ItemViewHolder holder = new ItemViewHolder();
		View view = inflater.inflate(layoutId, null);
		// items is non-null here because getCount returns 0 while it is null, which leaves no
		// positions to bind.
		final StorageListItem item = getItemAt(position);

		holder.rootView = (MoonView) view.findViewById(R.id.item_root);
		holder.icon = (ImageView) view.findViewById(R.id.item_icon);
		holder.titleView = (TextView) view.findViewById(R.id.item_title);
		holder.editView = (ViewGroup) view.findViewById(R.id.item_edit);
		holder.deleteView = (ViewGroup) view.findViewById(R.id.item_delete);
		holder.logoutView = (ViewGroup) view.findViewById(R.id.item_logout);
		holder.settingView = (ViewGroup) view.findViewById(R.id.item_setting);
		holder.titleView.setText(item.title);
		holder.icon.setImageBitmap(item.icon);
		// Each control forwards the row's item: edit to onItemOpened, delete to onItemSelected,
		// logout to onItemLongPressed and setting to onItemDeleted. Clicks are dropped while
		// listener is null.
		holder.editView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemOpened(item);
				}
			}
		});
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemSelected(item);
				}
			}
		});
		holder.logoutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemLongPressed(item);
				}
			}
		});
		holder.settingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemDeleted(item);
				}
			}
		});

		if (editMode) {

			holder.logoutView.setVisibility(item.logoutable ? View.VISIBLE
					: View.GONE);
			holder.deleteView.setVisibility(item.deletable ? View.VISIBLE
					: View.GONE);
			// Edit shows only for an item that is deletable but not logoutable. For example,
			// deletable true and logoutable false shows both edit and delete, while logoutable
			// true hides edit whatever deletable is.
			holder.editView.setVisibility(item.logoutable ? View.GONE
					: item.deletable ? View.VISIBLE : View.GONE);
			holder.settingView.setVisibility(item.settable ? View.VISIBLE
					: View.GONE);
			// An item with none of the three flags has no action and is drawn dimmed with its root
			// hidden; any flag set gives full opacity and calls scrollToEnd on the root.
			if (!item.logoutable && !item.deletable && !item.settable) {
				setItemDimmed(holder, true);
				holder.rootView.hide();
			} else {
				setItemDimmed(holder, false);
				holder.rootView.scrollToEnd();
			}
		} else {
			// Outside edit mode all four controls are GONE and no row is dimmed.
			holder.rootView.hide();
			holder.logoutView.setVisibility(View.GONE);
			holder.deleteView.setVisibility(View.GONE);
			holder.editView.setVisibility(View.GONE);
			holder.settingView.setVisibility(View.GONE);
			setItemDimmed(holder, false);
		}
		view.setTag(getItemAt(position));
		return view;
	}

	/**
	 * Calls refresh only after the base observers are notified, so the refresh listener sees the
	 * new data.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (refreshListener != null) {
			refreshListener.refresh();
		}
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
		if (refreshListener != null) {
			refreshListener.refresh();
		}
	}
}
