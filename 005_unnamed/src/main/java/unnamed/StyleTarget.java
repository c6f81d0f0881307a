package unnamed;

public interface StyleTarget {
}
