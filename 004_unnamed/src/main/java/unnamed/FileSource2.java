package unnamed;

public interface FileSource2 {
    FileFlags getFileFlags();
}
