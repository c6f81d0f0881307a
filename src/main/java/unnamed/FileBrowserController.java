/*
 * Routes file-browser events from EventCenter to the presenter for the browser type they carry.
 * Each presenter is stored in a static map keyed by its BrowseType when its controller is built.
 * Every handler reads the last event argument as that type and falls back to the TYPE_DM presenter
 * when it is absent. The static eventsPaused flag makes each handler return before acting. The
 * handlers drive the presenter's view and model to enter, leave, refresh, sort and search folders,
 * to open files and to close the browser. SwitchModeHandler swaps the presenter's active
 * BrowserMode, using its ModeCache.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Map;

public final class FileBrowserController {
    /**
     * Shared by all controllers. A second presenter with the same type replaces the first in this
     * map.
     */
    public static Map<BrowseType, FileBrowserPresenter> instances;
    /**
     * When true, every handler below returns without acting. It is set to false when the map is
     * first created.
     */
    public static boolean eventsPaused;
    public FileBrowserPresenter controller;

    public FileBrowserController(final FileBrowserPresenter fileBrowserPresenter) {
        synchronized (this) {
            // The map is created by the first controller; later controllers add to it.
            if (FileBrowserController.instances == null) {
                FileBrowserController.instances = new Hashtable<BrowseType, FileBrowserPresenter>();
                FileBrowserController.eventsPaused = false;
            }
        }
        FileBrowserController.instances.put(fileBrowserPresenter.type, fileBrowserPresenter);
        this.controller = fileBrowserPresenter;
        // One handler is constructed for each event id; the objects are not kept in fields.
        new EnterFolderHandler();
        new BackFolderHandler();
        new RefreshFolderHandler();
        new OpenFileHandler();
        new CloseHandler();
        new SwitchModeHandler();
        new SortFolderHandler();
        new SearchAllHandler();
    }

    final class EnterFolderHandler extends AbstractEventListener {
        @Override
        public final void onEvent(final Object[] array, final Object[] array2) {
            FileBrowserPresenter controller;
            // Lookup shared by all handlers: a BrowseType as the last argument selects that
            // presenter, and otherwise TYPE_DM is used. For example, RecentMode's backFolder
            // event, sent with no arguments, goes to the TYPE_DM presenter.
            if (array2.length > 0 && array2[array2.length - 1] != null && array2[array2.length - 1] instanceof BrowseType) {
                controller = FileBrowserController.instances.get(array2[array2.length - 1]);
            } else {
                controller = FileBrowserController.instances.get(BrowseType.TYPE_DM);
            }
            if (FileBrowserController.eventsPaused) {
                return;
            }
            // The first argument is the folder as a LocalFile. The presenter's filters are
            // applied, then its model loads that folder's data and the view navigates to the
            // result.
            final LocalFile localFile = (LocalFile)array2[0];
            controller.view.setFilterTypes2(controller.filters);
            controller.view.navigateTo(controller.model.loadFolder(localFile.data));
        }

        @Override
        public final EventId getEventId() {
            return EventId.filebrowser_enterFolder;
        }
    }

    final class BackFolderHandler extends AbstractEventListener {
        @Override
        public final void onEvent(final Object[] array, final Object[] array2) {
            FileBrowserPresenter controller;
            if (array2.length > 0 && array2[array2.length - 1] != null && array2[array2.length - 1] instanceof BrowseType) {
                controller = FileBrowserController.instances.get(array2[array2.length - 1]);
            } else {
                controller = FileBrowserController.instances.get(BrowseType.TYPE_DM);
            }
            if (FileBrowserController.eventsPaused) {
                return;
            }
            // At the root, back closes the browser with result true instead of moving up.
            // Otherwise the model steps back and the view selects what goBack returns.
            if (controller.model.isAtRoot()) {
                controller.view.resetSelection();
                EventCenter.getInstance().dispatch(null, EventId.filebrowser_close, true, controller.view.getFileBrowserType());
            } else {
                controller.view.setFilterTypes2(controller.filters);
                controller.view.selectFile(controller.model.goBack());
            }
        }

        @Override
        public final EventId getEventId() {
            return EventId.filebrowser_backFolder;
        }
    }

    final class RefreshFolderHandler extends AbstractEventListener {
        @Override
        public final void onEvent(final Object[] array, final Object[] array2) {
            FileBrowserPresenter controller;
            if (array2.length > 0 && array2[array2.length - 1] != null && array2[array2.length - 1] instanceof BrowseType) {
                controller = FileBrowserController.instances.get(array2[array2.length - 1]);
            } else {
                controller = FileBrowserController.instances.get(BrowseType.TYPE_DM);
            }
            if (FileBrowserController.eventsPaused) {
                return;
            }
            // A path is taken from the first argument only when at least two arguments arrive. The
            // usual (type) or empty argument lists call navigateTo(null).
            if (array2 != null && array2.length > 1 && array2[0] != null) {
                controller.navigateTo(array2[0].toString());
                return;
            }
            controller.navigateTo(null);
        }

        @Override
        public final EventId getEventId() {
            return EventId.filebrowser_refreshFolder;
        }
    }

    final class OpenFileHandler extends AbstractEventListener {
        @Override
        public final void onEvent(final Object[] array, final Object[] array2) {
            // A null argument array is ignored.
            if (array2 == null) {
                return;
            }
            // The second argument, when it is an Integer, is the list position. Without it the
            // file opens with position -1.
            if (array2.length > 1 && array2[1] != null && array2[1] instanceof Integer) {
                FileBrowserPresenter controller;
                if (array2.length > 0 && array2[array2.length - 1] != null && array2[array2.length - 1] instanceof BrowseType) {
                    controller = FileBrowserController.instances.get(array2[array2.length - 1]);
                } else {
                    controller = FileBrowserController.instances.get(BrowseType.TYPE_DM);
                }
                if (FileBrowserController.eventsPaused) {
                    return;
                }
                controller.openFile((LocalFile)array2[0], (int)array2[1]);
            } else {
                FileBrowserPresenter controller2;
                if (array2.length > 0 && array2[array2.length - 1] != null && array2[array2.length - 1] instanceof BrowseType) {
                    controller2 = FileBrowserController.instances.get(array2[array2.length - 1]);
                } else {
                    controller2 = FileBrowserController.instances.get(BrowseType.TYPE_DM);
                }
                if (FileBrowserController.eventsPaused) {
                    return;
                }
                controller2.openFile((LocalFile)array2[0], -1);
            }
        }

        @Override
        public final EventId getEventId() {
            return EventId.filebrowser_openFile;
        }
    }

    final class CloseHandler extends AbstractEventListener {
        @Override
        public final void onEvent(final Object[] array, final Object[] array2) {
            FileBrowserPresenter controller;
            if (array2.length > 0 && array2[array2.length - 1] != null && array2[array2.length - 1] instanceof BrowseType) {
                controller = FileBrowserController.instances.get(array2[array2.length - 1]);
            } else {
                controller = FileBrowserController.instances.get(BrowseType.TYPE_DM);
            }
            if (FileBrowserController.eventsPaused) {
                return;
            }
            // The first argument is the result flag. It goes to the presenter's callback after the
            // presenter stops and clears its selection; modes send false, and BackFolderHandler
            // sends true at the root.
            final boolean b = (boolean)array2[0];
            controller.onStop();
            controller.view.resetSelection();
            controller.callback.onResult(b);
        }

        @Override
        public final EventId getEventId() {
            return EventId.filebrowser_close;
        }
    }

    final class SwitchModeHandler extends AbstractEventListener {
        @Override
        public final void onEvent(final Object[] array, final Object[] array2) {
            FileBrowserPresenter controller;
            if (array2.length > 0 && array2[array2.length - 1] != null && array2[array2.length - 1] instanceof BrowseType) {
                controller = FileBrowserController.instances.get(array2[array2.length - 1]);
            } else {
                controller = FileBrowserController.instances.get(BrowseType.TYPE_DM);
            }
            if (FileBrowserController.eventsPaused) {
                return;
            }
            // array2[0] is the mode number. Nothing happens if the current host already reports
            // that mode or is the mode cached under that number; otherwise the old host is reset
            // before it is replaced.
            final int intValue = (int)array2[0];
            // For example, with BrowseMode as host, a request for 2 resets it and enters
            // DeleteMode. A request for 1 while RootMode (5) is host also switches, because 5
            // differs from 1 and cache slot 1 holds a different object.
            if (controller.host == null || (intValue != controller.host.getMode() && controller.host != controller.state.modes.get(intValue))) {
                if (controller.host != null) {
                    // reset lets the outgoing mode clear per-visit state, such as RecentMode's
                    // selecting flag, because its cached object is reused later.
                    controller.host.reset();
                }
                ModeCache modeCache = controller.state;
                final FileBrowser2 view = controller.view;
                BrowserMode browserMode = modeCache.modes.get(intValue);
                if (browserMode == null) {
                    // For the classes whose code is here, the number equals getMode(): 1
                    // BrowseMode, 2 DeleteMode, 3 SelectMode, 5 RootMode, 6 SearchMode, 7
                    // RecentMode. Tablets ask for the recent list as 4, a second RecentMode.
                    switch (intValue) {
                        case 1: {
                            browserMode = new BrowseMode(view);
                            break;
                        }
                        case 5: {
                            browserMode = new RootMode(view);
                            break;
                        }
                        case 2: {
                            browserMode = new DeleteMode(view);
                            break;
                        }
                        case 6: {
                            browserMode = new SearchMode(view);
                            break;
                        }
                        case 4: {
                            browserMode = new RecentMode(view);
                            break;
                        }
                        case 7: {
                            browserMode = new RecentMode(view);
                            break;
                        }
                        case 3: {
                            browserMode = new SelectMode(view);
                            break;
                        }
                        default:
                            break;
                    }
                    // Because of the cache, each presenter builds a given mode number once, and
                    // later switches reuse that object with its fields.
                    modeCache.modes.put(intValue, browserMode);
                }
                controller.host = browserMode;
                // onEnter applies the new mode's layout.
                controller.host.onEnter();
            }
        }

        @Override
        public final EventId getEventId() {
            return EventId.filebrowser_switchMode;
        }
    }

    final class SortFolderHandler extends AbstractEventListener {
        @Override
        public final void onEvent(final Object[] array, final Object[] array2) {
            FileBrowserPresenter controller;
            if (array2.length > 0 && array2[array2.length - 1] != null && array2[array2.length - 1] instanceof BrowseType) {
                controller = FileBrowserController.instances.get(array2[array2.length - 1]);
            } else {
                controller = FileBrowserController.instances.get(BrowseType.TYPE_DM);
            }
            if (FileBrowserController.eventsPaused) {
                return;
            }
            // TYPE_AD browsers and SearchMode refresh with true; every other case uses false.
            if (controller.view.getFileBrowserType().equals(BrowseType.TYPE_AD) || controller.host instanceof SearchMode) {
                controller.view.refreshList(true);
                return;
            }
            controller.view.refreshList(false);
        }

        @Override
        public final EventId getEventId() {
            return EventId.filebrowser_sortFolder;
        }
    }

    final class SearchAllHandler extends AbstractEventListener {
        @Override
        public final void onEvent(final Object[] array, final Object[] array2) {
            FileBrowserPresenter controller;
            if (array2.length > 0 && array2[array2.length - 1] != null && array2[array2.length - 1] instanceof BrowseType) {
                controller = FileBrowserController.instances.get(array2[array2.length - 1]);
            } else {
                controller = FileBrowserController.instances.get(BrowseType.TYPE_DM);
            }
            if (FileBrowserController.eventsPaused) {
                return;
            }
            controller.view.searchAllFiles();
        }

        @Override
        public final EventId getEventId() {
            return EventId.filebrowser_searchall;
        }
    }

    public interface FileBrowserListener
    {
        void onFileBrowserEvent();
    }
}
