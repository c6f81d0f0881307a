/*
 * Coordinates one static presentation session, its bitmap renderer and a list of per-slide
 * SlideInfo records whose positions mirror slide indices. The session is built lazily from
 * template assets; openPresentation or createNewFile then replaces the renderer, and
 * initSlideInfos reads the slide size and appends one record per slide. The width-based render
 * calls derive a height from the slide aspect ratio and go through loadSlideBitmap, which waits
 * for the renderer task. Insert, remove and move keep the records aligned, marking shifted slides
 * dirty and deleting their cached image files under the document's cache path.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.graphics.Bitmap;
import android.util.Log;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.AppConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * 一系列关于幻灯片或者 {@link PresentationSession} 的操作
 */
public final class SlideManager {

	/** 当前幻灯片的大小 */
	private static Size slideSize = null;
	/** 幻灯片信息  */
	private static ArrayList<SlideInfo> slideInfos = new ArrayList<SlideInfo>();

	/** 读取和储存文件 */
	private static PresentationSession presentation;

	/** 渲染器*/
	private static SlideBitmapRenderer renderer;

	/**
	 * 保存幻灯片.
	 * @param authorName 作者名字
	 * @param fileLastMod 上次修改时间
	 * @return 保存是否成功
	 */
	public static boolean saveSlides(String authorName, String fileLastMod) {
		// The state is switched to STATE_SAVING first and restored from getPreviousState on every
		// path, including the early return and any caught error, so the player goes back to the
		// state it had before saving.
		PresentationState.setState(PresentationState.STATE_SAVING);
		boolean result = false;
		try {
			presentation.setSaveTitle(authorName);
			presentation.setSaveSubject(fileLastMod);

			// If a save is already running, nothing is written and false is returned, although the
			// title and subject have already been set.
			if (presentation.isSaveInProgress()) {
				Log.d("SlidesInfo", "jdoe_save in slidesinfo");
				PresentationState.setState(PresentationState.getPreviousState());
				return result;
			}
			// Any failure from the session is caught below and logged, so the method returns false
			// instead of throwing.
			result = presentation.save();
		} catch (Throwable t) {
			t.printStackTrace();
			Log.e("SlidesInfo", t.toString());
		}

		PresentationState.setState(PresentationState.getPreviousState());
		return result;
	}

	/**
	 * 返回{@link PresentationSession}
	 * @return PresentationSession
	 */
	public static PresentationSession getPresentation() {
		return presentation;
	}

	/**
	 * 关闭当前Presentation文件
	 */
	public static void closePresentation() {
		// Needs an open session, since a null presentation throws here; endOpenFile checks first.
		// Clearing the field makes the next open or new file rebuild the session through
		// initPresentation.
		presentation.close();
		presentation.recycle();
		presentation = null;
	}

	/**
	 * Ends an open that failed: the half-opened presentation, if any, is closed.
	 */
	public static void endOpenFile() {
		if (presentation != null) {
			closePresentation();
		}
	}

	/**
	 * 创建PresentationSession
	 */
	private static void initPresentation() {
		// The platform environment and source factory are installed as global settings first; the
		// session itself is constructed last, after the template paths and placeholder texts are
		// set.
		PlatformEnvironment.setInstance(new AndroidEnvironment(OfficeApp.getInstance().getApplicationContext(),
				OfficeApp.getInstance().getTempRoot(),
				OfficeApp.getInstance().getBackupPath("")));
		SourceBuilder.setSourceFactory(new AssetSourceFactory());
		// The template is looked up under the current style; if that asset is missing, the default
		// style folder is used instead.
		String pxmlPath = FileUtil.format("template/%s/DocumentTemplate.xml",
				new Object[]{AndroidStyles.currentStyle});
		if (OfficeApp.getInstance().findAsset(pxmlPath) == null) {
			pxmlPath = FileUtil.format("template/%s/DocumentTemplate.xml", new Object[]{"default"});
		}

		// Keeps everything up to and including the last separator and appends ppt/: with '/' as
		// separator, template/default/DocumentTemplate.xml becomes template/default/ppt/.
		String basePath = pxmlPath.substring(0, pxmlPath.lastIndexOf(File.separator) + 1) + "ppt/";
		AssetSource asset = new SourceBuilder()
		.setBlankPptxPath(basePath + "blank.pptx")
		.setSlideLayoutsPath(basePath + "defaultSlideLayouts.zip")
		.setNoteMastersPath(basePath + "noteMasters.zip")
		.setThemeNotePath(basePath + "theme-note.zip").build();
		// Localized resource strings become the title, subtitle and text placeholder texts held by
		// ShapeFactory.
		ShapeFactory.setTitlePlaceholder(AppConfig.context.getResources()
				.getString(R.string.public_ppt_template_new_pptX));
		ShapeFactory.setSubtitlePlaceholder(AppConfig.context.getResources()
				.getString(R.string.public_ppt_template_sel_title));
		ShapeFactory.setTextPlaceholder(AppConfig.context.getResources()
				.getString(R.string.public_ppt_template_new_pptX_no_title));
		presentation = new PresentationSession(asset);
	}

