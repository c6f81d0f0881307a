package unnamed;

/**
 * The undoable step of a page background change: running or undoing it asks for the whole story
 * to be painted again and the cached background to be rebuilt.
 */
public final class BackgroundCommand extends AbstractCommand {
    private final Story story;

    public BackgroundCommand(Story story) {
        this.story = story;
    }

    @Override
    public final void execute() {
        story.applyChange(new ElementChange(story, 0, story.getLength(), 4));
        story.getDocument().markPageDirty();
    }

    @Override
    public final void undo() {
        execute();
    }
}
