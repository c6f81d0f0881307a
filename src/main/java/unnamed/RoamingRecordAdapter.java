/*
 * Backs a sticky-title list of roaming records, grouped into starred, today, yesterday and older
 * sections. Each data change is posted as a message to DataHandler on the main looper. The handler
 * applies the change, re-sorts with recordComparator, recomputes the day boundaries and each
 * section's first row, then notifies the list. getView and the sticky header read those section
 * starts to place titles. getView also wires each row's taps to the HistoryActionListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.roaming.view.listview.XStickyTitleListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class RoamingRecordAdapter extends ArrayAdapter<RoamingRecord> implements SectionIndexer, XStickyTitleListView.StickyTitleAdapter {
    private static final String TAG = null;
    /**
     * Puts starred records first, then orders starred ones by larger starredTime and the rest by
     * larger modifyDate. obj is named _rhs here, and a negative result places obj earlier. For
     * example, an unstarred obj with modifyDate 200 against obj2 with 100 returns -1, so obj comes
     * first.
     */
    private static Comparator<RoamingRecord> recordComparator = new Comparator() {
        @Override
        public final int compare(Object obj, Object obj2) {
            long starredTime;
            RoamingRecord _rhs = (RoamingRecord) obj;
            RoamingRecord _lhs = (RoamingRecord) obj2;
            if (_lhs.isStarred() ^ _rhs.isStarred()) {
                return _lhs.isStarred() ? 1 : -1;
            } else {
                if (_lhs.isStarred() & _rhs.isStarred()) {
                    starredTime = _lhs.starredTime;
                    if (_rhs.starredTime == starredTime) {
                        return 0;
                    }
                    return _rhs.starredTime > _lhs.starredTime ? -1 : 1;
                }
                starredTime = _lhs.modifyDate;
                if (_rhs.modifyDate == starredTime) {
                    return 0;
                }
                return _rhs.modifyDate > _lhs.modifyDate ? -1 : 1;
            }
        }
    };
    HistoryActionListener actionListener;
    private Context mContext;
    private LayoutInflater inflater;
    private int selectedPosition = -1;
    private Handler uiHandler;
    /**
     * Day boundaries in epoch milliseconds, recomputed by DataHandler on every message.
     */
    private long yesterdayStart;
    private long todayStart;
    private long tomorrowStart;
    /**
     * First row index of each section, in the order starred, today, yesterday, older, or -1 when
     * that section is empty. DataHandler rewrites it after each change.
     */
    private int[] sectionPositions = new int[4];
    private boolean sectionsEnabled = true;
    private TextView stickyTitleView;
    private ViewHolder viewHolder;
    private int itemLayoutRes;
    private boolean isPadLayout = true;
    public RoamingRecordAdapter(Context context, HistoryActionListener itemCallback) {
        super(context, 0);
        this.mContext = context;
        this.inflater = LayoutInflater.from(this.mContext);
        this.actionListener = itemCallback;
        // Tablets use the pad row layout and get selected-row highlighting in getView.
        this.isPadLayout = WindowUtils.isTablet(context);
        this.itemLayoutRes = this.isPadLayout ? R.layout.documents_qing_roaming_record_listview_item : R.layout.phone_documents_history_record_listview_item;
        // The handler is built on the main looper, so changes posted from any thread are applied
        // on the UI thread, in the order they were sent.
        this.uiHandler = new DataHandler(context);
    }

    /**
     * Section index follows sectionPositions: 0 starred, 1 today, 2 yesterday, 3 the remaining
     * group. Any other value leaves the text unchanged.
     */
    private static void bindSectionTitle(TextView title, int position) {
        switch (position) {
            case 0:
                title.setText(R.string.documentmanager_phone_star);
                break;
            case 1:
                title.setText(R.string.documentmanager_phone_today_group);
                break;
            case 2:
                title.setText(R.string.documentmanager_phone_yesterday_group);
                break;
            case 3:
                title.setText(R.string.documentmanager_phone_more_group);
                break;
        }
    }

    /**
     * Sends both records in one message. The handler removes the old record and inserts the new
     * one at the top, then the sort moves it to its ordered place. Nothing is posted if either
     * record is null.
     */
    public final void replaceItem(RoamingRecord oldRecord, RoamingRecord newRecord) {
        if (!(oldRecord == null || newRecord == null)) {
            Message message = this.uiHandler.obtainMessage();
            message.what = 5;
            message.obj = new RoamingRecord[]{oldRecord, newRecord};
            message.sendToTarget();
        }
    }

    public final List<RoamingRecord> getAllItems() {
        List<RoamingRecord> allItems = new ArrayList<RoamingRecord>();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            allItems.add(getItem(i));
        }
        return allItems;
    }

    public final void addItem(RoamingRecord record) {
        if (record != null) {
            Message message = this.uiHandler.obtainMessage();
            message.what = 3;
            message.obj = record;
            message.sendToTarget();
        }
    }

    public final void removeItem(RoamingRecord item) {
        if (item != null) {
            Message message = this.uiHandler.obtainMessage();
            message.what = 4;
            message.obj = item;
            message.sendToTarget();
        }
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public final int getPositionForSection(int section) {
        if (section < 0 || section >= this.sectionPositions.length) {
            return -1;
        }
        for (int i = section; i < this.sectionPositions.length; i++) {
            int sectionPosition = this.sectionPositions[i];
            if (sectionPosition != -1) {
                return sectionPosition;
            }
        }
        return -1;
    }

    @Override
    public final int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        int hitNum = 0;
        for (int i = 0; i < this.sectionPositions.length; i++) {
            if (this.sectionPositions[i] == -1) {
                hitNum++;
            } else if (position < this.sectionPositions[i]) {
                return (i - hitNum) - 1;
            } else {
                if (position == this.sectionPositions[i]) {
                    return i;
                }
                hitNum = 0;
            }
        }
        return (this.sectionPositions.length - 1) - hitNum;
    }

    @Override
    public final Object[] getSections() {
        return null;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RoamingRecord item;
        View v = convertView;
        // A new row caches its child view lookups in a ViewHolder stored as the view's tag, and
        // recycled rows reuse it.
        if (v == null) {
            v = this.inflater.inflate(this.itemLayoutRes, null);
            this.viewHolder = new ViewHolder();
            this.viewHolder.titleLayout = v.findViewById(R.id.phone_history_record_listview_title_layout);
            this.viewHolder.titleTextView = (TextView) v.findViewById(R.id.phone_history_record_listview_title_textview);
            this.viewHolder.contentView = v.findViewById(R.id.history_record_item_content);
            this.viewHolder.iconView = (ImageView) v.findViewById(R.id.history_record_item_icon);
            this.viewHolder.statusIcon = (ImageView) v.findViewById(R.id.history_record_item_status_icon);
            this.viewHolder.nameView = (TextView) v.findViewById(R.id.history_record_item_name);
            this.viewHolder.sizeView = (TextView) v.findViewById(R.id.history_record_item_size);
            this.viewHolder.modifyTimeView = (TextView) v.findViewById(R.id.history_record_item_modify_time);
            this.viewHolder.arrowButton = v.findViewById(R.id.history_record_item_arrow_button);
            v.setTag(this.viewHolder);
        } else {
            this.viewHolder = (ViewHolder) v.getTag();
        }
        int section;
        ViewHolder holder = this.viewHolder;
        ViewHolder holder3 = this.viewHolder;
        section = getSectionForPosition(position);
        // Only the first row of a section shows the inline title, so each group header appears
        // once, above its rows.
        if (position == getPositionForSection(section)) {
            holder3.titleLayout.setVisibility(View.VISIBLE);
            bindSectionTitle(holder3.titleTextView, section);
        } else {
            holder3.titleLayout.setVisibility(View.GONE);
        }
        holder3 = this.viewHolder;
        item = getItem(position);
        // The listeners are replaced on every bind and capture this position's record, so a
        // recycled view never acts on the record it showed before.
        holder3.arrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                RoamingRecordAdapter.this.actionListener.onItemClick(item);
            }
        });
        holder3.arrowButton.setTag(Integer.valueOf(position));
        holder3.arrowButton.setVisibility(View.VISIBLE);
        holder3.contentView.setTag(Integer.valueOf(position));
        holder3.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The row is unclickable only while onItemOpen runs, and becomes clickable again
                // after the call returns.
                v.setClickable(false);
                RoamingRecordAdapter.this.actionListener.onItemOpen(item);
                v.setClickable(true);
            }
        });
        holder3.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                RoamingRecordAdapter.this.actionListener.onItemLongPress(item);
                // Returning true consumes the long click, so no normal click follows.
                return true;
            }
        });
        String fileName = item.name;
        holder3.nameView.setText(fileName);
        Bitmap bitmap = OfficeApp.getInstance().dataPlugin.getLocationIcon(fileName);
        holder3.iconView.setImageBitmap(bitmap);
        // A positive resource id shows the upload-state icon. Zero or less hides the icon and
        // clears its image, so a recycled row keeps no old icon.
        int statusIconRes = CloudConfig.uploadStateIcon.get(item.status);
        if (statusIconRes > 0) {
            holder3.statusIcon.setVisibility(View.VISIBLE);
            holder3.statusIcon.setImageResource(statusIconRes);
        } else {
            holder3.statusIcon.setVisibility(View.GONE);
            holder3.statusIcon.setImageResource(0);
        }
        long time = item.modifyDate;
        Date date = new Date(time);
        // Times after todayStart, up to and including tomorrowStart, use the short today format.
        // Everything else, including exactly todayStart, shows the full date in the UI language.
        if (time > this.tomorrowStart || time <= this.todayStart) {
            holder3.modifyTimeView.setText(DateUtil.format(date, ServerConfig.uiLanguage));
        } else {
            holder3.modifyTimeView.setText(DateUtil.format(date, DateUtil.todayFormat));
        }
        String sizeStr = StringUtils.formatFileSize(item.size);
        holder3.sizeView.setText(sizeStr);
        holder3.sizeView.setVisibility(View.VISIBLE);
        // Only pad layouts mark the selected row; phone rows keep the background their layout
        // sets.
        if (this.isPadLayout) {
            if (position == this.selectedPosition) {
                this.viewHolder.contentView.setBackgroundResource(R.color.color_document_list_selected);
            } else {
                this.viewHolder.contentView.setBackgroundResource(R.drawable.public_list_selector_bg);
            }
        }
        return v;
    }

    @Override
    public final void updateStickyTitle(View view, int position) {
        int section = getSectionForPosition(position);
        if (this.stickyTitleView == null) {
            this.stickyTitleView = (TextView) view.findViewById(R.id.phone_history_record_listview_title_textview);
        }
        bindSectionTitle(this.stickyTitleView, section);
    }

    @Override
    public final int getStickyType(int position) {
        if (position < 0) {
            return 0;
        }
        if (getPositionForSection(getSectionForPosition(position) + 1) - 1 != position) {
            return 1;
        }
        return 2;
    }

    /**
     * A null list is ignored. Otherwise the handler clears the adapter and adds every record,
     * replacing all contents.
     */
    public final void setList(List<RoamingRecord> list) {
        if (list != null) {
            Message message = this.uiHandler.obtainMessage();
            message.what = 1;
            message.obj = list;
            message.sendToTarget();
        }
    }

    public final void appendItems(List<RoamingRecord> items) {
        Message message = this.uiHandler.obtainMessage();
        message.what = 2;
        message.obj = items;
        message.sendToTarget();
    }

    public interface HistoryActionListener {
        void onItemClick(RoamingRecord record);

        void onItemLongPress(RoamingRecord record);

        void onItemOpen(RoamingRecord record);
    }

    final class ViewHolder {
        TextView nameView;
        TextView modifyTimeView;
        View contentView;
        View arrowButton;
        TextView sizeView;
        ImageView statusIcon;
        View titleLayout;
        TextView titleTextView;
        ImageView iconView;

        ViewHolder() {
        }
    }

    final class DataHandler extends Handler {
        public DataHandler(Context context) {
            super(context.getMainLooper());
        }

        @Override
        public final void handleMessage(Message message) {
            synchronized (this) {
                StringBuffer sb;
                String str;
                sb = new StringBuffer();
                int count = RoamingRecordAdapter.this.getCount();
                sb.append("action:").append(message.what).append(" count:").append(count).append("\n");
                for (int i = 0; i < count; i++) {
                    sb.append(RoamingRecordAdapter.this.getItem(i).toString()).append("\n");
                }
                str = TAG;
                sb.toString();
                // Message codes set by the public mutators: 1 replaces all items, 2 appends, 3
                // adds one, 4 removes one, and 5 swaps one record for another.
                switch (message.what) {
                    case 1:
                        RoamingRecordAdapter.this.clear();
                        for (RoamingRecord record : (List<RoamingRecord>) message.obj) {
                            RoamingRecordAdapter.this.add(record);
                        }
                        break;
                    case 2:
                        for (RoamingRecord record : (List<RoamingRecord>) message.obj) {
                            RoamingRecordAdapter.this.add(record);
                        }
                        break;
                    case 3:
                        RoamingRecordAdapter.this.add((RoamingRecord) message.obj);
                        break;
                    case 4:
                        // Turning off auto-notify keeps remove and insert from refreshing the list
                        // mid-change. The notifyDataSetChanged call at the end refreshes once, and
                        // in ArrayAdapter that call turns auto-notify back on.
                        RoamingRecordAdapter.this.setNotifyOnChange(false);
                        RoamingRecordAdapter.this.remove((RoamingRecord) message.obj);
                        break;
                    case 5:
                        RoamingRecordAdapter.this.setNotifyOnChange(false);
                        RoamingRecord[] tupleObj = (RoamingRecord[]) message.obj;
                        RoamingRecordAdapter.this.remove(tupleObj[0]);
                        RoamingRecordAdapter.this.insert(tupleObj[1], 0);
                        break;
                }
                // Every message ends with a full re-sort, so insertion order is never kept;
                // inserting at 0 in case 5 matters only until this point.
                RoamingRecordAdapter.this.sort(RoamingRecordAdapter.recordComparator);
                for (int i2 = 0; i2 < RoamingRecordAdapter.this.sectionPositions.length; i2++) {
                    RoamingRecordAdapter.this.sectionPositions[i2] = -1;
                }
                // Computes local midnight today, and sets the yesterday and tomorrow starts one
                // calendar day before and after it, in the default time zone.
                Calendar calendar = Calendar.getInstance();
                calendar.set(calendar.get(1), calendar.get(2), calendar.get(5), 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.add(5, -1);
                RoamingRecordAdapter.this.yesterdayStart = calendar.getTimeInMillis();
                calendar.add(5, 1);
                RoamingRecordAdapter.this.todayStart = calendar.getTimeInMillis();
                calendar.add(5, 1);
                RoamingRecordAdapter.this.tomorrowStart = calendar.getTimeInMillis();
                int count2 = RoamingRecordAdapter.this.getCount();
                int docsZone = -1;
                // Finds docsZone, the index of the last row in the leading run with nonzero
                // starredTime. For example, starredTimes {5, 3, 0, 0} give docsZone 1. A zero
                // first row or an empty list gives -1, and an all-starred list gives the last
                // index.
                for (int i3 = 0; i3 < count2; i3++) {
                    RoamingRecord rr = RoamingRecordAdapter.this.getItem(i3);
                    if (rr.starredTime == 0) {
                        docsZone = i3 - 1;
                        break;
                    } else if (count2 == i3 + 1) {
                        docsZone = i3;
                    }
                }
                if (docsZone >= 0) {
                    RoamingRecordAdapter.this.sectionPositions[0] = 0;
                }
                // Scans the remaining rows for the first row of each day group; each slot is set
                // only while it is still -1. Any time at or after todayStart, including future
                // times, counts as today. The loop stops at the first older row, which relies on
                // the sort placing newer rows earlier.
                for (int i4 = docsZone + 1; i4 < count2; i4++) {
                    long modifyTime = RoamingRecordAdapter.this.getItem(i4).modifyDate;
                    if (modifyTime >= RoamingRecordAdapter.this.todayStart && RoamingRecordAdapter.this.sectionPositions[1] == -1) {
                        RoamingRecordAdapter.this.sectionPositions[1] = i4;
                    } else if (modifyTime >= RoamingRecordAdapter.this.yesterdayStart && modifyTime < RoamingRecordAdapter.this.todayStart && RoamingRecordAdapter.this.sectionPositions[2] == -1) {
                        RoamingRecordAdapter.this.sectionPositions[2] = i4;
                    } else if (modifyTime < RoamingRecordAdapter.this.yesterdayStart && RoamingRecordAdapter.this.sectionPositions[3] == -1) {
                        RoamingRecordAdapter.this.sectionPositions[3] = i4;
                        break;
                    }
                }
                sb = new StringBuffer();
                count2 = RoamingRecordAdapter.this.getCount();
                sb.append("action:").append(message.what).append(" count:").append(count2).append("\n");
                for (int i5 = 0; i5 < count2; i5++) {
                    sb.append(RoamingRecordAdapter.this.getItem(i5).toString()).append("\n");
                }
                str = TAG;
                sb.toString();
                RoamingRecordAdapter.this.notifyDataSetChanged();
            }
        }
    }
}
