package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The grid of the sheet the workbook shows. bookRef holds that sheet; the grid session sets it
 * at each sheet change.
 */
public class SheetGrid {
    public final AtomicReference<BookHolder> bookRef = new AtomicReference<BookHolder>();
}
