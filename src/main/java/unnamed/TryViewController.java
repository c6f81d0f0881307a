/*
 * Shows, updates and removes a trial-period banner inside a container supplied by the host, and
 * sends taps on it to an activation dialog or a payment flow. refreshTryView is the entry point:
 * for the enterprise and Japan general builds it either removes the banner or, when hasTried is
 * true, builds it through showTryView. The banner shows remaining days as one or two digit images
 * found by resource name, in Japanese, Chinese or English layouts. Dialog and payment close
 * callbacks call refreshTryView again, after a 100 ms delay on the payment paths, so the banner
 * follows any purchase.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

public final class TryViewController {
    Activity activity;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that created
     * this controller; that thread must have one.
     */
    Handler handler;
    /**
     * Supplies the container the banner is added to, toggles the progress indicator and is told
     * when the banner is removed.
     */
    TryViewHost host;
    /**
     * Created on first use by showPurchaseDialog and reused afterwards.
     */
    private ActivationController purchaseDialog;
    private LayoutInflater layoutInflater;
    /**
     * Null until the banner is first shown and again after removeTryView; showTryView inflates
     * only while it is null.
     */
    private View tryView;

    public interface TryViewHost {
        void setProgressVisible(boolean visible);

        ViewGroup getTryViewContainer();

        void onTryViewRemoved();
    }

    public TryViewController(Activity activity, TryViewHost tryViewHost) {
        host = tryViewHost;
        this.activity = activity;
        layoutInflater = LayoutInflater.from(activity);
        handler = new Handler();
    }

    /**
     * Inflates and attaches the banner once, then reuses it; the pay button listener is set again
     * on each call, opening the activation dialog in enterprise builds and the payment flow
     * otherwise.
     */
    private void showTryView() {
        ImageView dayCountView;
        ImageView dayBitsView;
        if (tryView == null) {
            View tryView = layoutInflater.inflate(R.layout.documents_history_tryview, host.getTryViewContainer(), false);
            this.tryView = tryView;
            host.getTryViewContainer().addView(tryView);
        }
        tryView.setVisibility(View.VISIBLE);
        this.tryView.findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (FeatureChecker.getInstance().isKnoxEntVersion()) {
                    TryViewController.this.showPurchaseDialog();
                } else {
                    TryViewController.this.showPaymentFlow();
                }
            }
        });
        OfficeApp.getInstance();
        // Days are drawn as digit images: 23 days gives tenDigit 2 and bitDigit 3 in the two-digit
        // layout, while 0 to 9 days use the single-digit layout; a negative count lands there too
        // because -5 / 10 is 0.
        int remainedDays = OfficeApp.getRemainingTrialDays();
        // Japanese builds take precedence over the UI language; the Chinese layout is used only
        // for a Chinese UI, and every other case uses the English layout. Each branch hides the
        // layout it does not use.
        if (FeatureChecker.isJapanVersion()) {
            if (remainedDays / 10 > 0) {
                int tenDigit = remainedDays / 10;
                int bitDigit = remainedDays % 10;
                this.tryView.findViewById(R.id.tryview_jp).setVisibility(View.GONE);
                this.tryView.findViewById(R.id.tryview_jp_ten).setVisibility(View.VISIBLE);
                dayCountView = (ImageView) this.tryView.findViewById(R.id.try_day_count_jp_ten);
                dayBitsView = (ImageView) this.tryView.findViewById(R.id.try_day_count_jp_bits);
                // An expired trial, with hasTried and isTrialExpired both true, swaps in the end
                // background and hides the digits with INVISIBLE, keeping their space; otherwise
                // the day background and digits show.
                if (!OfficeApp.getInstance().hasTried() || !OfficeApp.getInstance().isTrialExpired()) {
                    this.tryView.setBackgroundResource(R.drawable.documents_history_tryview_day);
                    dayCountView.setVisibility(View.VISIBLE);
                    dayBitsView.setVisibility(View.VISIBLE);
                    dayCountView.setImageResource(getDayImageRes(tenDigit));
                    dayBitsView.setImageResource(getDayImageRes(bitDigit));
                } else {
                    this.tryView.setBackgroundResource(R.drawable.documents_history_tryview_end);
                    dayCountView.setVisibility(View.INVISIBLE);
                    dayBitsView.setVisibility(View.INVISIBLE);
                }
            } else {
                this.tryView.findViewById(R.id.tryview_jp_ten).setVisibility(View.GONE);
                this.tryView.findViewById(R.id.tryview_jp).setVisibility(View.VISIBLE);
                dayCountView = (ImageView) this.tryView.findViewById(R.id.try_day_count_jp);
                if (!OfficeApp.getInstance().hasTried() || !OfficeApp.getInstance().isTrialExpired()) {
                    this.tryView.setBackgroundResource(R.drawable.documents_history_tryview_day);
                    dayCountView.setVisibility(View.VISIBLE);
                    dayCountView.setImageResource(getDayImageRes(remainedDays));
                } else {
                    this.tryView.setBackgroundResource(R.drawable.documents_history_tryview_end);
                    dayCountView.setVisibility(View.INVISIBLE);
                }
            }
        } else if (ServerConfig.uiLanguage == UILanguage.UILanguage_chinese) {
            if (remainedDays / 10 > 0) {
                int tenDigit = remainedDays / 10;
                int bitDigit = remainedDays % 10;
                this.tryView.findViewById(R.id.tryview_zh).setVisibility(View.GONE);
                this.tryView.findViewById(R.id.tryview_zh_ten).setVisibility(View.VISIBLE);
                dayCountView = (ImageView) this.tryView.findViewById(R.id.try_day_count_zh_ten);
                dayBitsView = (ImageView) this.tryView.findViewById(R.id.try_day_count_zh_bits);
                if (!OfficeApp.getInstance().hasTried() || !OfficeApp.getInstance().isTrialExpired()) {
                    this.tryView.setBackgroundResource(R.drawable.documents_history_tryview_day);
                    dayCountView.setVisibility(View.VISIBLE);
                    dayBitsView.setVisibility(View.VISIBLE);
                    dayCountView.setImageResource(getDayImageRes(tenDigit));
                    dayBitsView.setImageResource(getDayImageRes(bitDigit));
                } else {
                    this.tryView.setBackgroundResource(R.drawable.documents_history_tryview_end);
                    dayCountView.setVisibility(View.INVISIBLE);
                    dayBitsView.setVisibility(View.INVISIBLE);
                }
            } else {
                this.tryView.findViewById(R.id.tryview_zh_ten).setVisibility(View.GONE);
                this.tryView.findViewById(R.id.tryview_zh).setVisibility(View.VISIBLE);
                dayCountView = (ImageView) this.tryView.findViewById(R.id.try_day_count_zh);
                if (!OfficeApp.getInstance().hasTried() || !OfficeApp.getInstance().isTrialExpired()) {
                    this.tryView.setBackgroundResource(R.drawable.documents_history_tryview_day);
                    dayCountView.setVisibility(View.VISIBLE);
                    dayCountView.setImageResource(getDayImageRes(remainedDays));
                } else {
                    this.tryView.setBackgroundResource(R.drawable.documents_history_tryview_end);
                    dayCountView.setVisibility(View.INVISIBLE);
                }
            }
        } else if (remainedDays / 10 > 0) {
            int tenDigit = remainedDays / 10;
            int bitDigit = remainedDays % 10;
            this.tryView.findViewById(R.id.tryview_en).setVisibility(View.GONE);
            this.tryView.findViewById(R.id.tryview_en_ten).setVisibility(View.VISIBLE);
            dayCountView = (ImageView) this.tryView.findViewById(R.id.try_day_count_en_ten);
            dayBitsView = (ImageView) this.tryView.findViewById(R.id.try_day_count_en_bits);
            if (!OfficeApp.getInstance().hasTried() || !OfficeApp.getInstance().isTrialExpired()) {
                this.tryView.setBackgroundResource(R.drawable.documents_history_tryview_day);
                dayCountView.setVisibility(View.VISIBLE);
                dayBitsView.setVisibility(View.VISIBLE);
                dayCountView.setImageResource(getDayImageRes(tenDigit));
                dayBitsView.setImageResource(getDayImageRes(bitDigit));
            } else {
                this.tryView.setBackgroundResource(R.drawable.documents_history_tryview_end);
                dayCountView.setVisibility(View.INVISIBLE);
                dayBitsView.setVisibility(View.INVISIBLE);
            }
        } else {
            this.tryView.findViewById(R.id.tryview_en_ten).setVisibility(View.GONE);
            this.tryView.findViewById(R.id.tryview_en).setVisibility(View.VISIBLE);
            dayCountView = (ImageView) this.tryView.findViewById(R.id.try_day_count_en);
            if (!OfficeApp.getInstance().hasTried() || !OfficeApp.getInstance().isTrialExpired()) {
                this.tryView.setBackgroundResource(R.drawable.documents_history_tryview_day);
                dayCountView.setVisibility(View.VISIBLE);
                dayCountView.setImageResource(getDayImageRes(remainedDays));
            } else {
                this.tryView.setBackgroundResource(R.drawable.documents_history_tryview_end);
                dayCountView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * No-op when no banner exists; otherwise removes it, tells the host, and clears the field so
     * the next showTryView inflates a new one.
     */
    private void removeTryView() {
        if (tryView != null) {
            host.getTryViewContainer().removeView(tryView);
            host.onTryViewRemoved();
            tryView = null;
        }
    }

    /**
     * Looks up the drawable named documents_history_tryview_day plus the number at run time;
     * getIdentifier returns 0 for an unknown name, which falls back to day0. For example 123 days
     * gives tenDigit 12, showing day0 unless a day12 drawable exists, and -5 looks up day-5.
     */
    private int getDayImageRes(int i) {
        int img = activity.getResources().getIdentifier("documents_history_tryview_day" + i, "drawable", activity.getPackageName());
        return img > 0 ? img : R.drawable.documents_history_tryview_day0;
    }

    /**
     * Acts only in enterprise and Japan builds. The enterprise build opens the activation dialog
     * only when isAttachment is true. In Japan that case starts the payment flow, or registers a
     * close listener when a dismiss serial exists, and otherwise shows the progress indicator.
     */
    public final void onTryViewTapped() {
        if (FeatureChecker.getInstance().isKnoxEntVersion()) {
            if (OfficeApp.isAttachment(activity)) {
                showPurchaseDialog();
            }
        } else if (FeatureChecker.isJapanVersion()) {
            if (OfficeApp.isAttachment(activity)) {
                String serial = FeatureChecker.getInstance().getDismissSerial();
                if (TextUtils.isEmpty(serial)) {
                    showPaymentFlow();
                } else {
                    // When the pay handler closes for this serial, the progress is hidden and, 100
                    // ms later, the banner refreshes if isAttachment has turned false, or the
                    // payment flow starts again if it is still true.
                    OfficeApp.getInstance().ensurePayHandler(activity).setCloseListenerFor(serial, new DocumentHost.CloseListener() {
                        @Override
                        public final void onClose() {
                            TryViewController.this.host.setProgressVisible(false);
                            TryViewController.this.handler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    if (!OfficeApp.isAttachment(TryViewController.this.activity)) {
                                        TryViewController.this.refreshTryView();
                                    } else {
                                        TryViewController.this.showPaymentFlow();
                                    }
                                }
                            }, 100);
                        }
                    });
                }
            } else {
                host.setProgressVisible(true);
            }
        }
    }

    /**
     * Other builds leave the banner as it is. In the two handled builds, licence or market states
     * remove it; otherwise it is shown only when hasTried is true, and when neither applies an
     * existing banner stays unchanged.
     */
    public final void refreshTryView() {
        if (FeatureChecker.getInstance().isKnoxEntVersion()) {
            if (ActivationManager.getInstance(activity).isActivated() || ActivationManager.getInstance(activity).hasAllPay()) {
                removeTryView();
            } else if (OfficeApp.getInstance().hasTried()) {
                showTryView();
            }
        } else if (FeatureChecker.getInstance().isJapanGeneral()) {
            // Any one of these market, payment or version checks is enough to remove the banner.
            if (FeatureChecker.getInstance().isJpAlmlMarket() || FeatureChecker.getInstance().isYMarket() || FeatureChecker.getInstance().isTapnowMarket() || FeatureChecker.getInstance().isNotTryVersion() || OfficeApp.getInstance().isPayActive() || OfficeApp.getInstance().isPayPending() || FeatureChecker.getInstance().isJpMyTCom()) {
                removeTryView();
            } else if (OfficeApp.getInstance().hasTried()) {
                showTryView();
            }
        }
    }

    /**
     * The dismiss listener is replaced on every call, so closing the activation dialog triggers
     * refreshTryView, which removes the banner once activation succeeds.
     */
    void showPurchaseDialog() {
        if (purchaseDialog == null) {
            purchaseDialog = new ActivationController(activity);
        }
        purchaseDialog.dismissListener = new DocumentHost.CloseListener() {
            @Override
            public final void onClose() {
                TryViewController.this.refreshTryView();
            }
        };
        purchaseDialog.showActivationDialog();
    }

    /**
     * Hands a close listener to the pay handler's removeCloseListener; that listener hides the
     * progress indicator, posts refreshTryView 100 ms later, and when a build check passes first
     * clears the legal alert flag.
     */
    void showPaymentFlow() {
        OfficeApp.getInstance().ensurePayHandler(activity).removeCloseListener(new DocumentHost.CloseListener() {
            @Override
            public final void onClose() {
                if (FeatureChecker.getInstance().isMarubeni()) {
                    OfficeApp.getInstance().setJpCanAlertLegalize(false);
                }
                TryViewController.this.host.setProgressVisible(false);
                TryViewController.this.handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        TryViewController.this.refreshTryView();
                    }
                }, 100);
            }
        });
    }
}
