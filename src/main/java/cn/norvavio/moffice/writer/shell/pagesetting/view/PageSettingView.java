/*
 * Shows a scaled preview of a page for page setup. The page is either a preset from
 * PageSettingEnums.pageSizes or the custom size held in a PageMargins. fitSize shrinks that page
 * to the view's bounds. applyPageSize, refreshPageInfo, onMeasure and onSizeChanged each repeat
 * the same fit, then push the fitted pixel size, scale and margins into the inherited drawing
 * state. getPageInfo reads that state back, turning pixels into page units through the scale.
 * initPageInfo stores the page, keeps a copy for restoreSavedState and selects the preset within
 * 10 units of it.
 */
package cn.norvavio.moffice.writer.shell.pagesetting.view;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.DensityScale;
import unnamed.PageMargins;
import unnamed.PageSettingEnums;
import unnamed.PageSettingEnums.PageSizeType;
import unnamed.WindowUtils;
import android.content.res.Configuration;

public class PageSettingView extends MySurfaceView {
    final int padding;
    private LinearLayout inflatedLayout;
    static final String TAG = PageSettingView.class.getSimpleName();
    /**
     * When true, applyPageSize still updates the page state but skips invalidate, so nothing is
     * redrawn.
     */
    private boolean cancelOnKeyBack;
    private ArrayList<String> sizeNames;
    private PageMargins pageInfo;
    /**
     * Selected preset; null means the custom size held in pageInfo is shown.
     */
    private PageSizeType pageSize;
    /**
     * This and savedPageSize are what restoreSavedState goes back to.
     */
    private PageMargins originalPageInfo;
    private PageSizeType savedPageSize;

    public PageSettingView(Context context) {
        super(context, null);
        this.padding = 80;
    }

    public PageSettingView(Context context, AttributeSet attr) {
        super(context, attr);
        this.padding = 80;
    }

    private void applyPageSize(PageSizeType size, boolean change, boolean reset) {
        this.pageSize = size;
        // Starts as the view's bounds; fitSize overwrites it with the fitted page size in pixels.
        float[] result = new float[]{(float) getWidth(), (float) getHeight()};
        float[] size2;
        if (size == null) {
            size2 = new float[2];
            size2[0] = this.pageInfo.getWidth();
            size2[1] = this.pageInfo.getHeight();
            fitSize(result, size2);
        } else {
            size2 = PageSettingEnums.pageSizes[size.ordinal()];
            fitSize(result, size2);
        }
        // Pixels per display unit of page height; for example, a fitted height of 780 for a page
        // 300 display units tall gives 2.6.
        float scale = result[1] / DensityScale.toDisplayUnits(size2[1]);
        setPageWidthAndHeight(result[0], result[1]);
        setScale(scale);
        setRealWidthAndHeight(size2[0] / 28.35f, size2[1] / 28.35f);
        // Custom sizes and resets keep pageInfo's margins; a preset instead uses its table
        // margins, entry 2 for left and right and entry 3 for top and bottom.
        if (size == null || reset) {
            setMargin(this.pageInfo.getMarginLeft(), this.pageInfo.getMarginTop(), this.pageInfo.getMarginRight(), this.pageInfo.getMarginBottom());
        } else {
            setMargin(size2[2], size2[3], size2[2], size2[3]);
        }
        reset();
        // Passing false leaves the changed flag as it was rather than clearing it.
        if (change) {
            this.changed = true;
        }
        refreshPage();
        if (!this.cancelOnKeyBack) {
            invalidate();
        }
    }

