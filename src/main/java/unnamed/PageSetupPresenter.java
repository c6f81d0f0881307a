/*
 * Applies confirmed page margins to the current section through command dispatch. It looks up the
 * section, reads the margins it has now, and sends a change command only when they differ. A
 * delayed follow-up command and a status refresh come after the change. Commands handled here are
 * forwarded to the parent sink.
 */
package unnamed;

public final class PageSetupPresenter implements CommandSink, PageSetupListener {
    public PageSetupView view = null;
    private CommandSink parentSink = null;

    public PageSetupPresenter(CommandSink parent) {
        this.parentSink = parent;
    }

    private void notifyUpdate() {
        dispatch(131073, null, null);
    }

    @Override
    public final void applySettings(PageMargins margins) {
        // Nothing is dispatched if no current section is returned, or if the margin query returns
        // none.
        ParagraphSession currentSection = getCurrentSection();
        if (currentSection != null) {
            int start = currentSection.getRange().getStart();
            Integer sectionStart = start;
            // query the margins currently applied to the section
            Object[] result = new Object[1];
            dispatch(327683, sectionStart, result);
            PageMargins oldMargins = (PageMargins) result[0];
            if (oldMargins != null) {
                if (oldMargins.sameAs(margins)) {
                    notifyUpdate();
                } else {
                    // The follow-up runs 500 ms later and looks up the current section again at
                    // that time instead of reusing currentSection; it is skipped when no view is
                    // attached.
                    dispatch(327684, null, new Object[]{Integer.valueOf(start), margins});
                    if (view != null) {
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ParagraphSession s = getCurrentSection();
                                if (s != null) {
                                    int sectionNum = s.getSectionIndex();
                                    dispatch(327703, null,
                                            new Object[]{Integer.valueOf(sectionNum), false, false});
                                }
                            }
                        }, 500);
                    }
                    notifyUpdate();
                }
            }
        }
    }

    @Override
    public final boolean handleCommand(int id, Object paramT1, Object[] args) {
        // There is no null check here, so the presenter must be built with a non-null parent.
        return parentSink.dispatch(id, paramT1, args);
    }

    ParagraphSession getCurrentSection() {
        // The command fills slot 0 of the array; that slot stays null if no section is returned.
        ParagraphSession[] sections = new ParagraphSession[]{null};
        dispatch(327687, null, sections);
        return sections[0];
    }
}
