/*
 * Persists per-document view state in three SharedPreferences files: the last slide index and a
 * random-transition value are keyed by the path joined with the file's last-modified time, while
 * the toolbar flag is keyed by the path alone. Writes use commit, which stores synchronously. A
 * separate in-memory current index starts at -1 and is not persisted.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * 幻灯片备注界面状态
 */
public final class SlideStatePrefs {

	/**获取幻灯片当前页*/
	private static int currentIndex = -1;

	/**
	 * 保存备注辑的上次退出的幻灯片页
	 */
	public static void saveLastRecordSlide(Context context, String path, int index) {
		// Only this writer and the toolbar writer skip a null path; the other methods that build a
		// File pass the path straight to new File, which throws for null.
		if(path == null) {
			return;
		}
		File file = new File(path);
		// Any change to the file's timestamp changes the key, so a saved index is found only while
		// the file keeps that timestamp; a path ending deck.pptx modified at 1000 gives the key
		// with 1000 appended.
		long time = file.lastModified();
		String sldTwo = path + time;
		SharedPreferences sharedPreferences = context.getSharedPreferences("saveLastRecordSlide", Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = sharedPreferences.edit();
		localEditor.putInt(sldTwo, index); 
		localEditor.commit();
	}

	/**
	 * 保存备注编辑时，是否弹出工具条
	 */
	public static void savePptToolBarStatus(Context context, String path, boolean status) {
		if(path == null) {
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences("savePptToolBarStatus", Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = sharedPreferences.edit();
		localEditor.putBoolean(path, status); 
		localEditor.commit();
	}

	/**保存随机过渡状态.*/
	public static void saveRandomState(Context context, String path, int sldCurrentIndex) {
		File file = new File(path);
		long time = file.lastModified();
		String sldTwo = path + time;
		SharedPreferences sharedPreferences = context.getSharedPreferences("tranRandomState", Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = sharedPreferences.edit();
		localEditor.putInt(sldTwo, sldCurrentIndex); 
		localEditor.commit();
	}


	/**获取幻灯片备注编辑的上次退出幻灯片*/
	public static int getLastRecordSlide(Context context, String path) {
		File file = new File(path);
		long time = file.lastModified();
		String sldTwo = path + time;
		SharedPreferences sharedPreferences = context.getSharedPreferences("saveLastRecordSlide", Context.MODE_PRIVATE);
		// Gives -1 when no entry exists, for example after the file was modified since the index
		// was saved.
		int state = sharedPreferences.getInt(sldTwo, -1);

		return state;
	}

	/**获取备注编辑时，工具条状态(显示or隐藏)*/
	public static boolean getPptToolBarStatus(Context context, String path) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("savePptToolBarStatus", Context.MODE_PRIVATE);
		// Gives false when this path was never stored.
		boolean state = sharedPreferences.getBoolean(path, false);

		return state;
	}


	/**获取随机过渡状态*/
	public static int getRandomState(Context context, String path) {
		File file = new File(path);
		long time = file.lastModified();
		String sldTwo = path + time;
		SharedPreferences sharedPreferences = context.getSharedPreferences("tranRandomState", Context.MODE_PRIVATE);
		// Gives 1 when nothing was saved for this path and timestamp.
		int state = sharedPreferences.getInt(sldTwo, 1);

		return state;
	}

	/**
	 * 获取当前页.
	 * @return 当前页
	 */
	public static int getCurrentIndex() {
	    return currentIndex;
	}

	/**
	 * 设置当前页。
	 * @param currentIndex 当前页
	 */
	public static void setCurrentIndex(int currentIndex) {
	    SlideStatePrefs.currentIndex = currentIndex;
	}
}
