/*
 * Shows a list of resolved apps, each row holding the app's icon and a label, and reports the
 * tapped row to a registered listener. A click first stores the tapped ResolveInfo in a static
 * field shared by all instances, then calls the ItemClickListener. That listener and later code
 * can read the selection through getSelectedResolveInfo until it is cleared or replaced. The inner
 * adapter reads the list given to the constructor on every call. Static arrays of package names,
 * activity names and a regular expression are exposed for callers to match candidate apps against.
 */
package cn.norvavio.moffice.shell;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Pattern;

import unnamed.AppEnvironment;
import unnamed.StringResourceResolver;
import unnamed.WindowUtils;

public class ShareAppList extends LinearLayout implements AdapterView.OnItemClickListener {
    public static final String[] facebookPackages;
    public static final String[] googlePlusPackages;
    /** The packages of the Weibo apps that the presentation's share lists keep. */
    public static final String[] sharePackages = { "com.sina.weibo", "com.sina.mfweibo", "com.sina.weibotab" };
    public static final String[] smsActivities;
    public static final String[] smsPackages;
    /**
     * Static, so one selection is shared by every instance and outlives the view; it stays set
     * until clearSelectedResolveInfo is called or another row is clicked.
     */
    private static ResolveInfo selectedResolveInfo;
    public static final String[] weiboPatterns;
    ItemClickListener itemClickListener;
    private Context mContext;
    private StringResourceResolver resourceFinder;
    /**
     * Held as given and read by the adapter for the count, the items and the rows, so list
     * positions map one-to-one onto rows.
     */
    private List<ResolveInfo> resolveInfos;

