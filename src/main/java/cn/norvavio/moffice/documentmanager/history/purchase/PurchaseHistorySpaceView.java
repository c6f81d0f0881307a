package cn.norvavio.moffice.documentmanager.history.purchase;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.purchase.PurchaseSpaceView;

/**
 * The purchase page for more cloud history record space. The base view lists the offers and runs
 * the purchase through the callback; this one gives it the history texts.
 */
public class PurchaseHistorySpaceView extends PurchaseSpaceView {

    public PurchaseHistorySpaceView(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void setTitles(TextView title, TextView purchaseListTitle) {
        title.setText(R.string.documentmanager_history_record_purchase);
        purchaseListTitle.setText(R.string.documentmanager_history_record_limits_title);
    }

    /** The offers are shown as the base view lays them out. */
    @Override
    protected void decorateList(ViewGroup list) {
    }

    @Override
    protected void setUnsubscribeDescriptions(TextView describe1, TextView describe2) {
        describe1.setText(R.string.documentmanager_history_purchase_checkorder_tip);
        describe2.setText(R.string.documentmanager_history_purchase_checkorder_cancel);
    }
}
