/*
 * Builds and runs the writer's share UI. It shows a "share to" dialog listing the visible entries
 * of a ShareItemsProvider, and a flow that shares the current selection or a screen capture
 * through the image share targets of a ShareTargetManager. The constructor wires the
 * collaborators: ShareActionHandler gets this controller as its ShareMenuHost, and a listener on
 * the target manager closes the writer popup and this dialog whenever the installed share apps
 * change. Tapping a row dismisses the dialog and dispatches the row's provider index to one of six
 * handler actions. Only showShareGrid assigns shareDialog, so close and onClick rely on it having
 * run first.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.shell.ShareAppList;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.CaptureScreenView;

import java.util.List;

public final class ShareDialogController implements View.OnClickListener, ShareMenuHost {
    private Writer writer;
    private ShareTargetManager shareTargetManager;
    /**
     * Replaced by a fresh dialog on every showShareGrid call. dismissDialog and dispose tolerate
     * null here; close and onClick do not.
     */
    private CustomDialog shareDialog;
    private ShareMenuContext menuPresenter;
    private ShareActionHandler actionHandler;
    private ShareItemsProvider gridItems;

    public ShareDialogController(Writer context, ShareTargetManager shareTargetManager) {
        this.writer = context;
        this.shareTargetManager = shareTargetManager;
        this.menuPresenter = new ShareMenuContext(this.writer);
        this.actionHandler = new ShareActionHandler(this.writer, this, this.menuPresenter);
        this.gridItems = new ShareItemsProvider(this.shareTargetManager);
        // Registering here replaces any listener the target manager already held, since it keeps
        // only one.
        shareTargetManager.setListener(new ShareTargetManager.OnShareAppsChangedListener() {
            @Override
            public final void onShareAppsChanged() {
                ShareDialogController.this.writer.dismissPopup();
                ShareDialogController.this.dismissDialog();
            }
        });
    }

    /**
     * Returns true only when a dialog existed and was showing, so callers can tell whether this
     * call closed something. A null or hidden dialog gives false with no side effect.
     */
    public final boolean dismissDialog() {
        if (this.shareDialog == null || !this.shareDialog.isShowing()) {
            return false;
        }
        this.shareDialog.dismiss();
        return true;
    }

    /**
     * Each call builds a new dialog. The provider is reloaded first so that count, visibility,
     * icons and titles all come from the same refresh. One inflated row is added per visible index
     * to a vertical layout whose width comes from the dialog_adjustsize_width dimension.
     */
    public final void showShareGrid() {
        this.shareDialog = new CustomDialog(this.writer, CustomDialog.IconType.SHARE_MENU);
        this.shareDialog.clearCustomPanelPadding();
        LinearLayout linearLayout = new LinearLayout(this.writer);
        int width = (int) linearLayout.getContext().getResources().getDimension(R.dimen.dialog_adjustsize_width);
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.removeAllViews();
        ShareItemsProvider itemsProvider = this.gridItems;
        itemsProvider.reload();
        int shareAppCount = this.gridItems.getItemCount();
        for (int i = 0; i < shareAppCount; i++) {
            if (this.gridItems.isItemVisible(i)) {
                View gridItemView = LayoutInflater.from(this.writer).inflate(R.layout.phone_public_toolbar_grid_item, null);
                View containerView = gridItemView.findViewById(R.id.public_toolbar_container);
                ImageView iconView = (ImageView) gridItemView.findViewById(R.id.public_toolbar_icon);
                TextView titleView = (TextView) gridItemView.findViewById(R.id.public_toolbar_item_text);
                iconView.setImageResource(this.gridItems.getItemIcon(i));
                titleView.setText(this.gridItems.getItemTitle(i));
                // The divider is keyed on the provider index, not on how many rows were already
                // added: a divider goes above each visible row whose index is not 0.
                if (i != 0) {
                    ImageView item = new ImageView(this.writer);
                    item.setScaleType(ImageView.ScaleType.FIT_XY);
                    item.setBackgroundResource(R.drawable.phone_dialog_cap_line);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayout.addView(item, params);
                }
                linearLayout.addView(gridItemView);
                // The tag holds the provider index rather than the row position, so hidden entries
                // do not shift what onClick dispatches. For example, if index 1 is hidden, the row
                // tagged 3 still maps to shareAsFile.
                containerView.setTag(Integer.valueOf(i));
                // Returning false leaves the touch unconsumed, so the click listener set next
                // still receives the tap.
                containerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
                containerView.setOnClickListener(this);
            }
        }
        this.shareDialog.setTitleById(R.string.public_share_to).setContent(linearLayout);
        this.shareDialog.setPositiveButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        this.shareDialog.show();
        KeyboardUtils.hideKeyboard(this.writer.getTextEditor());
    }

    /**
     * With exactly one image share target, that target becomes the selected app and the content
     * goes straight to it. With zero or several targets, an app chooser dialog is shown instead.
     * In share mode the content is the capture file at CaptureScreenView.capturePath with empty
     * text, and the share-mode flag is cleared afterwards; otherwise it is the selection's text
     * converted to plain text.
     */
    public final void shareSelected() {
        List imageShareTargets = this.shareTargetManager.getImageShareTargets();
        if (imageShareTargets.size() == 1) {
            ShareAppList.setSelectedResolveInfo((ResolveInfo) imageShareTargets.get(0));
            String text = this.writer.getTextEditor().getSelection().getText();
            if (CaptureScreenView.isShareMode) {
                ShareUtils.shareWithSelectedApp(this.writer, "", CaptureScreenView.capturePath);
                CaptureScreenView.isShareMode = false;
            } else {
                ShareUtils.shareWithSelectedApp(this.writer, TextHelper.toPlainText(text), null);
            }
        } else {
            ShareAppList shareAppList = new ShareAppList(this.writer, imageShareTargets);
            CustomDialog dialog = new CustomDialog(this.writer, CustomDialog.IconType.APP_CHOOSER).setTitleById(R.string.writer_share_selectWeiBo).setContent(shareAppList);
            shareAppList.setAppListItemClickListener(new ShareAppList.ItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    ShareDialogController.this.writer.getTextEditor().setEnabled(true);
                    ShareDialogController.this.writer.getCommandDispatcher().execute(new NullViewWrapper(-1102));
                    dialog.dismiss();
                }
            });
            if (WindowUtils.isPhone((Context) this.writer)) {
                dialog.setLayoutVisibility(true, false, CustomDialog.DismissMode.DEFAULT);
                dialog.setHideButtonForApp(ServerConfig.AppId.appID_writer);
            } else {
                dialog.clearCustomPanelPadding();
                dialog.setPositiveButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
            }
            dialog.show();
            // Runs on every close of the chooser, whether by pick, cancel or back. It clears share
            // mode and hides panel 6; the null checks let it run after dispose has cleared writer.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    CaptureScreenView.isShareMode = false;
                    if (ShareDialogController.this.writer != null && ShareDialogController.this.writer.getPanelManager() != null) {
                        ShareDialogController.this.writer.getPanelManager().setPanelVisible(6, false);
                    }
                }
            });
        }
    }

    /**
     * Implements ShareMenuHost by dismissing the grid dialog built by showShareGrid.
     */
    @Override
    public final void close() {
        this.shareDialog.dismiss();
    }

    /**
     * Dismisses a showing dialog and drops the dialog and writer references. The target manager is
     * not disposed here; WriterSharePanel.dispose does that separately.
     */
    public final void dispose() {
        dismissDialog();
        this.shareDialog = null;
        this.writer = null;
    }

    /**
     * The dialog is dismissed before dispatching, so the chosen action runs with it closed. A null
     * tag is ignored and indices above 5 do nothing; only index 1 passes the tapped row view on,
     * to shareToApp.
     */
    @Override
    public final void onClick(View view) {
        this.shareDialog.dismiss();
        Integer itemIndex = (Integer) view.getTag();
        if (itemIndex != null) {
            switch (itemIndex) {
                case 0:
                    this.actionHandler.shareAsText();
                    return;
                case 1:
                    this.actionHandler.shareToApp(view);
                    return;
                case 2:
                    this.actionHandler.shareAsPicture();
                    return;
                case 3:
                    this.actionHandler.shareAsFile();
                    return;
                case 4:
                    this.actionHandler.shareByMail();
                    return;
                case 5:
                    this.actionHandler.shareBySms();
                    return;
                default:
                    return;
            }
        }
    }
}
