package cn.norvavio.moffice.common.cloud.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ProviderRegistry;

/**
 * The row of OpenID providers to sign in with. The normal modes show the three providers most
 * used in the language, the "more" modes all of them; a tap reports the provider to the listener.
 */
public class ProvidersLayout extends LinearLayout {

    public enum Mode {
        Cn_Normal, En_Normal, Cn_More, En_More
    }

    public interface Listener {
        void onProviderClick(ProviderRegistry.ProviderInfo provider);
    }

    private Listener listener;

    public ProvidersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMode(Mode.En_Normal);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMode(Mode mode) {
        ProviderRegistry.ProviderInfo[] shown;
        switch (mode) {
            case Cn_Normal:
                shown = new ProviderRegistry.ProviderInfo[] {ProviderRegistry.QQ, ProviderRegistry.SINA, ProviderRegistry.GOOGLE};
                break;
            case En_Normal:
                shown = new ProviderRegistry.ProviderInfo[] {ProviderRegistry.GOOGLE, ProviderRegistry.FACEBOOK, ProviderRegistry.TWITTER};
                break;
            default:
                shown = ProviderRegistry.PROVIDERS;
                break;
        }
        setOrientation(mode == Mode.Cn_More || mode == Mode.En_More ? VERTICAL : HORIZONTAL);
        removeAllViews();
        for (final ProviderRegistry.ProviderInfo provider : shown) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            bindProvider(item, item, null, provider, true);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProviderClick(provider);
                    }
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        }
    }

    /**
     * Shows a provider's name in label and its logo in icon, or above the label when icon is
     * null; enabled says whether the view stays clickable.
     */
    public static void bindProvider(TextView label, View clickable, ImageView icon, ProviderRegistry.ProviderInfo provider, boolean enabled) {
        String name = ProviderRegistry.PROVIDER_NAMES[provider.tag];
        label.setText(Character.toUpperCase(name.charAt(0)) + name.substring(1));
        if (icon != null) {
            icon.setImageResource(provider.drawable);
        } else {
            label.setCompoundDrawablesWithIntrinsicBounds(0, provider.drawable, 0, 0);
        }
        clickable.setEnabled(enabled);
    }
}
