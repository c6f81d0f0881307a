package unnamed;

/** The algorithms a CipherStrategy can be keyed for; the legacy binary format uses only one. */
public enum CipherAlgorithm {
    DEFAULT
}
