package unnamed;

/** The outcome of a cipher call. */
public enum CryptResult {
    SUCCESS,
    FAILURE
}
