package cn.norvavio.moffice.presentation.ui.views;

final class ItemAdapter$1 implements Runnable {

    final SlideMenuController.ItemAdapter adapter;

    ItemAdapter$1(SlideMenuController.ItemAdapter itemAdapter) {
    	this.adapter = itemAdapter;
    }

	@Override
	public final void run() {
		// Adapter change notifications belong on the UI thread, so run this runnable there.
		adapter.notifyDataSetChanged();
	}
}
