package unnamed;

/**
 * The font service that StoragePaths keeps beside its font cache folder; SingletonHolder is the
 * one the program has. No caller asks anything of it yet, so it declares nothing.
 */
public interface FontManager {
}