	/**
	 * 返回当前幻灯片的宽高比。
	 * @return 当前幻灯片的宽高比
	 */
	public static float getSlideAspectRatio() {
		// Uses the size read in initSlideInfos; because slideSize starts null, calling this before
		// then throws.
		return slideSize.getWidth() / slideSize.getHeight();
	}

	/**
	 * 返回幻灯片总页数。
	 * @return 幻灯片页数
	 */
	public static int getSlideCount() {
		return presentation.getPptDocument().getSlideCount();
	}

	/**
	 * 从Presentation读取幻灯片的文本信息并显示。
	 */
	public final static void initSlideInfos() {
		// The session is built on first use, but the renderer must already exist from
		// openPresentation or createNewFile, since it is used next without a check.
		if (presentation == null) {
			initPresentation();
		}

		presentation.refreshDocument();

		// Slide 0's key is made before the render configuration is read; that configuration
		// supplies the slide size used by the later size and render calls.
		renderer.makeSlideKey(0);
		slideSize = renderer.getRenderConfig();

		// One new record per slide is appended to whatever the list already holds; the list is
		// cleared only when openPresentation or createNewFile replaces an existing renderer.
		for (int i = 0; i < getSlideCount(); i++) {
			SlideInfo slideInfo = new SlideInfo();
			slideInfos.add(slideInfo);
		}
	}

	/**
	 * 判断是否只读
	 */
	public static boolean isReadOnly() {
		// Decided solely by whether the session's getSlideCount equals 1.
		return presentation.getSlideCount() == 1;
	}

	/**
	 * 判断playerlya是否已加锁;
	 * @return true: 已加锁
	 */
	public static boolean isLocked() {
		// Reports the session's isReady result as the lock state.
		return presentation.isReady();
	}

	/**
	 * 返回当前幻灯片的id。
	 * @return 当前幻灯片的id值
	 */
	public static int getCurrentSlideId() {
		return presentation.getPptDocument().getCurrentSlide().ID();
	}

	/**
	 *取消选择
	 *
	 */
	public static void resetSelection() {
		presentation.getPptDocument().clearSelection();
	}

	/**
	 * 获取幻灯片bitmap;
	 * @return SlideBitmap
	 */
	public static Bitmap drawSlideBitmap(SlideBitmap sldBmp, int index,
			int slideId, int width, int height) {
		// The whole slide, from origin 0,0 at its stored size, is mapped onto width by height
		// pixels in sldBmp's existing bitmap, and that same bitmap object is returned.
		renderer.renderLayoutBitmap(sldBmp.getBitmap(), index, slideId, 0.0F, 0.0F,
				slideSize.getWidth(), slideSize.getHeight(), width, height,
				true, true, true, true, false);
		return sldBmp.getBitmap();
	}