    // Fits the page into the given bounds minus an 80px border; landscape pages are fitted with the axes swapped.
    private void fitSize(float[] in, float[] pageSize) {
        boolean lessThan180 = false;
        float width;
        float height;
        if (pageSize[0] > pageSize[1]) {
            lessThan180 = true;
            width = pageSize[1];
            height = pageSize[0];
        } else {
            width = pageSize[0];
            height = pageSize[1];
        }
        // A landscape page in the landscape layout gets the whole screen width as its available
        // width, not the view's width.
        if (this.landscapeLayout && lessThan180) {
            in[0] = (float) WindowUtils.getScreenWidth(getContext());
        }
        if (lessThan180) {
            float temp = in[0];
            in[0] = in[1];
            in[1] = temp;
        }
        // Example, an upright page of 200 by 300 display units in 600 by 900 pixels: the targets
        // are 520 and 820 and the ratios 2.6 and about 2.73, so the smaller width ratio wins and
        // the result is 520 by 780.
        float dstX = in[0] - 80.0f;
        float dstY = in[1] - 80.0f;
        width = DensityScale.toDisplayUnits(width);
        height = DensityScale.toDisplayUnits(height);
        // This reassigns the local parameter, so the caller's array, which may be a shared
        // pageSizes row, is never written.
        pageSize = new float[]{dstX / width, dstY / height};
        if (pageSize[0] < pageSize[1]) {
            in[0] = dstX;
            in[1] = pageSize[0] * height;
        } else {
            in[1] = dstY;
            in[0] = width * pageSize[1];
        }
        // Turns the result back, so a landscape page fitted upright as 520 by 780 comes out as 780
        // by 520.
        if (lessThan180) {
            float in0 = in[0];
            in[0] = in[1];
            in[1] = in0;
        }
    }

    private void refreshPageInfo() {
        float[] result = new float[]{(float) getWidth(), (float) getHeight()};
        float[] size;
        if (this.pageSize == null) {
            size = new float[2];
            size[0] = this.pageInfo.getWidth();
            size[1] = this.pageInfo.getHeight();
            fitSize(result, size);
        } else {
            size = PageSettingEnums.pageSizes[this.pageSize.ordinal()];
            fitSize(result, size);
        }
        float scale = result[1] / DensityScale.toDisplayUnits(size[1]);
        setPageWidthAndHeight(result[0], result[1]);
        setScale(scale);
        setUnits(getContext().getString(R.string.cm));
        // Unlike applyPageSize, the real size and margins here always come from pageInfo, even
        // when a preset is selected.
        setRealWidthAndHeight(this.pageInfo.getWidth() / 28.35f, this.pageInfo.getHeight() / 28.35f);
        setMargin(this.pageInfo.getMarginLeft(), this.pageInfo.getMarginTop(), this.pageInfo.getMarginRight(), this.pageInfo.getMarginBottom());
    }

    public final void setPageSize(PageSizeType size) {
        this.pageSize = size;
        // In the landscape layout the measured height depends on the page size, so a new measure
        // pass is requested.
        if (this.landscapeLayout) {
            requestLayout();
        }
        applyPageSize(size, true, false);
    }

    public final void setPageInfo(PageMargins pageInfo) {
        // Compared by reference: passing the same object again, even after changing it, does
        // nothing.
        if (this.pageInfo != pageInfo) {
            this.pageInfo = pageInfo;
            refreshPageInfo();
        }
    }

    public final PageSizeType getPageSize() {
        return this.pageSize;
    }

    public final PageMargins getPageInfo() {
        reset();
        RectF rect = getMarginRect();
        // The fitted pixel size divided by the scale gives display units, which are converted back
        // to page units.
        float[] size = new float[]{DensityScale.fromDisplayUnits(this.pageWidth / this.scale), DensityScale.fromDisplayUnits(this.pageHeight / this.scale)};
        // PageMargins takes width, height, left, right, top, bottom, which differs from
        // setMargin's left, top, right, bottom order.
        return new PageMargins(size[0], size[1], rect.left, rect.right, rect.top, rect.bottom);
    }

    public final ArrayList<String> getSizeNames() {
        // Built only once: "Custom" is added only if no preset was selected at the first call, and
        // later size changes leave the cached list unchanged.
        if (this.sizeNames == null) {
            this.sizeNames = new ArrayList();
            for (int i = 0; i < PageSettingEnums.pageSizes.length; i++) {
                this.sizeNames.add(PageSizeType.values()[i].toString());
            }
            if (this.pageSize == null) {
                this.sizeNames.add("Custom");
            }
        }
        return this.sizeNames;
    }

