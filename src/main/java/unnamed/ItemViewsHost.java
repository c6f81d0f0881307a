package unnamed;

import java.util.ArrayList;

/** A panel that wraps its item views for the commands that update them. */
public interface ItemViewsHost {
    ArrayList<ViewWrapperImpl> getItemViews();
}