	/**
	 *
	 * 设置显示幻灯片位图，根据其他条件利用 {@link SlideBitmapRenderer} 进行渲染
	 * @param dstSldbmp 返回是的SlideBitmap;
	 * @param slideIndex 第几张;
	 * @param x 抽样左边界
	 * @param y 抽样上边界
	 * @param widthLimit 宽度最大值
	 * @param heightLimit 高度最大值
	 * @param forceRender 是否真实渲染
	 * @param renderTransparent 是否渲染透明
	 * @param smoothEdge 边界是否平滑性
	 * @param highQualityImages 是否高质量
	 * @param priority 优先级别
	 * @return 返回更新后的SlideBitmap
	 */
	private static SlideBitmap loadSlideBitmap(SlideBitmap dstSldbmp,
			int slideIndex, float x, float y, int widthLimit, int heightLimit,
			boolean forceRender, boolean renderTransparent, boolean smoothEdge,
			boolean highQualityImages, TaskPriority priority, Bitmap.Config config) {
		String mmsmmsmms =
			"enter getSldBmp ,sldieindex:" + slideIndex + " priority :"
			+ priority;
		SlideBitmap sldbmp = dstSldbmp;
		try {
			long handle;
			// A plain slide key is used when rendering is forced or edges are not smoothed;
			// otherwise the resolved key is used.
			if (forceRender || !smoothEdge) {
				handle = renderer.makeSlideKey(slideIndex);
			} else {
				handle = renderer.makeResolvedKey(slideIndex);
			}

			// The reference handle is always the plain slide key, whichever handle was chosen
			// above.
			long refhandle = renderer.makeSlideKey(slideIndex);
			// With no destination passed, memory for a widthLimit by heightLimit bitmap of the
			// given config is first reserved with BitmapMemoryManager and then a new bitmap is
			// created; otherwise the caller's bitmap is drawn over and reused.
			if (sldbmp == null) {
				BitmapMemoryManager.getInstance().allocate(
					BitmapFactoryUtil.getByteCount(config, widthLimit, heightLimit));
				sldbmp = SlideBitmap.createBitmap(widthLimit, heightLimit, config);
			}
			Log.i("asmith", "getSldBmp handle:" + handle + "  refhandle:" + refhandle);
			// waitForFinish blocks the calling thread until the renderer task completes.
			renderer.renderSlideBitmap(sldbmp.getBitmap(), handle,
					refhandle, x, y, slideSize.getWidth(),
					slideSize.getHeight(), widthLimit, heightLimit, forceRender,
					renderTransparent, smoothEdge, highQualityImages, false, null,priority).waitForFinish();

			if (sldbmp.getBitmap() == null) {
				Log.i("asmith", "task.waitingForFinish() return null");
			}
			// Size and index are recorded only when rendering did not throw; on a throw the
			// caller's object, a newly created one, or null is still returned.
			sldbmp.setWidth(widthLimit);
			sldbmp.setHeight(heightLimit);
			sldbmp.setSlideIndex(slideIndex);
		} catch (Throwable t) {
			t.printStackTrace();
			Log.e("SlidesInfo", t.toString());
		}
		String mmsmmsmms_1 = "exit getSldBmp" + slideIndex;
		// A null result is only logged, so callers must check both the returned object and its
		// bitmap.
		if (sldbmp == null || sldbmp.getBitmap() == null) {
			Log.i("slidesinfo:", "get null sld bmp ");
		}
		return sldbmp;
	}

	/**
	 * 获取幻灯片Bitmap. <br>
	 * 按照指定宽等比缩放
	 * @return 幻灯片位图
	 */
	public static SlideBitmap getSlideBitmapByScale(SlideBitmap sldBmp,
			int slideIndex, int width, int scaleX, boolean forceRender,
			boolean renderTransparent, boolean smoothEdge,
			boolean highQualityImages, TaskPriority priority,
			Bitmap.Config config) {
		// Height follows from width and the aspect ratio, truncated to int: width 800 at ratio 1.6
		// gives 500.
		int height = (int) (width / getSlideAspectRatio());
		// scale is the computed height passed through emuToPixelX and divided by the slide height;
		// the y origin handed on is scaleX divided by scale twice, with x fixed at 0.
		float scale = UnitConverter.emuToPixelX(height) / slideSize.getHeight();
		slideSize.getWidth();
		slideSize.getHeight();
		return loadSlideBitmap(sldBmp, slideIndex, 0, scaleX / scale / scale,
				width, height, forceRender, renderTransparent,
				smoothEdge, highQualityImages, priority, config);
	}

	/**
	 * 获取幻灯片bitmap;
	 * @return SlideBitmap
	 */
	public static SlideBitmap getSlideBitmapByWidth(SlideBitmap sldBmp,
			int slideIndex, int width, boolean forceRender,
			boolean renderTransparent, boolean smoothEdge,
			boolean highQualityImages, TaskPriority priority,
			Bitmap.Config config) {
		// Same height rule as the scaled variant, but the region starts at 0,0: width 1024 at
		// ratio 1.6 gives height 640.
		int height = (int) (width / getSlideAspectRatio());
		float x = 0;
		float y = 0;
		slideSize.getWidth();
		slideSize.getHeight();
		return loadSlideBitmap(sldBmp, slideIndex, x, y, width, height,
				forceRender, renderTransparent, smoothEdge, highQualityImages,
				priority, config);
	}

