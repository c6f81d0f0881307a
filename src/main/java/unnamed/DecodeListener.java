package unnamed;

/**
 * What a bitmap decoder is given to follow its work with. The decoders keep it and look it up
 * where they sample an image down or retry after running out of memory; no callback is made yet.
 */
public interface DecodeListener {
}
