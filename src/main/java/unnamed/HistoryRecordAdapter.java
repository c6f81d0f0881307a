/*
 * Shows recent documents in a list grouped into four bands: starred, today, yesterday and older.
 * setRecords appends the items, computes midnight boundaries and fills sectionStarts with the
 * first position of each band. The SectionIndexer methods map between bands and positions using
 * that array, and getView and the sticky-title methods use them to put a band title on its first
 * row. Row clicks reach callers through listeners that read the position stored in each row's view
 * tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.AlphaImageView;
import cn.norvavio.moffice.documentmanager.phone.history.view.historyrecordlistview.HistoryRecordStickyTitleListView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryRecordAdapter extends ArrayAdapter<RecentItem> implements SectionIndexer, HistoryRecordStickyTitleListView.StickyTitleAdapter {

    /**
     * Caches a row's child views, stored as the row view's tag, so recycled rows skip
     * findViewById.
     */
    final class ViewHolder {
        TextView nameView;
        TextView modifyTimeView;
        ImageView sizeIconView;

        View contentView;
        ImageView iconView;
        AlphaImageView arrowButton;
        TextView sizeView;

        View titleLayout;
        TextView titleTextView;
    }

    private static final String TAG = HistoryRecordAdapter.class.getSimpleName();

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * First position of each band, indexed 0 starred, 1 today, 2 yesterday, 3 older, or -1 when
     * the band has no rows.
     */
    private int[] sectionStarts;
    /**
     * Count of leading starred items. It must be set before setRecords, which treats positions 0
     * to starCount - 1 as the starred band.
     */
    private int starCount;
    /**
     * Midnight boundaries in the default time zone, fixed when setRecords last ran. getView
     * compares dates against them, so they keep those values until the next setRecords call.
     */
    private long tomorrowStart;
    private long todayStart;
    private long yesterdayStart;
    private HistoryListAnimator animator;
    /**
     * Gates the item click and long-click wrappers; the arrow wrapper does not read it.
     */
    boolean clickEnabled = true;

    public HistoryRecordAdapter(Context context) {
        super(context, 0);

        sectionStarts = new int[4];

        mContext = context;
        inflater = LayoutInflater.from(mContext);
        animator = new HistoryListAnimator(context);
    }

    /**
     * Appends to whatever the adapter already holds, so callers clear it first. With
     * notifyOnChange on, each add notifies the list.
     */
    public void setRecords(List<RecentItem> records) {

        for (RecentItem item : records) {
            add(item);
        }

        for (int i = 0; i < sectionStarts.length; ++i) {
            sectionStarts[i] = -1;
        }

        Calendar now = Calendar.getInstance();

        //generate tomorrow start
        Calendar tomorrowStartCal = Calendar.getInstance();
        tomorrowStartCal.set(Calendar.YEAR, now.get(Calendar.YEAR));
        tomorrowStartCal.set(Calendar.MONTH, now.get(Calendar.MONTH));
        tomorrowStartCal.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        tomorrowStartCal.set(Calendar.HOUR_OF_DAY, 0);
        tomorrowStartCal.set(Calendar.MINUTE, 0);
        tomorrowStartCal.set(Calendar.SECOND, 0);
        tomorrowStartCal.set(Calendar.MILLISECOND, 0);
        tomorrowStartCal.add(Calendar.DAY_OF_MONTH, 1);
        tomorrowStart = tomorrowStartCal.getTimeInMillis();

        //generate today start
        Calendar todayCal = Calendar.getInstance();
        todayCal.set(Calendar.YEAR, now.get(Calendar.YEAR));
        todayCal.set(Calendar.MONTH, now.get(Calendar.MONTH));
        todayCal.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        todayCal.set(Calendar.HOUR_OF_DAY, 0);
        todayCal.set(Calendar.MINUTE, 0);
        todayCal.set(Calendar.SECOND, 0);
        todayCal.set(Calendar.MILLISECOND, 0);
        todayStart = todayCal.getTimeInMillis();

        //generate yesterday start
        Calendar yesterdayCal = Calendar.getInstance();
        yesterdayCal.set(Calendar.YEAR, now.get(Calendar.YEAR));
        yesterdayCal.set(Calendar.MONTH, now.get(Calendar.MONTH));
        yesterdayCal.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        yesterdayCal.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayCal.set(Calendar.MINUTE, 0);
        yesterdayCal.set(Calendar.SECOND, 0);
        yesterdayCal.set(Calendar.MILLISECOND, 0);
        yesterdayCal.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayStart = yesterdayCal.getTimeInMillis();

        //find section infos

        int start = -1;

        // Starred items occupy positions 0 to starCount - 1, so the date scan starts at starCount.
        if (starCount > 0) {
            sectionStarts[0] = 0;
            start = starCount - 1;
        }

        // Only the first index of each band is kept, and the loop stops at the first older item.
        // The bands therefore come out right only when non-starred items are newest first.
        // Example: starCount 2, then dates today, today, yesterday, older, older gives
        // sectionStarts {0, 2, 4, 5}.
        for (int i = start + 1; i < this.getCount(); ++i) {
            RecentItem recordItem = getItem(i);
            long time = recordItem.getDate();

            // Dates at or after tomorrowStart also pass this test and fall in the today band.
            if (time >= todayStart && sectionStarts[1] == -1) {
                sectionStarts[1] = i;
            } else if (time >= yesterdayStart && time < todayStart && sectionStarts[2] == -1) {
                sectionStarts[2] = i;
            } else if (time < yesterdayStart && sectionStarts[3] == -1) {
                sectionStarts[3] = i;
                break;
            }
        }
    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        if (sectionIndex < 0 || sectionIndex >= sectionStarts.length) {
            return -1;
        }

        // An empty band resolves to the first position of the next non-empty band. With {0, -1, 4,
        // -1}, band 1 gives 4 and band 3 gives -1.
        for (int i = sectionIndex; i < sectionStarts.length; ++i) {
            if (sectionStarts[i] != -1) {
                return sectionStarts[i];
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {

        // illegal position
        if (position < 0 || position >= this.getCount()) {
            return -1;
        }

        // noneCount counts the absent bands just before the current present one, so a position
        // before that band's start belongs to band i - noneCount - 1. With {0, -1, 4, 5}, position
        // 3 reaches i = 2 with noneCount 1 and returns 0, position 4 returns 2, and position 6
        // passes every band and returns 3.
        int noneCount = 0;
        for (int i = 0; i < sectionStarts.length; ++i) {
            //didn't have this section
            if (sectionStarts[i] == -1) {
                noneCount++;
                continue;
            }

            //in this section
            if (position < sectionStarts[i]) {
                return i - noneCount - 1;
            } else if (position == sectionStarts[i]) {
                return i;
            }

            // The reset leaves only absent bands after the last present one counted at loop end.
            // For example, {0, 2, -1, -1} with position 5 ends with noneCount 2 and returns 1.
            noneCount = 0;
        }

        //last section
        return sectionStarts.length - 1 - noneCount;
    }

    /**
     * No label objects are supplied; band titles come from bindSectionTitle instead.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.phone_documents_history_record_listview_item, null);

            holder = new ViewHolder();

            holder.titleLayout = convertView.findViewById(R.id.phone_history_record_listview_title_layout);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.phone_history_record_listview_title_textview);
            holder.contentView = convertView.findViewById(R.id.history_record_item_content);
            holder.iconView = (ImageView) convertView.findViewById(R.id.history_record_item_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.history_record_item_name);
            holder.modifyTimeView = (TextView) convertView.findViewById(R.id.history_record_item_modify_time);
            holder.sizeIconView = (ImageView) convertView.findViewById(R.id.history_record_item_size_icon);
            holder.sizeView = (TextView) convertView.findViewById(R.id.history_record_item_size);
            holder.arrowButton = (AlphaImageView) convertView.findViewById(R.id.history_record_item_arrow_button);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title row shows only on the first row of its band, found by mapping the position to
        // its band and back again.
        int section = getSectionForPosition(position);

        //set title
        if (position == getPositionForSection(section)) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            bindSectionTitle(holder.titleTextView, section);
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }

        RecentItem item = getItem(position);

        // The position is stored as the tag on both the arrow and the content view. The listeners
        // read it back and ignore tags at or beyond getCount, which can occur if data shrank
        // before the row was rebound.
        holder.arrowButton.setOnClickListener(arrowClickListener);
        holder.arrowButton.setTag(Integer.valueOf(position));
        holder.arrowButton.setVisibility(View.VISIBLE);

        holder.contentView.setTag(position);

        // Listeners are attached only when set. Rows bound before a setter call keep no listener,
        // or the previous one, until they are bound again.
        if (itemClickListener != null) {
            holder.contentView.setOnClickListener(itemClickListener);
        }

        if (itemLongClickListener != null) {
            holder.contentView.setOnLongClickListener(itemLongClickListener);
        }

        String name = item.getName();
        holder.nameView.setText(name);

        Bitmap bitmap = OfficeApp.getInstance().dataPlugin.getLocationIcon(name);
        holder.iconView.setImageBitmap(bitmap);

        long last_modify_time = item.getDate();
        Date date = new Date(last_modify_time);
        // Dates after midnight today, up to tomorrowStart, use the short today format. Everything
        // else, including dates beyond tomorrowStart, gets the full format for the UI language.
        if (last_modify_time > tomorrowStart || last_modify_time <= todayStart) {
            String modify_time = DateUtil.format(date, ServerConfig.uiLanguage);
            holder.modifyTimeView.setText(modify_time);
        } else {
            String modify_time = DateUtil.format(date, DateUtil.todayFormat);
            holder.modifyTimeView.setText(modify_time);
        }

        // A size of 0 hides both the size text and its icon with GONE, so they take no space in
        // the row.
        if (item.getSize() != 0) {
            String size = StringUtils.formatFileSize(item.getSize());
            holder.sizeView.setText(size);
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeIconView.setVisibility(View.VISIBLE);
        } else {
            holder.sizeView.setVisibility(View.GONE);
            holder.sizeIconView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Maps bands 0 to 3 to the starred, today, yesterday and more titles. Any other index, such as
     * -1 for an invalid position, leaves the text unchanged.
     */
    private static void bindSectionTitle(TextView textView, int groupIndex) {

        switch (groupIndex) {
            case 0:
                textView.setText(R.string.documentmanager_phone_star);
                break;
            case 1:
                textView.setText(R.string.documentmanager_phone_today_group);
                break;
            case 2:
                textView.setText(R.string.documentmanager_phone_yesterday_group);
                break;
            case 3:
                textView.setText(R.string.documentmanager_phone_more_group);
                break;
            default:
                break;
        }
    }

    private View.OnClickListener itemClickListener;

    /**
     * Each setter wraps the caller's listener and replaces the previous wrapper; getView attaches
     * the new one as rows are bound.
     */
    public final void setItemClickListener(final OnItemClickListener listener) {
        itemClickListener = new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                if (listener == null || !clickEnabled) {
                    return;
                }

                Integer pos = (Integer) v.getTag();
                if (pos == null || pos >= getCount()) {
                    return;
                }

                listener.onItemClick(getItem(pos));
            }
        };
    }

    public interface OnItemClickListener {
        void onItemClick(RecentItem item);
    }

    private View.OnLongClickListener itemLongClickListener;

    public final void setItemLongClickListener(final OnItemLongClickListener listener) {
        itemLongClickListener = new View.OnLongClickListener() {

            @Override
            public final boolean onLongClick(View v) {
                if (listener == null || !clickEnabled) {
                    return false;
                }
                // Set-top boxes and TVs get no long-press action; returning false leaves the event
                // to normal view handling.
                if (FeatureChecker.getInstance().isSetTopBox()
                        || FeatureChecker.isTv()) {
                    return false;
                }

                Integer pos = (Integer) v.getTag();
                if (pos == null || pos >= getCount()) {
                    return false;
                }

                listener.onItemLongClick(getItem(pos));
                // Returning true consumes the long press, so the view's click listener does not
                // also fire on release.
                return true;
            }
        };
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecentItem item);
    }

    private View.OnClickListener arrowClickListener;

    public final void setArrowClickListener(final OnArrowClickListener listener) {
        arrowClickListener = new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                if (listener == null) {
                    return;
                }

                Integer pos = (Integer) v.getTag();
                if (pos == null || pos >= getCount()) {
                    return;
                }

                listener.onArrowClick(getItem(pos));
            }
        };
    }

    public interface OnArrowClickListener {
        void onArrowClick(RecentItem item);
    }

    @Override
    public final void populateStickyTitle(View convertView, int position) {

        int section = getSectionForPosition(position);

        // set sticky title
        if (stickyTitleView == null) {
            stickyTitleView = (TextView) convertView.findViewById(R.id.phone_history_record_listview_title_textview);
        }
        bindSectionTitle(stickyTitleView, section);
    }

    private TextView stickyTitleView; // 悬浮title标签

    /**
     * Returns 0 for a negative position, 2 when the position is the last row of its band and a
     * later band follows, and 1 otherwise. With {0, -1, 4, 5}, position 3 maps to band 0, band 1
     * resolves to 4, and 3 equals 4 - 1, so the result is 2.
     */
    @Override
    public final int getStickyTitleState(int position) {
        if (position < 0) {
            return 0;
        }

        // set sticky title bottom
        int section = getSectionForPosition(position);
        int nextSectionFirstItemIndex = getPositionForSection(section + 1);
        if (nextSectionFirstItemIndex != -1
                && position == nextSectionFirstItemIndex - 1) {
            return 2;
        }

        // normal
        return 1;
    }

}
