package unnamed;

/**
 * A {@link SourceFactory} whose sources read the app's assets as streams; each call makes a new
 * one.
 */
public interface AssetStreamSourceFactory extends SourceFactory {

	@Override
	AssetStreamSource createSource();
}
