package unnamed;

import android.content.Context;

import cn.norvavio.moffice.shell.ShareAppList;

/**
 * Keeps only share targets whose package matches an entry of ShareAppList.googlePlusPackages.
 */
public final class GooglePlusShareFilter extends ShareIntentResolver.AppFilter {
    public GooglePlusShareFilter(Context context, String mimetype, String action) {
        super(context, mimetype, action);
    }
    @Override
    public final boolean accept(String packageStr) {
        return StringUtils.matchesAny(ShareAppList.googlePlusPackages, packageStr);
    }
}
