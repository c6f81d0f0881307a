/*
 * Lets a TryViewController place its view in the page's phone_payview container. Asking for the
 * container makes it VISIBLE (0), removal sets it GONE (8), and progress visibility requests are
 * ignored.
 */
package unnamed;

import android.view.ViewGroup;

import cn.norvavio.moffice_eng.R;

final class PayViewHost implements TryViewController.TryViewHost  {
    
    final HistoryRecordPage page;

    PayViewHost(HistoryRecordPage hrp) {
        page = hrp;
    }

    @Override
    public final ViewGroup getTryViewContainer() {
        ViewGroup container = (ViewGroup) page.rootView.findViewById(R.id.phone_payview);
        container.setVisibility(0);
        return container;
    }

    @Override
    public final void onTryViewRemoved() {
        page.rootView.findViewById(R.id.phone_payview).setVisibility(8);
    }
    
    @Override
    public final void setProgressVisible(boolean visible) {

    }
}
