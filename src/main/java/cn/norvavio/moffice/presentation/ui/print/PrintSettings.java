/*
 * Holds the print options in one process-wide instance from getInstance: paper sizes, page range,
 * copies, collation and the selected page list. init adds the A4 size and reads the slide count,
 * which resetRange later restores as the end page. Paper sizes are kept in points, with helpers
 * that convert the height to EMU or give the vertical margin of a slide preview.
 */
package cn.norvavio.moffice.presentation.ui.print;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.SlideManager;

/**
 * 打印设置
 */
public final class PrintSettings 
{
    /**
     * The only supported output format, lower-cased.
     */
    public static final String[] supportedFormats = 
    {
        "PS".toLowerCase(),
    };
    
    /** The folder that printing to a file starts in. */
    public static String defaultPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 纸张尺寸
     */
    public static final class PaperSize 
    {
        int width;
        int height;
        
        public PaperSize( int width, int height) 
        {
            this.width = width;
            this.height = height;
        }
        
        /**
         * 获取纸张预览时的偏移
         */
        public int getVerticalOffset()
        {
            // w is the height a slide as wide as the paper would have, and the offset is half the
            // leftover; with A4 and an aspect ratio of 4/3, 595 gives 446 and the result is 198.
            // Math.abs keeps it non-negative when the slide is the taller.
            int w = (int) (width / SlideManager.getSlideAspectRatio());
            float offset = (height - w) / 2.0f;
            return (int)Math.abs(offset);
        }

        /** The paper height, given in points, in EMU (12700 to the point). */
        public float getHeightEmu()
        {
            // A4's 842 points give 10,693,400.
            return height * 12700f;
        }
    }
    
    private boolean initialized = false;
    
    private HashMap<String ,PaperSize> paperSizes = new HashMap<String, PrintSettings.PaperSize>();
    
    /**
     * 打印范围
     */
    public enum PageRange
    {
        AllPages,
        CurrentPages,
        AppointPages
    }
    public PageRange pageRange = PageRange.AllPages;
    private int startPage = 1;
    private int endPage = 1;
    private int totalPages;
    
    //打印份数
    private int copies = 1;
    
    //是否是分页
    private boolean collate = true;
    
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PrintSettings instance;
    private PrintSettings()
    {
        
    }
    public static PrintSettings getInstance()
    {
        if(instance == null)
        {
            instance = new PrintSettings();
        }
        return instance;
    }
    
    /**
     * Until init runs, totalPages is 0 and endPage stays 1; calling it again replaces the A4 entry
     * and rereads the slide count.
     */
    public void init()
    {
        paperSizes.put("A4", new PaperSize(595, 842));
        
        totalPages = SlideManager.getSlideCount();
        endPage = totalPages;
    }
    
    /**
     * 重置范围
     */
    public void resetRange()
    {
        // endPage becomes totalPages as last read by init.
        this.startPage = 1;
        this.endPage = totalPages;
    }

    public HashMap<String, PaperSize> getPaperSizes()
    {
        return paperSizes;
    }

    public int getTotalPages()
    {
        return totalPages;
    }

    /** The panels call the number of pages and the reset of the range by these names too. */
    public int getPageCount()
    {
        return getTotalPages();
    }

    public void resetSettings()
    {
        resetRange();
    }

    public int getStartPage()
    {
        return startPage;
    }

    public int getEndPage()
    {
        return endPage;
    }
    
    /**
     * 选择的页面列表
     */
    private ArrayList<Integer> selectedPages = new ArrayList<Integer>();

    public boolean isCollate()
    {
        return this.collate;
    }

    /**
     * Returns the field itself, so callers edit the shared selection directly.
     */
    public ArrayList<Integer> getSelectedPages()
    {
        return selectedPages;
    }
    
    public void setCollate(boolean bool)
    {
        collate = bool;
    }

    public void setCopies(int i)
    {
        copies = i;
    }
    
}
