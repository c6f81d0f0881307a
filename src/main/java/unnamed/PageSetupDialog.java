/*
 * Full-screen page setup dialog that hosts a PageSettingView and hands the edited PageMargins to
 * its PageSetupListener when the title bar's OK is tapped. load resets the view, fills it with
 * margins and sets the size label, while show only clears the cancel flag and displays the dialog.
 * Cancel and the back key restore the view's saved state. On pad screens the page size is chosen
 * with a spinner, on phones with a label that opens a dropdown list; both paths feed
 * settingsView.setPageSize. Edits in the view mark the title bar dirty through mHandler.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.writer.beans.DialogTitleBar;
import cn.norvavio.moffice.writer.shell.pagesetting.view.MySurfaceView;
import cn.norvavio.moffice.writer.shell.pagesetting.view.PageSettingView;

import java.util.ArrayList;

public final class PageSetupDialog implements PageSetupView {
    /**
     * Created again on each tap of the phone size label and dismissed by the chosen item's
     * handler.
     */
    TrackPopupMenu dropdownPopup;
    ListView listView;
    /**
     * Bound to the looper of the thread that constructs the dialog; used for change notifications
     * and for postDelayed.
     */
    Handler mHandler;
    Context mContext;
    Dialog dialog;
    PageSettingView settingsView;
    PageSetupListener listener;
    private TextView sizeText;
    private NewSpinner spinner;
    private LinearLayout container;
    DialogTitleBar titleBar;

    public PageSetupDialog(Context context, PageSetupListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.dialog = new CustomDialog.DecorDialog(this.mContext, R.style.Dialog_Fullscreen_StatusBar);
        this.mHandler = new Handler();
        this.dialog.setContentView(R.layout.writer_document_page_setting_dialog);
        // The back key marks the view as cancelled and rolls it back to its saved state. Returning
        // false leaves the event unconsumed, so the dialog's own back handling continues.
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    settingsView.setIsCancleOrKeyBack(true);
                    settingsView.restoreSavedState();
                }
                return false;
            }
        });
        ViewGroup bodyLayout = (ViewGroup) this.dialog.findViewById(R.id.writer_document_page_setting_dialog_body);
        this.titleBar = (DialogTitleBar) this.dialog.findViewById(R.id.writer_document_page_setting_dialog_titlebar);
        this.titleBar.setTitleId(R.string.word_page_setup);
        if (null == this.settingsView) {
            this.settingsView = new PageSettingView(this.mContext);
            this.settingsView.setBackgroundResource(R.drawable.phone_writer_pagesetting_background);
        }

        this.titleBar.setOnOkListner(new View.OnClickListener() {
            @Override
            public void onClick(View btn) {
                OfficeApp.getInstance().trackEvent(mContext, "writer_pagesetup");
                // Stores the edited info as the view's original page info, then reads it again to
                // pass to the listener.
                settingsView.setOriginalPageInfo(settingsView.getPageInfo());
                PageMargins tobeapplied = settingsView.getPageInfo();
                listener.applySettings(tobeapplied);
                dialog.dismiss();
            }
        });
        this.titleBar.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View btn) {
                settingsView.setIsCancleOrKeyBack(true);
                settingsView.restoreSavedState();
                dialog.dismiss();
            }
        });
        // Return and close only dismiss the dialog; unlike cancel, they do not restore the saved
        // state.
        this.titleBar.setOnReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        this.titleBar.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        LinearLayout pageSettingLayout = new LinearLayout(this.mContext);
        pageSettingLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.LEFT));
        pageSettingLayout.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater infater = LayoutInflater.from(this.mContext);
        // Both layouts are expected to contain pagesetting_size_choose and
        // pagesetting_content_container; the size control is cast to a NewSpinner on pads and to a
        // TextView on phones.
        infater.inflate(DeviceUtil.isPadScreen() ? R.layout.writer_pagesetting_pad : R.layout.writer_pagesetting_phone, pageSettingLayout);

        if (DeviceUtil.isPadScreen()) {
            spinner = (NewSpinner) pageSettingLayout.findViewById(R.id.pagesetting_size_choose);
            spinner.setClickable(true);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this.mContext, R.layout.writer_pagesetting_spinner_item, this.settingsView.getSizeNames());
            spinner.setAdapter(adapter);
            spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions at or beyond the number of PageSizeType values produce null, which
                    // is passed to setPageSize unchanged.
                    PageSettingEnums.PageSizeType sizeType = null;
                    if (position < PageSettingEnums.PageSizeType.values().length) {
                        sizeType = PageSettingEnums.PageSizeType.values()[position];
                    }
                    settingsView.setPageSize(sizeType);
                }
            });
        } else {
            this.sizeText = (TextView) pageSettingLayout.findViewById(R.id.pagesetting_size_choose);
            this.sizeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View viewFrom) {
                    // Builds a new list and popup on every tap, with the list as wide as the label
                    // is at that moment.
                    ArrayList<String> items = settingsView.getSizeNames();
                    final TextView textViewParent = sizeText;
                    View.OnClickListener tempItemClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The adapter stores a holder on each item view. Its index is the
                            // position in the size name list and is mapped to a size type the same
                            // way as in the pad spinner.
                            DropDownAdapter.DropDownItemHolder holder = (DropDownAdapter.DropDownItemHolder) v.getTag();
                            String text = holder.textView.getText().toString();
                            sizeText.setText(text);
                            PageSettingEnums.PageSizeType sizeType = null;
                            if (holder.index < PageSettingEnums.PageSizeType.values().length) {
                                sizeType = PageSettingEnums.PageSizeType.values()[holder.index];
                            }
                            settingsView.setPageSize(sizeType);
                            dropdownPopup.dismiss();
                        }
                    };
                    listView = new ListView(viewFrom.getContext());
                    listView.setDivider(textViewParent.getResources().getDrawable(R.drawable.public_dropdown_list_seperator));
                    DropDownAdapter adapter = new DropDownAdapter(viewFrom.getContext(), items, tempItemClickListener);
                    listView.setAdapter(adapter);
                    listView.setWillNotCacheDrawing(false);
                    listView.setLayoutParams(new ViewGroup.LayoutParams(textViewParent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                    listView.setCacheColorHint(0);
                    dropdownPopup = new TrackPopupMenu(textViewParent, listView);
                    // Clears the label's selected state when the popup closes, pairing with
                    // setSelected(true) below.
                    dropdownPopup.setOnDismissListener(new DismissListener(PageSetupDialog.this, textViewParent));
                    dropdownPopup.showDropDown();
                    textViewParent.setSelected(true);
                }
            });
        }

        this.container = (LinearLayout) pageSettingLayout.findViewById(R.id.pagesetting_content_container);
        this.container.setOrientation(LinearLayout.VERTICAL);
        // The single settingsView instance is added to the layout once and reused by every load.
        this.container.addView(this.settingsView);
        bodyLayout.addView(pageSettingLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bodyLayout.setDrawingCacheEnabled(false);

        // Change callbacks are posted through mHandler, so the body redraw and the title bar's
        // dirty flag run on the handler's thread.
        this.settingsView.setOnChangedListener(new MySurfaceView.OnChangedListener() {
            @Override
            public void onChanged() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.findViewById(R.id.writer_document_page_setting_dialog_body).invalidate();
                        titleBar.setDirtyMode(true);
                    }
                });

            }
        });

    }

    @Override
    public final void show() {
        // Clears any cancel flag left from a previous session before the dialog appears.
        this.settingsView.setIsCancleOrKeyBack(false);
        this.dialog.show();
    }

    @Override
    public final void load(PageMargins margins) {
        // The size label shows the name of the view's size type, or the last entry of the size
        // name list when the view reports no size type.
        this.settingsView.reset();
        this.settingsView.initPageInfo(margins);

        PageSettingEnums.PageSizeType sizeType = this.settingsView.getPageSize();
        if (sizeType != null) {
            if (DeviceUtil.isPadScreen()) {
                this.spinner.setText(sizeType.name());
            } else {
                this.sizeText.setText(sizeType.name());
            }
        } else {
            ArrayList<String> sizeNames = this.settingsView.getSizeNames();
            if (DeviceUtil.isPadScreen()) {
                this.spinner.setText(sizeNames.get(sizeNames.size() - 1).toString());
            } else {
                this.sizeText.setText(sizeNames.get(sizeNames.size() - 1).toString());
            }
        }
        // Each load starts clean; the title bar stays out of dirty mode until the next change
        // callback.
        this.settingsView.refreshPage();
        this.titleBar.setDirtyMode(false);
    }

    @Override
    public final void postDelayed(Runnable runnable, int delay) {
        // Creates the handler if it is missing, bound to the calling thread.
        if (this.mHandler == null) {
            this.mHandler = new Handler();
        }
        this.mHandler.postDelayed(runnable, delay);
    }
}
