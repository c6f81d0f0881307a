/*
 * Cancel handler for the flow-tip dialog; it does nothing on click, so the storage list stays
 * unchanged.
 */
package unnamed;

import android.content.DialogInterface;

final class FlowTipCancelListener implements DialogInterface.OnClickListener {
  final CloudStorageTab.FileClickHandler handler;

  FlowTipCancelListener(CloudStorageTab.FileClickHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // do nothing
  }
}
