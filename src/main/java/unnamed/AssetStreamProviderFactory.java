/*
 * Creates asset-backed stream sources, each reading through the one Context given to the
 * constructor.
 */
package unnamed;

import android.content.Context;

/**
 * 提供assets文件访问流的工厂。
 */
public final class AssetStreamProviderFactory implements SourceFactory {
	private Context mContext;

	public AssetStreamProviderFactory(Context context) {
		mContext = context;
	}

	/**
	 * Open failures show up later as null streams.
	 */
	@Override
	public AssetSource createSource() {
		// Each call returns a new provider.
		return new AssetStreamProvider(mContext);
	}
}
