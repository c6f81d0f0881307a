package unnamed;

import android.view.View;
import android.view.ViewStub;

/**
 * The round progress bar over the opening animation: shown while Loading_animation carries true,
 * hidden when it carries false. The stub is inflated the first time it shows.
 */
public final class LoadingProgress {
    private final ViewStub stub;
    private View progressView;

    public LoadingProgress(ViewStub viewStub) {
        this.stub = viewStub;
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Loading_animation, new SpreadsheetEventBus.EventListener() {
            @Override
            public void onEvent(Object[] args) {
                boolean show = args != null && args.length > 0 && Boolean.TRUE.equals(args[0]);
                setVisible(show);
            }
        });
    }

    void setVisible(boolean show) {
        if (progressView == null) {
            if (!show || stub == null) {
                return;
            }
            progressView = stub.inflate();
        }
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
