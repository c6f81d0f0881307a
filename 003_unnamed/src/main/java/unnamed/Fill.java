package unnamed;

public interface Fill {
    int getType();
}
