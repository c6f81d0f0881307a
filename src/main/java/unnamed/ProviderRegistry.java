/*
 * Holds a fixed table of six login providers, each with a tag, a drawable and an identifier URL or
 * domain. PROVIDERS lists them in tag order, so a provider's tag equals its index there and in
 * PROVIDER_NAMES.
 */
package unnamed;

import cn.norvavio.R;

public final class ProviderRegistry {
    public static final ProviderRegistry.ProviderInfo GOOGLE = new ProviderRegistry.ProviderInfo(0, R.drawable.documents_openid_google, "https://www.google.com/accounts/o8/id");
    public static final ProviderRegistry.ProviderInfo AOL = new ProviderRegistry.ProviderInfo(1, R.drawable.documents_openid_aol, "openid.aol.com");
    public static final ProviderRegistry.ProviderInfo TWITTER = new ProviderRegistry.ProviderInfo(2, R.drawable.documents_openid_twitter, "twitter.com");
    public static final ProviderRegistry.ProviderInfo QQ = new ProviderRegistry.ProviderInfo(3, R.drawable.documents_openid_qq, "qq.com");
    public static final ProviderRegistry.ProviderInfo SINA = new ProviderRegistry.ProviderInfo(4, R.drawable.documents_openid_sina, "sina.com");
    public static final ProviderRegistry.ProviderInfo FACEBOOK = new ProviderRegistry.ProviderInfo(5, R.drawable.documents_openid_facebook, "facebook.com");
    /**
     * The order must match the tags 0 to 5, since fromIndex looks providers up by position.
     */
    public static final ProviderRegistry.ProviderInfo[] PROVIDERS = {GOOGLE, AOL, TWITTER, QQ, SINA, FACEBOOK};
    /**
     * Parallel to PROVIDERS: the name at index i belongs to the provider with tag i.
     */
    public static final String[] PROVIDER_NAMES = {"google", "aol", "twitter", "qq", "sina", "facebook"};

    public static final class ProviderInfo {
        public int tag;
        public int drawable;
        public String url;

        ProviderInfo(int tag, int drawable, String url) {
            this.tag = tag;
            this.drawable = drawable;
            this.url = url;
        }
    }

    /**
     * Returns the provider whose tag equals index; an index outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final ProviderRegistry.ProviderInfo fromIndex(int index) {
        ProviderRegistry.ProviderInfo[] providers = PROVIDERS;

        return providers[index];
    }
}
