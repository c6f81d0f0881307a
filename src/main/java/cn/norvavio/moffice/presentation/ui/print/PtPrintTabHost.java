/*
 * Builds the print tab host's content from an inflated layout holding an inner TabHost and the two
 * panels that PrintDialog reaches through the public fields.
 */
package cn.norvavio.moffice.presentation.ui.print;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TabHost;

import cn.norvavio.moffice.common.beans.print.PrintTabHost;

public class PtPrintTabHost extends PrintTabHost
{

    public PrintPreviewPanel optionsTab;
    public PrintOptionsPanel pageRangeTab;

    public PtPrintTabHost(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Both panels are created on the inflated root before the inner TabHost's setup, which a
     * TabHost found by id needs before tabs can be added.
     */
    @Override
    protected final void initContent()
    {
        inflater = LayoutInflater.from(mContext);
        rootView = inflater.inflate(2130903209, null);
        addView(rootView);
        pageRangeTab = new PrintOptionsPanel(mContext, rootView, this);
        optionsTab = new PrintPreviewPanel(mContext, rootView, this);
        
        tabHost = (TabHost) rootView.findViewById(R.id.tabhost);
        tabHost.setup();
    }

    @Override
    protected final void onPostInit()
    {
    }

}
