package unnamed;

/**
 * The undoable step of a page setup change: running or undoing it asks for the range to be laid
 * out again with its section's page.
 */
public final class PageSetupCommand extends AbstractCommand {
    private final Story story;
    private final CharRange range;

    public PageSetupCommand(Story story, CharRange range) {
        this.story = story;
        this.range = range;
    }

    @Override
    public final void execute() {
        story.applyChange(new ElementChange(story, range, 4));
        story.getDocument().markPageDirty();
    }

    @Override
    public final void undo() {
        execute();
    }
}