    public interface ItemClickListener {
        void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long j);
    }

    static {
        String[] strArr = new String[1];
        strArr[0] = "^com.sina.\\w*weibo\\w*";
        weiboPatterns = strArr;
        strArr = new String[1];
        strArr[0] = "com.facebook.katana";
        facebookPackages = strArr;
        strArr = new String[1];
        strArr[0] = "com.google.android.apps.plus";
        googlePlusPackages = strArr;
        // Both arrays built below hold eight entries each.
        strArr = new String[8];
        strArr[0] = "com.android.mms.ui.ConversationComposer";
        strArr[1] = "com.motorola.blur.conversations.ui.ComposeMessageActivity";
        strArr[2] = "com.android.mms.ui.ComposeMessageActivity";
        strArr[3] = "com.android.mms.ui.ComposeMessageRouterActivity";
        strArr[4] = "com.sonyericsson.conversations.ui.ConversationListActivity";
        strArr[5] = "com.jb.gosms.ui.ComposeMessageActivity";
        strArr[6] = "com.android.mms.ui.ComposeMessageModeActivity";
        strArr[7] = "com.android.mms.ui.ComposeMessageActivity";
        smsActivities = strArr;
        strArr = new String[8];
        strArr[0] = "com.android.mms";
        strArr[1] = "com.motorola.blur.conversations";
        strArr[2] = "com.android.mms";
        strArr[3] = "com.android.mms";
        strArr[4] = "com.sonyericsson.conversations";
        strArr[5] = "com.jb.gosms";
        strArr[6] = "com.android.mms";
        strArr[7] = "com.android.contacts";
        smsPackages = strArr;
    }

    public static ResolveInfo getSelectedResolveInfo() {
        return selectedResolveInfo;
    }

    public static void setSelectedResolveInfo(ResolveInfo selectedResolveInfo) {
        ShareAppList.selectedResolveInfo = selectedResolveInfo;
    }

    public static void clearSelectedResolveInfo() {
        selectedResolveInfo = null;
    }

    /**
     * Returns true as soon as one pattern matches the whole identifier, because matches() needs
     * the full string to fit, not just a prefix. The single pattern leaves its dots unescaped, so
     * they match any character, and its trailing \w* cannot cross a dot. So the second
     * sharePackages entry matches, while the same name with ".x" appended does not. The patterns
     * are compiled again on each call.
     */
    public static boolean matchesWeiboPattern(String identifier) {
        boolean result = false;
        for (int i = 0; i < weiboPatterns.length; i++) {
            if (Pattern.compile(weiboPatterns[i]).matcher(identifier).matches()) {
                result = true;
                break;
            }
        }
        return result;
    }

    public ShareAppList(Context context, List<ResolveInfo> list) {
        super(context);
        this.mContext = context;
        this.resourceFinder = AppEnvironment.getLoaderW();
        this.resolveInfos = list;
        ResolveInfoAdapter resolveInfoAdapter = new ResolveInfoAdapter();
        ListView listView = new ListView(context);
        // Phones get the phone list selector and a divider looked up with getIdId; other devices
        // get the public selector and divider through getStyleId.
        if (WindowUtils.isPhone(this.mContext)) {
            listView.setSelector(this.resourceFinder.getStyleId("phone_public_list_selector"));
            listView.setDivider(getResources().getDrawable(this.resourceFinder.getIdId("phone_public_listview_divide_line_color")));
        } else {
            listView.setSelector(this.resourceFinder.getStyleId("public_list_selector_bg"));
            listView.setDivider(getResources().getDrawable(this.resourceFinder.getStyleId("public_divider")));
        }
        listView.setDividerHeight(1);
        listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView.setAdapter(resolveInfoAdapter);
        listView.setOnItemClickListener(this);
        // A transparent background with a zero cache colour hint lets the parent show through
        // while the list scrolls, instead of a solid cache fill.
        listView.setBackgroundColor(Color.TRANSPARENT);
        listView.setCacheColorHint(0);
        addView(listView);
    }

    public void setAppListItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Stored before the listener runs, so the listener can already read the selection; the
        // listener must be set beforehand, since it is called without a check.
        selectedResolveInfo = this.resolveInfos.get(position);
        this.itemClickListener.onItemClick(adapterView, view, position, id);
    }

    public final class ResolveInfoAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public ResolveInfoAdapter() {
            this.inflater = LayoutInflater.from(ShareAppList.this.mContext);
        }

        @Override
        public final int getCount() {
            return ShareAppList.this.resolveInfos.size();
        }

        @Override
        public final Object getItem(int position) {
            return ShareAppList.this.resolveInfos.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return (long) position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its two child views are cached in a ViewHolder tag; a
            // recycled row reuses that tag and skips the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.inflater.inflate(ShareAppList.this.resourceFinder.getStringId("writer_program_list_item"), null);
                holder.iconView = (ImageView) convertView.findViewById(ShareAppList.this.resourceFinder.getDrawableId("list_icon"));
                holder.nameView = (TextView) convertView.findViewById(ShareAppList.this.resourceFinder.getDrawableId("list_name"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ResolveInfo info = ShareAppList.this.resolveInfos.get(position);
            holder.iconView.setImageDrawable(info.activityInfo.loadIcon(ShareAppList.this.mContext.getPackageManager()));
            String weiboType;
            // Three package names get labels from string resources; any other app shows the label
            // reported by the package manager.
            if (info.activityInfo.packageName.equals("com.sina.weibo")) {
                weiboType = ShareAppList.this.resourceFinder.getString("documentmanager_send_weibo_sina");
            } else if (info.activityInfo.packageName.equals("com.tencent.WBlog")) {
                weiboType = ShareAppList.this.resourceFinder.getString("documentmanager_send_weibo_tencent");
            } else if (info.activityInfo.packageName.equals("com.cola.twisohu")) {
                weiboType = ShareAppList.this.resourceFinder.getString("documentmanager_send_weibo_sohu");
            } else {
                weiboType = (String) info.activityInfo.loadLabel(ShareAppList.this.mContext.getPackageManager());
            }
            holder.nameView.setText(weiboType);
            holder.nameView.setTextColor(-11641491);
            return convertView;
        }
    }

    final class ViewHolder {
        ImageView iconView;
        TextView nameView;

        ViewHolder() {
        }
    }
}
