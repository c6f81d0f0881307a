/*
 * Loads number-format descriptions from the app's assets. loadFormat asks
 * XmlResourceParser.Factory for an empty LocaleResource, opens numfmt/outer/<name>.xml through the
 * Context's AssetManager, and has the resource parse that stream. It returns null when no resource
 * can be created or when load reports failure.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.InputStream;

public final class AssetFormatLoader
		implements FormatLoader
{
	protected Context mContext;

	public AssetFormatLoader(Context context)
	{
		this.mContext = context;
	}

	/** Opens the format description asset, or returns null if it cannot be opened. */
	private static InputStream openAsset(Context context, String name)
	{
		// Stays null when opening fails, because the catch below swallows every Exception; callers
		// get null instead of an exception.
		InputStream stream = null;
		try
		{
			Resources resources = context.getResources();
			AssetManager assets = resources.getAssets();
			String dir = "numfmt/outer/";
			// A name such as abc becomes the asset path numfmt/outer/abc.xml.
			name = dir + name + ".xml";
			InputStream input = assets.open(name);
			stream = input;
		} catch (Exception localException) {
		}
		return stream;
	}

	@Override
	public final LocaleResource loadFormat(String paramString) {
		LocaleResource localObject = XmlResourceParser.Factory.create();
		InputStream localInputStream;
		if (localObject != null) {
			localInputStream = openAsset(this.mContext, paramString);
			// load is handed the stream even when openAsset returned null; a false result discards
			// the resource, so the caller gets null.
			if (!localObject.load(localInputStream))
				localObject = null;
			return localObject;
		}
		else {
			return null;
		}
	}
}