	/**
	 * 设置指定幻灯片的过渡动画。
	 * 把幻灯片的动画设置到SlideInfo中
	 * @param index 幻灯片的索引值
	 * @param transition 动画
	 */
	public static void setSlideTransition(int index, SlideTransition transition) {
		// Out-of-range indices are ignored, because getSlideInfo returns null for them.
		SlideInfo slide = getSlideInfo(index);
		if (slide != null) {
			slide.effect = transition;
		}
	}
	/**
	 * 移动幻灯片。
	 * @param fromIndex 移动前幻灯片的索引值
	 * @param toIndex 移动后幻灯片的索引值
	 */
	public static boolean moveSlide(int fromIndex, int toIndex) {
		// The record is fetched before the equality check, so an out-of-range fromIndex throws
		// even when both indices match.
		SlideInfo slide = slideInfos.get(fromIndex);

		// Returns true only when nothing moves; every actual move ends by returning false.
		if (fromIndex == toIndex) {
			return true;
		}

		// Cached images are deleted as recentPath/index, one file for each slide position whose
		// content changes.
		String recentPath =
			PathUtil.getCachePath(presentation.getPptDocument().getFilePath());

		// Moving toward the front: the record is inserted at toIndex, which shifts the rest right,
		// and its old copy, now at fromIndex + 1, is removed. Moving 3 to 1 in [a,b,c,d] gives
		// [a,d,b,c].
		if (fromIndex > toIndex) {
			// At the front, the first record is duplicated, the old copy removed and slot 0
			// overwritten, which gives the same order as a plain insert: moving 2 to 0 in [a,b,c]
			// yields [c,a,b].
			if (toIndex == 0) {
				SlideInfo firstSlide = slideInfos.get(0);
				slideInfos.add(0, firstSlide);
				slideInfos.remove(fromIndex + 1);
				slideInfos.set(0, slide);
			} else {
				slideInfos.add(toIndex, slide);
				slideInfos.remove(fromIndex + 1);
			}
			// The indices are swapped so the loop runs from the new, lower position up to the old
			// one inclusive, marking each record dirty and rendered and deleting its cached file.
			int tmp = toIndex;
			toIndex = fromIndex;
			fromIndex = tmp;
			setSlideRendered(fromIndex, true);
			SlideInfo fromSlide = slideInfos.get(fromIndex);
			while (fromIndex <= toIndex) {
				SlideInfo slideTemp = slideInfos.get(fromIndex);
				slideTemp.dirty = true;
				slideTemp.rendered = true;
				FileUtil.delete(recentPath + "/"
						+ String.valueOf(fromIndex));
				fromIndex = fromIndex + 1;
			}
		} else {
			// Moving toward the back: the insert happens before the removal, so the record lands
			// one slot before toIndex. Moving 0 to 2 in [a,b,c] gives [a,b,a,c], then [b,a,c]. The
			// loop then covers fromIndex up to but excluding toIndex.
			slideInfos.add(toIndex, slide);
			slideInfos.remove(fromIndex);
			setSlideRendered(fromIndex, true);
			SlideInfo fromSlide = slideInfos.get(fromIndex);
			while (fromIndex < toIndex) {
				SlideInfo slideTemp = slideInfos.get(fromIndex);
				slideTemp.dirty = true;
				slideTemp.rendered = true;
				FileUtil.delete(recentPath + "/"
						+ String.valueOf(fromIndex));
				fromIndex = fromIndex + 1;
			}
		}

		return false;
	}




	/**
	 *
	 * @param id 占位符id
	 * @param index 幻灯片的索引值
	 * @return 占位符文本
	 */
	public static String getSlideTitle(int id, int index) {
		// The session call takes the slide index first and the placeholder id second, the reverse
		// of this method's parameter order.
		return presentation.getPptDocument().getPlaceholderText(index, id);
	}

	/**
	 * 获取幻灯片指定幻灯片bitmap;
	 * @return SlideBitmap
	 */
	public static SlideBitmap getSlideThumbnail(SlideBitmap sldBmp,
			int index, int width, TaskPriority priority, Bitmap.Config config) {
		// Always renders forced, transparent, smoothed and high quality from origin 0,0; because
		// forceRender is true, loadSlideBitmap uses the plain slide key.
		int height = (int) (width / getSlideAspectRatio());
		slideSize.getWidth();
		slideSize.getHeight();
		return loadSlideBitmap(sldBmp, index, 0, 0, width, height, true, true,
				true, true, priority, config);
	}

