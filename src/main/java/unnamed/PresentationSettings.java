package unnamed;

/**
 * 一组Presentation Player常用配置的集合类
 *
 */
public final class PresentationSettings {
	/**
	 * 播放自动播放时间。幻灯片自动播放时，每张幻灯片的间隔时间为3000ms。
	 */
	public static int slideDelay = 3000;

	/**
	 * 初始自动播放标志为true;
	 */
	public static boolean autoPlay = true;

	/**
	 * 默认缩放级别为1
	 */
	public static int defaultZoom = 1;

	/**
	 * 缩略图宽度
	 */
	public static int thumbnailWidth = 480;

	/**
	 * 历史页记录上限为10
	 */
	public static int maxHistory = 10;

	/**
	 * 内存cache幻灯片张数为10
	 */
	public static int maxCache = 10;

	/**
	 * cache的半径为5张幻灯片
	 */
	public static int cacheRadius = 5;

	//默认显示备注，true,标识需要显示备注信息
	public static boolean showNotes = true;
	//是否显示缩略图
	public static boolean showThumbnails = true;
	//是否显示显示工具条
	public static boolean showToolbar = true;
	// Slides around the current one are rendered to image files ahead of time; a slide show shows
	// only slides that have their file.
	public static boolean preloadSlides = true;

	/**
	 * 动画效果：显示"无"
	 */
	public static int NONE = 0;

	/**
	 * 动画效果：淡出淡入
	 */
	public static int EFFECT_ONE = 1;

	/**
	 * 动画效果：回旋
	 */
	public static int EFFECT_TWO = 2;

	/**
	 * 动画效果：溶解
	 */
	public static int EFFECT_THREE = 3;
	/**
	 * 动画效果：百页窗
	 */
	public static int EFFECT_FOUR = 4;
	/**
	 * 动画效果：随机线条
	 */
	public static int EFFECT_FIVE = 5;
	/**
	 * 动画效果：翻页
	 */
	public static int EFFECT_SIX = 6;
	/**
	 * 动画效果：封面
	 */
	public static int EFFECT_SEVEN = 7;

	/**
	 * Effect codes are consecutive ints from 0 to 9. Every field here is a non-final static, so
	 * any assignment applies to the whole process.
	 */
	public static int EFFECT_EIGHT = 8;
	/**
	 * 动画效果：抽出
	 */
	public static int EFFECT_NINE = 9;

	/**
	 * Debug output is on by default and verbose output is off.
	 */
	public static boolean debugMode = true;

	public static boolean verbose = false;


}
