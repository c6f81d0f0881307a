package unnamed;

/**
 * Bit flags, one power of two per single attribute, meant to be OR-ed together; the last three
 * combine the others.
 */
public enum PushFlag {

    PUSH_LINECOLOR(1),
    PUSH_FILLCOLOR(2),
    PUSH_FONT(4),
    PUSH_TEXTCOLOR(8),
    PUSH_MAPMODE(16),
    PUSH_CLIPREGION(32),
    PUSH_RASTEROP(64),
    PUSH_TEXTFILLCOLOR(128),
    PUSH_TEXTALIGN(256),
    PUSH_REFPOINT(512),
    PUSH_TEXTLINECOLOR(1024),
    PUSH_TEXTLAYOUTMODE(2048),
    PUSH_TEXTLANGUAGE(4096),
    PUSH_OVERLINECOLOR(8192),
    PUSH_SCHEMECLRMAP(16384),
    /**
     * These seven bits sum to 15752; it works because each referenced constant is declared, and so
     * initialised, above.
     */
    PUSH_ALLTEXT(PushFlag.PUSH_TEXTCOLOR.value | PushFlag.PUSH_TEXTFILLCOLOR.value | PushFlag.PUSH_TEXTLINECOLOR.value | PushFlag.PUSH_OVERLINECOLOR.value | PushFlag.PUSH_TEXTALIGN.value | PushFlag.PUSH_TEXTLAYOUTMODE.value | PushFlag.PUSH_TEXTLANGUAGE.value),
    /**
     * 15752 plus 4 and 16384 gives 32140.
     */
    PUSH_ALLFONT(PUSH_ALLTEXT.value | PushFlag.PUSH_FONT.value | PushFlag.PUSH_SCHEMECLRMAP.value),
    /**
     * -1 has every bit set in two's complement, so it covers every flag above.
     */
    PUSH_ALL(-1);

    private int value;

    PushFlag(int flag) {
        this.value = flag;
    }

    public final int getValue() {
        return this.value;
    }
}
