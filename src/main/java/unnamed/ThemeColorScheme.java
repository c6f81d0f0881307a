/*
 * Resolves each entry of a ColorSchemeMapping to a ThemeColorSlot by passing the index of the
 * entry's StringEnum to ThemeColorSlot.fromValue. While ThemeColorSlot reports that it is not yet
 * initialized, the constructor registers a numeric code on each of the twelve slots it names, and
 * only then stores the mapping. Each getter rereads its entry from the mapping, so nothing is
 * cached here.
 */
package unnamed;

/**
 * Maps each theme colour entry of a ColorSchemeMapping to a ThemeColorSlot. Each getter returns null
 * when the theme has no value for that entry.
 */
public final class ThemeColorScheme extends ThemeColors {
        /**
         * Must be non-null before any getter runs, because each getter dereferences it directly.
         */
        private ColorSchemeMapping theme;

        public ThemeColorScheme(ColorSchemeMapping theme) {
            // The registration block runs only while isInitialized reports false, and
            // initializeLookup is called before any registerCode.
            if (!ThemeColorSlot.isInitialized()) {
                ThemeColorSlot.initializeLookup();
                // Codes run 1 to 12 without gaps or repeats: dark1, light1, dark2 and light2 take
                // 1 to 4 in that order, accents 1 to 6 take 5 to 10, hyperlink takes 11 and
                // followed hyperlink takes 12.
                ThemeColorSlot.ACCENT1.registerCode(5);
                ThemeColorSlot.ACCENT2.registerCode(6);
                ThemeColorSlot.ACCENT3.registerCode(7);
                ThemeColorSlot.ACCENT4.registerCode(8);
                ThemeColorSlot.ACCENT5.registerCode(9);
                ThemeColorSlot.ACCENT6.registerCode(10);
                ThemeColorSlot.DARK1.registerCode(1);
                ThemeColorSlot.DARK2.registerCode(3);
                ThemeColorSlot.LIGHT1.registerCode(2);
                ThemeColorSlot.LIGHT2.registerCode(4);
                ThemeColorSlot.HYPERLINK.registerCode(11);
                ThemeColorSlot.FOLLOWEDHYPERLINK.registerCode(12);
            }
            this.theme = null;
            this.theme = theme;
        }

        @Override
        public final ThemeColorSlot getDark1Slot() {
            ThemeColorSlot result;
            // Dark1 reads the mapping's background1 entry, and the slot returned is whatever
            // fromValue gives for that entry's index, so it need not be DARK1.
            StringEnum value = this.theme.getBackground1Color();
            if (value == null) {
                result = null;
            } else {
                result = ThemeColorSlot.fromValue(value.index);
            }
            return result;
        }

        @Override
        public final ThemeColorSlot getLight1Slot() {
            ThemeColorSlot result;
            // Light1 reads the text1 entry, so the background and text entries cross over into the
            // dark and light getters.
            StringEnum value = this.theme.getText1Color();
            if (value == null) {
                result = null;
            } else {
                result = ThemeColorSlot.fromValue(value.index);
            }
            return result;
        }

        @Override
        public final ThemeColorSlot getDark2Slot() {
            ThemeColorSlot result;
            // Dark2 pairs with background2, following the same crossing as dark1.
            StringEnum value = this.theme.getBackground2Color();
            if (value == null) {
                result = null;
            } else {
                result = ThemeColorSlot.fromValue(value.index);
            }
            return result;
        }

        @Override
        public final ThemeColorSlot getLight2Slot() {
            ThemeColorSlot result;
            // Light2 pairs with text2.
            StringEnum value = this.theme.getText2Color();
            if (value == null) {
                result = null;
            } else {
                result = ThemeColorSlot.fromValue(value.index);
            }
            return result;
        }

        @Override
        public final ThemeColorSlot getAccent1Slot() {
            ThemeColorSlot result;
            // Each accent getter reads the mapping's accent entry with the same number; a null
            // entry gives null.
            StringEnum value = this.theme.getAccent1Color();
            if (value == null) {
                result = null;
            } else {
                result = ThemeColorSlot.fromValue(value.index);
            }
            return result;
        }

        @Override
        public final ThemeColorSlot getAccent2Slot() {
            ThemeColorSlot result;
            StringEnum value = this.theme.getAccent2Color();
            if (value == null) {
                result = null;
            } else {
                result = ThemeColorSlot.fromValue(value.index);
            }
            return result;
        }

        @Override
        public final ThemeColorSlot getAccent3Slot() {
            ThemeColorSlot result;
            StringEnum value = this.theme.getAccent3Color();
            if (value == null) {
                result = null;
            } else {
                result = ThemeColorSlot.fromValue(value.index);
            }
            return result;
        }

        @Override
        public final ThemeColorSlot getAccent4Slot() {
            ThemeColorSlot result;
            StringEnum value = this.theme.getAccent4Color();
            if (value == null) {
                result = null;
            } else {
                result = ThemeColorSlot.fromValue(value.index);
            }
            return result;
        }

        @Override
        public final ThemeColorSlot getAccent5Slot() {
            ThemeColorSlot result;
            StringEnum value = this.theme.getAccent5Color();
            if (value == null) {
                result = null;
            } else {
                result = ThemeColorSlot.fromValue(value.index);
            }
            return result;
        }

        @Override
        public final ThemeColorSlot getAccent6Slot() {
            ThemeColorSlot result;
            StringEnum value = this.theme.getAccent6Color();
            if (value == null) {
                result = null;
            } else {
                result = ThemeColorSlot.fromValue(value.index);
            }
            return result;
        }

        @Override
        public final ThemeColorSlot getHyperlinkSlot() {
            ThemeColorSlot result;
            // The hyperlink and followed-hyperlink entries are read the same way as the accents.
            StringEnum value = this.theme.getHyperlinkColor();
            if (value == null) {
                result = null;
            } else {
                result = ThemeColorSlot.fromValue(value.index);
            }
            return result;
        }

        @Override
        public final ThemeColorSlot getFollowedHyperlinkSlot() {
            ThemeColorSlot result;
            // Returns null when the mapping has no followed-hyperlink entry, as every getter here
            // does for its own entry.
            StringEnum value = this.theme.getFollowedHyperlinkColor();
            if (value == null) {
                result = null;
            } else {
                result = ThemeColorSlot.fromValue(value.index);
            }
            return result;
        }
    }
