package cn.norvavio.moffice.writer.shell.phone_edittool.font;

import cn.norvavio.moffice_eng.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.common.beans.phone.apptoolbar.BackTitleBar;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.shell.font.name.FontNameView;

import unnamed.EditorRedrawer;
import unnamed.PanelViews;

/**
 * The phone's font name sub-panel: a title bar over the list of font names; a tap gives the
 * selection that font.
 */
public final class PhoneFontNameView implements PanelViews, EditorRedrawer {

    /** Told around a sign-in that the list asks for, while the keyboard may show. */
    public interface LoginListener {
        void onLoginStart();

        void onLoginEnd();
    }

    private final View rootView;
    private final ViewGroup contentView;
    private final BackTitleBar titleBar;
    private final FontNameView nameList;
    private LoginListener loginListener;

    public PhoneFontNameView(Writer writer) {
        rootView = LayoutInflater.from(writer).inflate(R.layout.phone_writer_panel_phone, null);
        contentView = (ViewGroup) rootView.findViewById(R.id.panel_container_v);
        titleBar = (BackTitleBar) rootView.findViewById(R.id.phone_panel_title_bar);
        titleBar.getHideButton().setVisibility(View.VISIBLE);
        nameList = new FontNameView(writer);
        contentView.addView(nameList);
    }

    public final void setBackListener(View.OnClickListener listener) {
        titleBar.setOnBackClickListener(listener);
    }

    public final void setHideBtnListener(View.OnClickListener listener) {
        titleBar.setOnHideClickListener(listener);
    }

    /** The list offers only the names it holds, so no sign-in starts; the listener is kept for one. */
    public final void setOnLoginBefore(LoginListener listener) {
        loginListener = listener;
    }

    public final void setCurrFontName(String name) {
        nameList.setCurrFontName(name);
    }

    public final void updateFontList() {
        nameList.refresh();
    }

    @Override
    public final void redraw() {
        nameList.refresh();
    }

    @Override
    public final View getContentView() {
        return contentView;
    }

    @Override
    public final View getHeaderView() {
        return titleBar;
    }

    @Override
    public final View getFooterView() {
        return rootView;
    }

    @Override
    public final void onAttached() {
        nameList.setSelection(0);
    }

    @Override
    public final void onDetached() {
    }
}
