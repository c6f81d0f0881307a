package unnamed;

/**
 * The list actions of a text selection. The command name picks the job: "increase list level",
 * "decrease list level", "choose bullet styles" or "choose number styles"; the last two carry the
 * bullet font and properties to apply.
 */
public class IncreaseListLevelAction extends ListLevelAction {
	private String bulletType;
	private BulletProperties bulletStyle;

	public IncreaseListLevelAction() {
	}

	public IncreaseListLevelAction(String commandName, String bulletType, BulletProperties bulletStyle) {
		setName(commandName);
		this.bulletType = bulletType;
		this.bulletStyle = bulletStyle;
	}

	/** The font name of the bullet character. */
	public final String getBulletType() {
		return this.bulletType;
	}

	public final BulletProperties getBulletStyle() {
		return this.bulletStyle;
	}
}