	/**
	 * 新建文件
	 * @return true:操作成功
	 */
	public static boolean createNewFile() {
		// Slide records are cleared only when a renderer already exists; a new renderer is always
		// made over the session, which is built first if absent. The result is always true.
		if (renderer != null) {
			slideInfos.clear();
			renderer = null;
		}
		if (presentation == null) {
			initPresentation();
		}
		renderer = new SlideBitmapRenderer(presentation);

		return true;
	}

	/**
	 * 是否能打开指定文件
	 * @return true:可以打开
	 */
	public static boolean canOpenFile(String filePath) {
		// Answered entirely by the session's hasPage for this path.
		return presentation.hasPage(filePath);
	}

	/**
	 * 是否能保存指定文件
	 * @return true:可以保存
	 */
	public static boolean canSaveFile(String filePath) {
		// Answered entirely by the session's hasNoteText for this path.
		return presentation.hasNoteText(filePath);
	}

	/**
	 * 设置第index页幻灯片渲染状态;
	 */
	public static void setSlideRendered(int index, boolean rendered) {
		SlideInfo slide = getSlideInfo(index);
		if (slide != null) {
			slide.rendered = rendered;
		}
	}

	/**
	 * 返回第index张Slide是否有存储名字
	 * @param index 幻灯片索引
	 * @return bool
	 */
	public static boolean hasFileName(int index) {
		// False both for a bad index and for a slide whose name is still null.
		SlideInfo slide = getSlideInfo(index);
		return slide != null && slide.fileName != null;
	}

	/**
	 * 返回第index张Slide是否改动过
	 * @param index 幻灯片索引
	 * @return bool
	 */
	public static boolean isSlideDirty(int index) {
		SlideInfo slide = getSlideInfo(index);
		return slide != null ? slide.dirty : false;
	}

	/**
	 * 返回第index张Slide是否已渲染
	 * @param index 幻灯片索引
	 * @return bool
	 */
	public static boolean isSlideRendered(int index) {
		SlideInfo slide = getSlideInfo(index);
		return slide != null ? slide.rendered : false;
	}

	/**
	 * 获取第index张幻灯片信息;
	 * @return SlideInfo对象,若index有问题则返回null; 若存在则返回相应的SlideInfo对象;
	 */
	public static SlideInfo getSlideInfo(int index) {
		// Null for an empty list and for any index outside 0..size-1. The setters rely on this to
		// ignore bad indices, and the flag getters report false for them.
		return slideInfos.size() > 0 && index >= 0
		&& index < slideInfos.size() ? slideInfos.get(index) : null;
	}

	/**
	 * 从指定的位置插入一页幻灯片。
	 * @param index 幻灯片的索引值
	 */
	public static void insertSlide(int index) {
		// The new record shifts later ones right, so every record from index to the end is marked
		// dirty and its cached file at that position deleted. Unlike getSlideInfo, an index
		// outside 0..size throws here.
		SlideInfo slide = new SlideInfo();
		slideInfos.add(index, slide);
		String recentPath =
			PathUtil.getCachePath(presentation.getPptDocument().getFilePath());
		while (index < slideInfos.size()) {
			slideInfos.get(index).dirty = true;
			FileUtil.delete(recentPath + "/"
					+ String.valueOf(index));
			index++;
		}
	}

	/**
	 * 删除指定位置处的幻灯片。
	 */
	public static void removeSlide(int index) {
		// After the removal, records from index onward have moved down one, so each is marked
		// dirty and its cached file deleted; when the removed slide was the last one, the loop
		// does nothing.
		slideInfos.remove(index);
		String recentPath =
			PathUtil.getCachePath(presentation.getPptDocument().getFilePath());
		while (index < slideInfos.size()) {
			slideInfos.get(index).dirty = true;
			FileUtil.delete(recentPath + "/"
					+ String.valueOf(index));
			index++;
		}
	}

	/**
	 * 返回幻灯片的标签信息。
	 * @param index 幻灯片的索引值
	 * @return 当前幻灯片的标签信息
	 */
	public static String getSlideLabel(int index) {
		return presentation.getPptDocument().getSlideLabel(index);
	}
	/**
	 * 返回幻灯片的layoutid
	 * @param index 幻灯片的索引值
	 * @return layoutid
	 */
	public static int getSlideLayoutId(int index) { 
		return presentation.getPptDocument().getLayoutId(index);
	}

