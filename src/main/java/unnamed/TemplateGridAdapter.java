/*
 * Supplies grid cells for local templates, each showing an asset picture, a file-type icon and a
 * name. Cells are built once per position and kept in an array sized to the list at construction,
 * so later calls return the same View object and the recycled view passed in is not used.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import android.graphics.Color;

public final class TemplateGridAdapter extends BaseAdapter {
    private static final String TAG = null;
    private Context mContext;
    private List<UserInfo> items;
    /**
     * One slot per template, filled lazily by getView.
     */
    private View[] viewCache;

    /**
     * The list must be non-null here because its size sets the cache length, although getCount
     * also accepts null.
     */
    public TemplateGridAdapter(Context context, List<UserInfo> list) {
        this.mContext = context;
        this.items = list;
        this.viewCache = new View[list.size()];
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns the position itself, boxed, rather than the UserInfo.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Stays null for position -1 or any index outside the list, and getView then returns null.
        View view2 = null;
        if (i != -1) {
            if (i >= 0 && i < this.items.size()) {
                if (this.viewCache[i] != null) {
                    view2 = this.viewCache[i];
                } else {
                    view2 = LayoutInflater.from(this.mContext).inflate(R.layout.documents_history_templateview, null);
                    if (FeatureChecker.isTv()) {
                        view2.setBackgroundResource(R.drawable.public_ribbonicon_highlight_bg_selector);
                    }
                    ImageView imageView = (ImageView) view2.findViewById(R.id.templatePic);
                    ImageView imageView2 = (ImageView) view2.findViewById(R.id.template_local_gridview_itemtype);
                    TextView textView = (TextView) view2.findViewById(R.id.templateName);
                    UserInfo userInfo = this.items.get(i);
                    InputStream inputStream = null;
                    try {
                        // The picture field is an asset path opened through the app's
                        // AssetManager.
                        inputStream = OfficeApp.getInstance().getResources().getAssets().open(userInfo.picture);
                        Bitmap decodeStream = BitmapUtils.decodeStream(inputStream);
                        // A decode that yields null, like an IOException on open, shows a plain
                        // white placeholder instead.
                        if (decodeStream == null) {
                            String str = TAG;
                            imageView.setImageDrawable(new ColorDrawable(Color.WHITE));
                        } else {
                            imageView.setImageBitmap(decodeStream);
                        }
                    } catch (IOException e) {
                        String str2 = TAG;
                        imageView.setImageDrawable(new ColorDrawable(Color.WHITE));
                    } finally {
                        // The stream is closed in every case; a failure while closing is ignored.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e2) {
                            }
                        }
                    }
                    imageView.setBackgroundResource(R.drawable.documents_local_template_img_bg_selector);
                    // "xls" and "ppt" pick their own icons; any other type, including null, gets
                    // the writer icon, and calling equals on the literal avoids a null
                    // dereference.
                    if ("xls".equals(userInfo.type)) {
                        imageView2.setImageResource(R.drawable.documents_local_template_ico_xls);
                    } else if ("ppt".equals(userInfo.type)) {
                        imageView2.setImageResource(R.drawable.documents_local_template_ico_ppt);
                    } else {
                        imageView2.setImageResource(R.drawable.documents_local_template_ico_writer);
                    }
                    textView.setText(userInfo.name);
                    // Cached only after the view is fully filled, so later calls for this position
                    // skip inflation and image decoding.
                    this.viewCache[i] = view2;
                }
            }
        }
        return view2;
    }
}
