/*
 * Always reports a pending document, so createOpenIntent gets false last.
 */
package cn.norvavio.moffice.startactivity;

public class PreStartActivity2 extends PreStartActivity {
    @Override
    protected final boolean hasPendingDocument() {
        return true;
    }
}
