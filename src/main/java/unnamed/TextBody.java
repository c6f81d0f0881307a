package unnamed;

/**
 * The box that closes a word: the formatters keep it the word's last child and collapse it to zero
 * width at the word's right edge, and a text run laid after it replaces it.
 */
public class TextBody extends Shape {
	public TextBody() {
	}
}
