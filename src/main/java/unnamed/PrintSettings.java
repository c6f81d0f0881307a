package unnamed;

/**
 * 打印设置块
 */
public final class PrintSettings {
    
    /**
     * 获取第一个工作表的索引
     * @return (int) 索引
     */
    public final int getFirstSheetIndex() {
        return firstSheetIndex;
    }
    
    /**
     * 设置第一个工作表的索引
     * @param index (int) 索引
     */
    public final void setFirstSheetIndex(int index) {
        firstSheetIndex = index;
    }
    
    /**
     * 构造方法
     */
    public PrintSettings() {
        // Defaults used when nothing is read from a stream. 0x3A5C and 0x23BE are below 0x7FFF, so
        // the short casts keep their values.
        windowX = 0x168;
        windowY = 0x10e;
        windowWidth = (short)0x3A5C;
        windowHeight = (short)0x23BE;
        tabRatio = 0x38;
        firstVisibleTab = 0x258;
        firstSheetIndex = 0;
        activeTabIndex = 0;
    }
    
    /**
     * 构造方法
     * @param stream 二进制流
     */
    public PrintSettings(BinaryStream stream) {
        // 水平位置
        windowX = stream.getWindowX();
        // 垂直位置
        windowY = stream.getWindowY();
        // 水平尺寸
        windowWidth = stream.getWindowWidth();
        // 垂直尺寸
        windowHeight = stream.getWindowHeight();
        // 选项卡比率
        tabRatio = stream.getTabRatio();
        // 第一个选项卡
        firstVisibleTab = stream.getFirstVisibleTab();
        // 第一个工作表的索引
        firstSheetIndex = stream.getFirstSheetIndex();
        // 活动工作表索引
        activeTabIndex = stream.getActiveTabIndex();
    }
    
    /**
     * 将设置写入流中
     * @param stream 二进制流
     */
    public final void writeTo(BinaryStream stream) {
        // 水平位置
        stream.setWindowX(windowX);
        // 垂直位置
        stream.setWindowY(windowY);
        // 水平尺寸
        stream.setWindowWidth(windowWidth);
        // 垂直尺寸
        stream.setWindowHeight(windowHeight);
        // 选项卡比率
        stream.setTabRatio(tabRatio);
        // 第一个选项卡
        stream.setFirstVisibleTab(firstVisibleTab);
        // 第一个工作表的索引
        stream.setFirstSheetIndex(firstSheetIndex);
        // 活动工作表索引
        stream.setActiveTabIndex(activeTabIndex);
    }
    
    /**
     * Fields are package-private. writeTo writes them in the same order the stream constructor
     * reads them, so a new field must be added to both.
     */
    short windowX;                      ///< 水平位置
    short windowY;                      ///< 垂直位置
    short windowWidth;                  ///< 水平尺寸
    short windowHeight;                 ///< 垂直尺寸
    short tabRatio;                     ///< 选项卡比率
    short firstVisibleTab;              ///< 第一个选项卡
    int firstSheetIndex;            ///< 第一个工作表的索引
    int activeTabIndex;             ///< 活动工作表索引
    private static final Font defaultFont = FontFactory.createFont(32) ;    ///< 默认字体
}
