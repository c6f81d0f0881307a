/*
 * Builds the Writer background panel: eight preset color blocks, a reset item, a custom color
 * picker dialog and a picture chooser. Each of them applies its result directly to the document
 * through BackgroundUtil and then redraws. The host dialog given to setDialog is dismissed while a
 * secondary dialog is open and shown again if that dialog is cancelled. selectColor keeps the
 * reset item, the preset blocks, the ribbon picker and its check block in line with a given color.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.color.CheckBlockView;
import cn.norvavio.moffice.common.beans.color.PickerViewBase;
import cn.norvavio.moffice.common.beans.color.RibbonPickerView;
import cn.norvavio.moffice.writer.Writer;

import java.io.File;

public final class BackgroundPanel extends ColorPanelBase {
    /**
     * Eight entries, as many as the ids in pickerIds.
     */
    private static final int presetColors[] = new int[]{
            0xff000000, 0xffDDD8C2, 0xfffe0000, 0xffffc000,
            0xff92D14F, 0xff236EEB, 0xff01B0F1, 0xff7030A0};
    private static int pickerIds[] = null;
    public static final File cacheDir = new File(OfficeApp.getInstance().cachePath);
    final String[] imageExtensions = new String[]{"jpg", "jpeg", "jpe", "png", "bmp", "emf", "wmf", "gif"};
    private Writer writer = null;
    private Dialog dialog = null;
    protected RibbonPickerView ribbonPicker = null;
    protected CheckBlockView checkBlock = null;
    private View backgroundItem = null;
    public BackgroundPanel(final Writer writer) {
        this.writer = writer;
        // The id table is static and filled by the first instance; later instances reuse it.
        if (pickerIds == null)
            pickerIds = new int[]{
                    R.id.backgroud_black, R.id.backgroud_red, R.id.backgroud_yellow, R.id.backgroud_orange,
                    R.id.backgroud_light_green, R.id.backgroud_sky_blue, R.id.backgroud_green, R.id.backgroud_purple};
        final View rootView = LayoutInflater.from(writer).inflate(R.layout.writer_background_panel, null);
        super.setViews(rootView, pickerIds);
        setColors(presetColors);

        backgroundItem = rootView.findViewById(R.id.backgroud_background);
        backgroundItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // dialog is used here without a null check, so setDialog must have been called
                // before this item is tapped.
                dialog.dismiss();
                OfficeApp.getInstance().trackEvent(writer, "writer_background");
                BackgroundUtil.clearBackground(writer.getDocument());
                writer.redraw();
                // -2 stands for the plain (no) background
                selectColor(-2);
            }
        });

        // ribbon picker
        final View pickerLayout = LayoutInflater.from(writer).inflate(R.layout.writer_doc_background_picker_panel, null);
        // The picker layout is inflated once per panel and reused by every custom color dialog
        // opened below.
        checkBlock = (CheckBlockView) pickerLayout.findViewById(R.id.writer_doc_background_picker_checkblock);
        ribbonPicker = (RibbonPickerView) pickerLayout.findViewById(R.id.writer_doc_background_ribbon_picker);

        rootView.findViewById(R.id.backgroud_more_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A new dialog is created on each tap, but the picker views inside it are shared.
                final CustomDialog ribbonPickerDialog = new CustomDialog(v.getContext(), CustomDialog.IconType.none);
                ribbonPickerDialog.setTitleById(R.string.public_background);
                ribbonPickerDialog.clearCustomPanelPadding();
                // Buttons do not dismiss the dialog by themselves, so each handler below dismisses
                // it explicitly.
                ribbonPickerDialog.setDismissOnButtonClick(false);
                ribbonPickerDialog.setNegativeButton(R.string.public_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Cancelling goes back to the host dialog, which was dismissed
                                // when the picker opened.
                                dialog.dismiss();
                                if (BackgroundPanel.this.dialog != null)
                                    BackgroundPanel.this.dialog.show();
                            }
                        });
                ribbonPickerDialog.setPositiveButton(R.string.public_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                OfficeApp.getInstance().trackEvent(writer, "writer_background");
                                dialog.dismiss();
                                // An unset check block color (0) becomes 0xff000000, and any other
                                // color keeps only its RGB bits; for example, 0xFF236EEB becomes
                                // 0x00236EEB. After a confirmed color the host dialog is not
                                // reopened.
                                int color = checkBlock.getColor();
                                if (color == 0) {
                                    color = 0xff000000;
                                } else {
                                    color = 0x00ffffff & color;
                                }
                                BackgroundUtil.setBackgroundColor(writer.getDocument(), color);
                                writer.redraw();
                            }
                        });
                ribbonPickerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (KeyEvent.KEYCODE_BACK == keyCode) {
                            dialog.dismiss();
                            if (BackgroundPanel.this.dialog != null) {
                                BackgroundPanel.this.dialog.show();
                            }
                        }
                        // Returning false leaves the key event unconsumed, so the dialog's default
                        // key handling still runs.
                        return false;
                    }
                });
                // The shared layout may still be inside the previous dialog's container, and a
                // view that has a parent cannot be added again, so that parent is emptied first.
                if (pickerLayout.getParent() != null && pickerLayout.getParent() instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) pickerLayout.getParent();
                    vg.removeAllViews();
                }
                ribbonPickerDialog.setContent(pickerLayout);

                // Each pick is reported to the base class and shown in the check block, which is
                // left unchecked.
                ribbonPicker.setOnPickListener(new PickerViewBase.OnPickListener() {
                    @Override
                    public final void onPick(int paramInt) {
                        notifyPicked(paramInt);
                        checkBlock.setColor(paramInt);
                        checkBlock.setChecked(false);
                    }
                });

                // The host dialog is hidden while the picker is open; cancel and the back key
                // reopen it.
                ribbonPickerDialog.show();
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        rootView.findViewById(R.id.backgroud_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // A picked image replaces the background and redraws the document; cancelling
                // reopens the host dialog instead.
                new PicInsertDialog(writer, new PicInsertCallback() {
                    @Override
                    public PicInsertCallback.PicInsertTarget getInsertPicTarget() {
                        return PicInsertCallback.PicInsertTarget.BACKGROUND;
                    }

                    @Override
                    public void onPicPicked(String path) {
                        OfficeApp.getInstance().trackEvent(writer, "writer_background_picturefill");
                        BackgroundUtil.setBackgroundPicture(writer.getDocument(), path);
                        writer.redraw();
                    }

                    @Override
                    public void onCancel() {
                        if (dialog != null) {
                            dialog.show();
                        }
                    }

                }).showInsertMenu();
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    /**
     * The reset item requires a dialog to be set here first; the other handlers allow it to be
     * null.
     */
    public final void setDialog(Dialog newDialog) {
        this.dialog = newDialog;
    }

    @Override
    public final boolean selectColor(int color) {
        if (color == -2) {
            backgroundItem.setSelected(true);
        } else {
            backgroundItem.setSelected(false);
        }
        boolean ret = super.selectColor(color);
        checkBlock.setColor(color);
        if (!ret) {
            if (ribbonPicker.selectColor(color)) {
                checkBlock.setChecked(true);
            }
        } else {
            checkBlock.setChecked(false);
            ribbonPicker.selectColor(color);
        }
        return true;
    }

    /**
     * Only CheckBlockView clicks have an effect: the block's color goes to notifyColor with false,
     * and that block becomes the checked one. Clicks on other views are ignored.
     */
    public final void onClick(View v) {
        CheckBlockView checkBox = null;
        if (v instanceof CheckBlockView) {
            checkBox = (CheckBlockView) v;
        }
        if (null != checkBox) {
            notifyColor(checkBox.getColor(), false);
            setCheckedBlock(checkBox);
        }
    }
}
