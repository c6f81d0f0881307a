/*
 * Adapts a SymbolElement to TextField: the field code is the element's font, the field number is
 * the integer of its char value, and the text is always an opening parenthesis. Each value is
 * cached in a field once it has been read as non-null.
 */
package unnamed;

/**
 * Wraps a SymbolElement. The font name and the number are read lazily and memoised.
 */
public final class FontProperties extends TextField {
        private SymbolElement properties;
        private String fontName;
        private Integer fontSize;

        public FontProperties(SymbolElement properties) {
            this.properties = properties;
            this.fontName = null;
            this.fontSize = null;
        }

        @Override
        public final String getFieldCode() {
            String result;
            if (this.fontName != null) {
                result = this.fontName;
            } else {
                String name = this.properties.getFont();
                // A null font is not cached, so every later call asks the element again until it
                // yields a name.
                if (name == null) {
                    result = null;
                } else {
                    this.fontName = name;
                    result = name;
                }
            }
            return result;
        }

        @Override
        public final Integer getFieldNumber() {
            Integer result;
            if (this.fontSize != null) {
                result = this.fontSize;
            } else {
                HexValue sizeValue = this.properties.getChar();
                if (sizeValue == null) {
                    result = null;
                } else {
                    Integer size = sizeValue.getInteger();
                    // If getInteger yields null, fontSize stays null and the next call rereads the
                    // element.
                    this.fontSize = size;
                    result = size;
                }
            }
            return result;
        }

        @Override
        public final String getText() {
            return "(";
        }
    }
