package cn.norvavio.moffice.common.cloud.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.ProviderRegistry;

/**
 * A row of OpenID provider buttons. The mode picks which providers show: the normal modes the
 * three most used in the UI language, the "more" modes all of them. A click reports the provider
 * to the listener.
 */
public class ProvidersLayout extends LinearLayout {
    public enum Mode {
        Cn_Normal, En_Normal, Cn_More, En_More
    }

    public interface Listener {
        void onProviderClick(Provider info);
    }

    /** One provider: id is its index in ProviderRegistry.PROVIDERS, url its OpenID endpoint. */
    public static final class Provider {
        public final int id;
        public final int drawable;
        public final String url;
        public final String name;

        Provider(ProviderRegistry.ProviderInfo info) {
            this.id = info.tag;
            this.drawable = info.drawable;
            this.url = info.url;
            this.name = displayName(info);
        }
    }

    private static final ProviderRegistry.ProviderInfo[] CN_NORMAL = {
            ProviderRegistry.QQ, ProviderRegistry.SINA, ProviderRegistry.GOOGLE };
    private static final ProviderRegistry.ProviderInfo[] EN_NORMAL = {
            ProviderRegistry.GOOGLE, ProviderRegistry.FACEBOOK, ProviderRegistry.TWITTER };
    private static final ProviderRegistry.ProviderInfo[] CN_MORE = {
            ProviderRegistry.QQ, ProviderRegistry.SINA, ProviderRegistry.GOOGLE,
            ProviderRegistry.TWITTER, ProviderRegistry.FACEBOOK, ProviderRegistry.AOL };

    private Listener listener;

    public ProvidersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setMode(Mode.En_Normal);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMode(Mode mode) {
        ProviderRegistry.ProviderInfo[] shown;
        switch (mode) {
            case Cn_Normal:
                shown = CN_NORMAL;
                break;
            case Cn_More:
                shown = CN_MORE;
                break;
            case En_More:
                shown = ProviderRegistry.PROVIDERS;
                break;
            default:
                shown = EN_NORMAL;
                break;
        }
        removeAllViews();
        for (ProviderRegistry.ProviderInfo info : shown) {
            final Provider provider = new Provider(info);
            ImageButton button = new ImageButton(getContext());
            button.setImageResource(provider.drawable);
            button.setContentDescription(provider.name);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProviderClick(provider);
                    }
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /**
     * Shows a provider as the one signed in with: its icon and name. clickable says whether the
     * view still reacts to taps.
     */
    public static void bindProvider(View view, Button nameButton, ImageView iconView,
            ProviderRegistry.ProviderInfo info, boolean clickable) {
        iconView.setImageResource(info.drawable);
        nameButton.setText(displayName(info));
        view.setClickable(clickable);
    }

    private static String displayName(ProviderRegistry.ProviderInfo info) {
        String name = ProviderRegistry.PROVIDER_NAMES[info.tag];
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
