package unnamed;

/**
 * A record that counts the reads that failed while it was built.
 */
public abstract class BoxBase extends BoxParser {

	public static final class Errors {
		private int count;

		public void reportError() {
			count++;
		}

		public int getCount() {
			return count;
		}
	}

	protected final Errors errors = new Errors();

	public final boolean hasErrors() {
		return errors.getCount() > 0;
	}
}
