package unnamed;

/** The kinds of file that Google Docs takes and gives back, told by the file's extension. */
public final class GDocFormats {

    private GDocFormats() {
    }

    public static final class Checker {

        private Checker() {
        }

        /** Throws IllegalArgumentException for a file whose kind Google Docs does not take. */
        public static void checkSupported(String fileName) {
            HttpUtils.FileType.fromExtension(fileName);
        }
    }
}
