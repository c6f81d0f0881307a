package unnamed;

import android.content.Context;

/**
 * 提供assets文件访问流的工厂。
 */
public final class AssetStreamProviderFactory implements AssetStreamSourceFactory {
	private Context mContext;

	public AssetStreamProviderFactory(Context context) {
		mContext = context;
	}

	@Override
	public AssetStreamSource createSource() {
		// Each call returns a new provider.
		return new AssetStreamProvider(mContext);
	}
}
