package unnamed;

/**
 * A picture fill: its source rectangle (srcRect) and the blip whose extensions hold the
 * picture's effects.
 */
public interface ItemsSource {
    BoxFloatRecord getHead();

    ItemsHolder getItemsHolder();
}
