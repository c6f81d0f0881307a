package unnamed;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

/**
 * 从assets目录读取文件的类。
 */
public final class AssetStreamProvider extends AssetStreamSource {

	private Context mContext;

	public AssetStreamProvider(Context context) {
		mContext = context;
	}

	/**
	 * Any failure to open is printed and turned into null, so callers must handle a null stream.
	 */
	@Override
	public InputStream openPrimaryAsset() {
		InputStream _inputStream;
		try {
			_inputStream = mContext.getAssets().open(primaryAssetPath);
		} catch (Exception e) {
			e.printStackTrace();
			_inputStream = null;
		}
		return _inputStream;
	}

	@Override
	public InputStream openSecondaryAsset() {
		InputStream _inputStream;
		try {
			_inputStream = mContext.getAssets().open(secondaryAssetPath);
		} catch (Exception e) {
			e.printStackTrace();
			_inputStream = null;
		}
		return _inputStream;
	}

	/**
	 * Opens the tertiary path from assets, not from the file system.
	 */
	@Override
	public InputStream openTertiaryAsset() {
		File file = new File(tertiaryAssetPath);
		InputStream _inputStream;
		try {
			_inputStream = mContext.getAssets().open(tertiaryAssetPath);
		} catch (Exception e) {
			e.printStackTrace();
			_inputStream = null;
		}
		return _inputStream;
	}

	@Override
	public InputStream openQuaternaryAsset() {
		InputStream _inputStream;
		try {
			_inputStream = mContext.getAssets().open(quaternaryAssetPath);
		} catch (Exception e) {
			e.printStackTrace();
			_inputStream = null;
		}
		return _inputStream;
	}
}
