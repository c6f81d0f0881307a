/*
 * Holds the state of a long-press document dialog. ShowShortcutAction fills its fields before
 * calling fillMenu, which sets the dialog's buttons and two lazily built grid dialogs, "More" and
 * "Share". Each grid item dismisses its dialog and dispatches an EventCenter event carrying
 * filePath, so the handlers act on whatever path the menu holds at click time. Lists of type
 * shortID_defaulthistory also get star and delete-record options, and the star state is asked
 * again through is_star each time "More" opens.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import java.util.ArrayList;
import java.util.List;

public final class DocumentOptionsMenu {
	public Context mContext;
	/**
	 * A stored history path set by ShowShortcutAction; ShareRecordListener replaces it with a
	 * local path before it opens the share dialog.
	 */
	public String filePath;
	/**
	 * Picks the history-only items and travels with delete_file and copy_file so the handlers know
	 * which list to refresh.
	 */
	public ShortcutId documentType;
	public DocumentDetailInfo detailInfo;
	public ScrollView scrollView;
	public CustomDialog dialog;
	/**
	 * Must be set before a cloud-storage share is clicked, since that item posts through it.
	 */
	public Handler handler;
    /**
     * Built on the first "More" click, then reused; its grid is rebuilt on every click.
     */
    CustomDialog moreDialog;
    CustomDialog shareDialog;
    public CloudFileType fileSource;
	
	public DocumentOptionsMenu(Context context) {
		this.fileSource = CloudFileType.unknown_type;
		this.mContext = context;
	}

	/**
	 * The dialog is built once, but its grid is cleared and refilled on each call, so feature
	 * flags, cloud-clip validity and filePath are checked again every time.
	 */
	void showShareDialog() {
		if(shareDialog == null)
		{
			shareDialog = new CustomDialog(mContext, CustomDialog.IconType.none);
			shareDialog.setTitle(R.string.public_share);
			shareDialog.setLayoutVisibility(true, false, CustomDialog.DismissMode.modeless_dismiss);
			shareDialog.setHideButtonForApp(ServerConfig.AppId.appID_documentmanager);
		}
		shareDialog.clearContent();
		TextImageGrid textImageGrid = new TextImageGrid(mContext);
		MenuItem.OnItemClickListener onItemClickListener = (new MenuItem.OnItemClickListener() {
			@Override
			public final void onItemClick(View view, MenuItem item) {
				shareDialog.dismiss();
				// Item ids are the string resource ids of the labels, so the switch matches on
				// those ids.
				int i = item.getItemId();
				switch(i) {
				case R.string.documentmanager_sendEmail:
					EventCenter.getInstance().dispatch(null, EventId.send_mail, filePath);
					break;
				case R.string.ppt_sharedplay:
					EventCenter.getInstance().dispatch(null, EventId.share_play, filePath);
					break;
				case R.string.documentmanager_phone_send_storage:
					// The cloud-storage send is posted 500 ms later on the handler's thread
					// instead of being dispatched at once.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							EventCenter.getInstance().dispatch(null, EventId.send_cloudstorage, filePath);
						}
					}, 500);
					break;
				case R.string.documentmanager_more:
					EventCenter.getInstance().dispatch(null, EventId.share_other, filePath);
					break;
				case R.string.public_clip_clip_2_cloud:
					EventCenter.getInstance().dispatch(null, EventId.share_cloudClip, filePath);
					break;
				default:
					break;
				}			
			}
		});
		// Order of items: email, then optional cloud storage, cloud clip and share play, with
		// "more" last.
		List<MenuItem> menuItems = new ArrayList<MenuItem>();
		menuItems.add(new MenuItem(R.string.documentmanager_sendEmail, R.drawable.phone_documents_icon_sendemail, onItemClickListener));
		if (FeatureChecker.getInstance().isCloudStorageAllowed()) {
			menuItems.add(new MenuItem(R.string.documentmanager_phone_send_storage, R.drawable.phone_documents_icon_sendtocloudstorage, onItemClickListener));
		}
		
		// init runs before every validity check.
		CloudClipManager.init();
		if (CloudClipManager.isValid()) {
			menuItems.add(new MenuItem(R.string.public_clip_clip_2_cloud, R.drawable.phone_public_send_clip, onItemClickListener));
		}
		
		if (FeatureChecker.isSharePlayEnabled())
		{
			// Without a file path, the share-play item is left out and isSharePlaySupported is not called.
			if (filePath != null && OfficeApp.getInstance().isSharePlaySupported(filePath))
				menuItems.add(new MenuItem(R.string.ppt_sharedplay, R.drawable.phone_public_share_play, onItemClickListener));
		}
		
		menuItems.add(new MenuItem(R.string.documentmanager_more, R.drawable.phone_documents_icon_shareother, onItemClickListener));		
		textImageGrid.setViews(menuItems);
		shareDialog.setContent(textImageGrid);
		
		// Shows only if it is not already showing, because repeated calls refill an existing
		// dialog.
		if(!shareDialog.isShowing())
			shareDialog.show();
	}
	
	/**
	 * Sets three buttons: "More" opens the grid, "Delete record" appears for history lists only,
	 * and "Share" opens the share dialog.
	 */
	public void fillMenu(final CustomDialog dialog)
	{
		DialogInterface.OnClickListener listener = (new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialoginterface, int i) {
				if(moreDialog == null) {
					moreDialog = new CustomDialog(mContext, CustomDialog.IconType.none);
                	moreDialog.setTitle(R.string.documentmanager_ribbon_more);
                	moreDialog.setLayoutVisibility(true, false, CustomDialog.DismissMode.modeless_dismiss);
					moreDialog.setHideButtonForApp(ServerConfig.AppId.appID_documentmanager);
				}
				
				moreDialog.clearContent();
				
				TextImageGrid textImageGrid = new TextImageGrid(mContext);
				
				MenuItem.OnItemClickListener onItemClickListener = (new MenuItem.OnItemClickListener() {
					@Override
					public final void onItemClick(View view, MenuItem item) {
						moreDialog.dismiss();
						
						int i = item.getItemId();
						switch(i) {
						case R.string.documentmanager_deleteRecord:
							EventCenter.getInstance().dispatch(null, EventId.delete_record, filePath);
							break;
						case R.string.documentmanager_deleteDocument:
							// delete_file carries the list type so DeleteFileAction can refresh
							// the list the file came from.
							EventCenter.getInstance().dispatch(null, EventId.delete_file, filePath, documentType, detailInfo.infoView);
							break;
						case R.string.documentmanager_copyDocument:
							EventCenter.getInstance().dispatch(null, EventId.copy_file, filePath, documentType);
							break;
						case R.string.documentmanager_phone_addstar:
							// The true in params[1] makes refreshList in DocumentInfoManager
							// refresh the homepage tab.
							EventCenter.getInstance().dispatch(null, EventId.add_star, filePath, true);
							OfficeApp.getInstance().trackPageViewNamed("public_addstar");
							break;
						case R.string.documentmanager_phone_removestar:
							EventCenter.getInstance().dispatch(null, EventId.remove_star, filePath, true);
							OfficeApp.getInstance().trackPageViewNamed("public_removestar");
							break;
						default:
							break;
						}
					}
				});
				
				List<MenuItem> menuItems = new ArrayList<MenuItem>();		
				
				// A one-slot output array; IsStarAction writes the answer into outputs[0].
				Boolean[] isStar = new Boolean[]{null};
				// The star item's label follows the current state: a starred file offers "remove
				// star", an unstarred one "add star".
				if(documentType == ShortcutId.shortID_defaulthistory)
				{
					EventCenter.getInstance().dispatch(isStar, EventId.is_star, filePath);
					if (isStar[0])
					{
						menuItems.add(new MenuItem(R.string.documentmanager_phone_removestar, R.drawable.phone_documents_icon_star, onItemClickListener));
					}
					else
					{
						menuItems.add(new MenuItem(R.string.documentmanager_phone_addstar, R.drawable.phone_documents_icon_star, onItemClickListener));
					}
				}
				
				if (documentType == ShortcutId.shortID_defaulthistory) {
					// Deleting the record is offered only for history lists; deleting the document
					// is offered for every list.
					menuItems.add(new MenuItem(R.string.documentmanager_deleteRecord, R.drawable.phone_documents_icon_deleterecrod, onItemClickListener));
				}
				
				menuItems.add(new MenuItem(R.string.documentmanager_deleteDocument, R.drawable.phone_documents_icon_deletefile, onItemClickListener));	
				textImageGrid.setViews(menuItems);
				
				moreDialog.setContent(textImageGrid);
				
				// For history documents, the first grid child is marked selected when the file is
				// starred. That child is the star item.
				if (moreDialog != null)
				{
					View view = moreDialog.getCustomView();
		    		if (view != null && view instanceof TextImageGrid)
		    		{
		    			TextImageGrid lst = (TextImageGrid)view;
		    			if(documentType == ShortcutId.shortID_defaulthistory && lst.getChildCount() != 0)
		    			{
		    				Boolean[] star  = new Boolean[]{null};
							EventCenter.getInstance().dispatch(star, EventId.is_star, filePath);
							if (star[0])
							{
								lst.getChildAt(0).setSelected(true);
							}
							else
							{
								lst.getChildAt(0).setSelected(false);
							}
		    			}
		    		}
				}
				
				if(!moreDialog.isShowing())
				{
					moreDialog.show();
				}
		}});
		// "More" is the positive button, and the dialog's listener builds the grid only when it is
		// clicked.
		dialog.setPositiveButton(R.string.documentmanager_ribbon_more, listener);
		if (documentType == ShortcutId.shortID_defaulthistory) {
			dialog.setNeutralButton(R.string.documentmanager_deleteRecord, new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialoginterface, int i) {
					EventCenter.getInstance().dispatch(null, EventId.delete_record, filePath);
				}
			});
		}
		
		dialog.setNegativeButton(R.string.public_share, new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialoginterface, int i) {
				showShareDialog();
		}});
		
		// When sharing is disabled, the Share button stays visible but cannot be pressed.
		if (FeatureChecker.getInstance().isShareDisabled())
		    dialog.getNegativeButton().setEnabled(false);
	}
}
