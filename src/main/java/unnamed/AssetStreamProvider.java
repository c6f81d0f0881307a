/*
 * Opens the four template streams named by the inherited path fields from the app's bundled
 * assets, using the stored Context's AssetManager. Each method catches any failure while opening,
 * prints its stack trace and returns null. Callers must therefore check for null before reading.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

/**
 * 从assets目录读取文件的类。
 */
public final class AssetStreamProvider extends AssetSource {

	private Context mContext;

	/**
	 * The context is kept for the provider's lifetime and is used only to reach its assets.
	 */
	public AssetStreamProvider(Context context) {
		mContext = context;
	}

	@Override
	public InputStream openBlankPptx() {
		InputStream _inputStream;
		try {
			_inputStream = mContext.getAssets().open(blankPptxPath);
		} catch (Exception e) {
			e.printStackTrace();
			_inputStream = null;
		}
		return _inputStream;
	}

	@Override
	public InputStream openSlideLayouts() {
		InputStream _inputStream;
		try {
			_inputStream = mContext.getAssets().open(slideLayoutsPath);
		} catch (Exception e) {
			e.printStackTrace();
			_inputStream = null;
		}
		return _inputStream;
	}

	@Override
	public InputStream openNoteMasters() {
		File file = new File(noteMastersPath);
		InputStream _inputStream;
		try {
			_inputStream = mContext.getAssets().open(noteMastersPath);
		} catch (Exception e) {
			e.printStackTrace();
			_inputStream = null;
		}
		return _inputStream;
	}

	@Override
	public InputStream openThemeNote() {
		InputStream _inputStream;
		try {
			_inputStream = mContext.getAssets().open(themeNotePath);
		} catch (Exception e) {
			e.printStackTrace();
			_inputStream = null;
		}
		return _inputStream;
	}
}