	/**
	 * 获取指定位置的幻灯片。
	 * @param index 幻灯片的索引值
	 * @return 幻灯片数据
	 */
	public static Slide getSlideData(int index) {
		// These lookups turn the index into a slide key with the renderer and query the renderer
		// by that key, so they need a renderer from openPresentation or createNewFile.
		long fill = renderer.makeSlideKey(index);
		return renderer.getShapeFill(fill);
	}

	/**
	 * 获取指定位置的幻灯片数据;
	 * @param index 幻灯片的索引值
	 * @return TransitionSpeed对象
	 */
	public static TransitionSpeed getSlideNotes(int index) {
		long line = renderer.makeSlideKey(index);
		return renderer.getShapeLine(line);
	}

	/**
	 * 返回出指定位置幻灯片的隐藏标志位
	 * @param index 幻灯片的索引值
	 * @return 隐藏标志位
	 */
	public static boolean isSlideHidden(int index) {
		long layout = renderer.makeSlideKey(index);
		return renderer.isShapeFlagged(layout);
	}
	/**
	 * 获取幻灯片存储的文件名;
	 * @return 文件名或者null(如果未设置文件名)
	 */
	public static String getSlideFileName(int index) {
		// Unlike the other accessors, this dereferences the record directly, so an out-of-range
		// index throws instead of yielding null.
		return getSlideInfo(index).fileName;
	}

	/**
	 *设定文件名
	 */
	public static void setSlideFileName(int index, String fileName) {
		Log.i("asmith", "set file name :" + index + "  name :" + fileName);
		SlideInfo slide = getSlideInfo(index);
		if (slide != null) {
			// The old file is deleted before the name is replaced. Passing the current name
			// keeps that file and the name.
			if (slide.fileName != null && !slide.fileName.equals(fileName)) {
				FileUtil.delete(slide.fileName);
			}
			// A null fileName also deletes the old file and clears the name, so hasFileName
			// reports false afterwards.
			slide.fileName = fileName;
		}
	}

	/**
	 * 设置幻灯片的锁定状态。
	 */

	public static void setSlideLocked(int index, boolean locked) {
		SlideInfo slide = getSlideInfo(index);
		if (slide != null) {
			slide.locked = locked;
		}
	}

	/**
	 * 返回文件类型;
	 * @return 文件类型
	 */
	public static String getFileType(String filePath) {
		return presentation.copyToTemplate(filePath);
	}

	/**
	 *打开文件
	 * @param filePath 文件路径
	 */

	public static boolean openPresentation(String filePath) {
		// The session is reused across opens; only the renderer is recreated and the records
		// cleared, which stay empty until initSlideInfos runs. The result is replaceDocument's.
		if (presentation == null) {
			initPresentation();
		}

		if (renderer != null) {
			slideInfos.clear();
			renderer = null;
		}
		renderer = new SlideBitmapRenderer(presentation);

		return presentation.replaceDocument(filePath);
	}

	public static boolean needsFormatConversion(String filePath) {
		boolean convert = false;
		// True only when the renderer reports an IMPRESS_PPT document and the lowercased extension
		// is anything other than exactly pptx. An existing renderer is required.
		if (renderer.getDocType() == PresentationFormat.IMPRESS_PPT) {
			String ext = FileUtil.getExtension(filePath).toLowerCase();
			convert = !ext.contentEquals("pptx");
		}
		return convert;
	}

	/**
	 * 另存为操作.
	 * @param filePath 另存文件路径
	 * @param authorName 作者名
	 * @param fileLastMod 文件更新时间
	 * @return 是否另存成功
	 */
	public static boolean saveAsPresentation(String filePath, String authorName, String fileLastMod) {
		// Uses the same state bracketing and in-progress check as saveSlides, but writes through
		// saveTo to filePath.
		PresentationState.setState(PresentationState.STATE_SAVING);
		boolean result = false;
		try {
			presentation.setSaveTitle(authorName);
			presentation.setSaveSubject(fileLastMod);

			if (presentation.isSaveInProgress()) {
				Log.d("SlidesInfo", "jdoe_save in slidesinfo");
				PresentationState.setState(PresentationState.getPreviousState());
				return result;
			}
			result = presentation.saveTo(filePath);
		} catch (Throwable t) {
			t.printStackTrace();
			Log.e("SlidesInfo", t.toString());
		}
		PresentationState.setState(PresentationState.getPreviousState());
		return result;
	}


}