    public final void restoreSavedState() {
        setPageInfo(this.originalPageInfo);
        // reset true restores pageInfo's margins even for a preset, and change false leaves the
        // changed flag alone; setPageInfo refreshes only if originalPageInfo is a different object
        // from pageInfo.
        applyPageSize(this.savedPageSize, false, true);
    }

    public final void initPageInfo(PageMargins pageinfo) {
        this.pageInfo = pageinfo;
        this.originalPageInfo = new PageMargins(pageinfo);
        refreshPageInfo();
        this.inflatedLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.pagesetting_portrait_layout, null);
        for (int i = 0; i < PageSettingEnums.pageSizes.length; i++) {
            // The first preset whose width and height both lie within 10 units of the page is
            // selected; if none matches, pageSize keeps its earlier value.
            if (Math.abs(this.pageInfo.getWidth() - PageSettingEnums.pageSizes[i][0]) <= 10.0f && Math.abs(this.pageInfo.getHeight() - PageSettingEnums.pageSizes[i][1]) <= 10.0f) {
                this.pageSize = PageSizeType.values()[i];
                break;
            }
        }
        this.savedPageSize = this.pageSize;
    }

    public final void setOriginalPageInfo(PageMargins originalInfo) {
        this.originalPageInfo = originalInfo;
        // Also snapshots the current preset as the one to restore.
        this.savedPageSize = this.pageSize;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int widthSize;
        // Only landscape on a large screen
        // gets the page-shaped layout.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE || !WindowUtils.isTablet(getContext())) {
            this.landscapeLayout = false;
            widthSize = View.MeasureSpec.getSize(widthSpec);
            setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getSize(heightSpec));
        } else {
            this.landscapeLayout = true;
            widthSize = View.MeasureSpec.getSize(widthSpec);
            // The view first takes 80% of the screen height, then shrinks to the fitted page
            // height; when no preset is chosen this reads pageInfo, so pageInfo must already be
            // set.
            int h = (int) (WindowUtils.getScreenHeight(getContext()) * 0.8d);
            setMeasuredDimension(widthSize, h);
            float[] result = new float[]{(float) widthSize, (float) h};
            float[] size;
            if (this.pageSize == null) {
                size = new float[2];
                size[0] = this.pageInfo.getWidth();
                size[1] = this.pageInfo.getHeight();
                fitSize(result, size);
            } else {
                size = PageSettingEnums.pageSizes[this.pageSize.ordinal()];
                fitSize(result, size);
            }
            setMeasuredDimension(widthSize, (int) result[1]);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Skips zero sizes and any resize before a page has been set.
        if (w > 0 && h > 0 && this.pageInfo != null) {
            // The margins are read before the scale changes and set back afterwards, so they
            // survive the resize.
            RectF rect = getMarginRect();
            float[] result = new float[]{(float) w, (float) h};
            float[] size;
            float scale;
            if (this.pageSize == null) {
                size = new float[2];
                size[0] = this.pageInfo.getWidth();
                size[1] = this.pageInfo.getHeight();
                fitSize(result, size);
                setPageWidthAndHeight(result[0], result[1]);
                scale = result[1] / DensityScale.toDisplayUnits(size[1]);
                setScale(scale);
            } else {
                size = PageSettingEnums.pageSizes[this.pageSize.ordinal()];
                fitSize(result, size);
                setPageWidthAndHeight(result[0], result[1]);
                scale = result[1] / DensityScale.toDisplayUnits(size[1]);
                setScale(scale);
            }
            setMargin(rect.left, rect.top, rect.right, rect.bottom);
            refreshPage();
            reset();
        }
    }

    public void setIsCancleOrKeyBack(boolean isCancle) {
        this.cancelOnKeyBack = isCancle;
    }
}
