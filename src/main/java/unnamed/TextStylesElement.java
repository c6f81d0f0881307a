package unnamed;

/** A record that holds master text styles: a main master's text style atoms (0x0FA3). */
public interface TextStylesElement {
	TextStyleElement[] getStyles();
}
