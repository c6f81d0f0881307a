/*
 * Keeps one shared set of pixel margins and computes the document's visible content rectangle from
 * the editor viewport size, the display mode and the screen orientation. Until init has supplied
 * an editor, getContentRect skips the computation and returns a freshly constructed LayoutRect.
 * init loads the left and right margins from dimension resources, and setMargins supplies the top
 * and bottom ones. MULTIPAGE_READ and the play-like modes ignore all margins.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;
import cn.norvavio.moffice_eng.R;

/**
 * 文档可视区域的边界范围
 */
public final class ViewportMargins {
    /** 单例模式实例. */
    private static ViewportMargins sInstance = null;

    /** 编辑器整体管理器对象. */
    private EditorController mEditor;

    /** 上边界 单位为像素px. */
    private int mTopMargin = 0;
    /** 下边界 单位为像素px. */
    private int mBottomMargin = 0;
    /** 右边界 单位为像素px. */
    private int mRightMargin = 0;
    /** 左边界 单位为像素px. */
    private int mLeftMargin = 0;

    /**
     * 私有构造函数(单例模式)
     */
    private ViewportMargins() {
        super();
    }

    /**
     * 获取本类实例(单例模式)
     * 
     * @return 单例实例
     */
    public static ViewportMargins getInstance() {
        // Created on the first call and shared afterwards; the constructor is private, so this is
        // the only way to obtain an instance.
        if (sInstance == null) {
            sInstance = new ViewportMargins();
        }
        return sInstance;
    }

    /**
     * 判断是否竖屏
     * 
     * @return true表示当前不是横屏
     */
    private boolean isPortrait() {
        // Any orientation other than landscape, including undefined values, counts as portrait.
        return Configuration.ORIENTATION_LANDSCAPE != ((View) mEditor.getView()).getContext()
                .getResources().getConfiguration().orientation;
    }

    /**
     * 获取文档内容区域
     * 
     * 去除上下左右边界之后区域
     * 
     * @return 新建的内容区域,编辑器未设置时为空区域
     */
    public final LayoutRect getContentRect(LayoutRect rectF) {
        // top stays 0 for modes that ignore margins, so their rect starts at the viewport origin.
        int top = 0;

        final LayoutRect rect = new LayoutRect();
        if (mEditor != null) {
            // 获取页面的尺寸
            int right = mEditor.getViewport().getWidth();
            int bottom = mEditor.getViewport().getHeight();
            final DisplayMode mode = mEditor.getModeController().getMode();
            int left;

            switch (mode) {
                // These modes keep right and bottom at the full viewport size, so a 1080x1920
                // viewport yields (0, 0, 1080, 1920).
                case MULTIPAGE_READ:
                    left = 0;
                    break;
                case PLAY:
                case AUTOPLAY:
                case PROJECTION:
                case FULLSCREEN:
                case LASERPEN:
                case SHAREDPLAY_CLIENT:
                case SHAREDPLAY_SERVICE:
                    left = 0;
                    break;
                // WEIBO follows the default case's rules except that mBottomMargin is never
                // subtracted.
                case WEIBO:
                    if (isPortrait()) {
                        left = 0;
                        top = mTopMargin;
                        bottom = bottom - mTopMargin - mRightMargin;
                    } else {
                        left = mLeftMargin;
                        top = mTopMargin;
                        right = right - mLeftMargin;
                        bottom = bottom - mTopMargin;
                    }
                    break;
                default:
                    // In portrait, the rect keeps its full width and its bottom is reduced by the
                    // top, right and bottom margins. For example, a 1080x1920 viewport with top
                    // 100, right 200 and bottom 150 gives (0, 100, 1080, 1470). In landscape, the
                    // left margin moves the left edge in and pulls the right edge in by the same
                    // amount: 1920x1080 with left 300, top 100 and bottom 150 gives (300, 100,
                    // 1620, 830).
                    if (isPortrait()) {
                        left = 0;
                        top = mTopMargin;
                        bottom = bottom - mTopMargin - mRightMargin - mBottomMargin;
                    } else {
                        left = mLeftMargin;
                        top = mTopMargin;
                        right = right - mLeftMargin;
                        bottom = bottom - mTopMargin - mBottomMargin;
                    }
                    break;
            }

            // The values are passed as left, top, right and bottom, so the reduced bottom value is
            // used as an edge coordinate, not as a height.
            rect.set(left, top, right, bottom);
        }
        return rect;
    }

    /**
     * 初始化
     * 
     * @param editor 编辑器整体管理器对象
     * @param pageIndex 编辑页码
     * @param pageViewWidth 页面宽度
     */
    public final void init(EditorController editor, int pageIndex, int pageViewWidth) {
        // A null editor keeps the previously stored one. The lookups below read mEditor's view, so
        // the first call needs a non-null editor.
        if (editor != null) {
            mEditor = editor;
        }
        // Each side margin is loaded only while it is still zero, so a later init does not reload
        // it. The float dimension is truncated to whole pixels.
        if (mRightMargin == 0) {
            mRightMargin = (int) ((View) mEditor.getView()).getContext()
                    .getResources().getDimension(R.dimen.phone_ppt_edit_listview_hor_height);
        }
        if (mLeftMargin == 0) {
            mLeftMargin = (int) ((View) mEditor.getView()).getContext().getResources()
                    .getDimension(R.dimen.phone_ppt_edit_listview_ver_width);
        }
    }

    /**
     * 获取上边界
     * 
     * @return 上边界
     */
    public final int getTopMargin() {
        return mTopMargin;
    }

    /**
     * 设置边界
     * 
     * @param top 上边界
     * @param bottom 下边界
     */
    public final void setMargins(final int top, final int bottom) {
        // Zero arguments are ignored, so setMargins cannot reset a margin to zero; for example,
        // setMargins(120, 0) updates only the top margin.
        if (top != 0) {
            mTopMargin = top;
        }
        if (bottom != 0) {
            mBottomMargin = bottom;
        }
    }
}
