package unnamed;

/** Hears the taps on the items of a tool panel's grid. */
public interface PanelListener extends MenuItem.OnItemClickListener {
}
