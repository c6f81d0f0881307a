/*
 * Runs the wrapped runnable on the calling thread and keeps a reference to its ToolbarCommands
 * owner.
 */
package cn.norvavio.moffice.spreadsheet;

final class WrappedRunnable implements Runnable {
    final Runnable wrapped;
    final ToolbarCommands owner;

    WrappedRunnable(ToolbarCommands left, Runnable right) {
        owner = left;
        wrapped = right;
    }

    @Override
    public final void run() {
        wrapped.run();
    }
}
