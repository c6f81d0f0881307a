/*
 * Adapts a Font to the FontBase interface, reading each property from the source on every call
 * with no caching. Simple values are passed through or unwrapped. Enum-like values are mapped
 * through FamilyType.fromValue and PitchType.fromValue, whose numeric codes the static block
 * registers when the class is first loaded. getPanoseBytes packs six signature integers into one
 * 24-byte array, and any absent element along a getter's path gives null.
 */
package unnamed;

public final class FontDescriptor extends FontBase {
    private Font source;

    public FontDescriptor(Font source) {
        this.source = source;
    }

    /**
     * Splits an int into four bytes, lowest first: 0x12345678 gives 0x78, 0x56, 0x34, 0x12. The
     * casts keep only the low eight bits, so negative values work the same, with -1 giving four
     * 0xFF bytes.
     */
    private static byte[] toLittleEndianBytes(int value) {
        return new byte[]{(byte)value, (byte)(value >> 8), (byte)(value >> 16), (byte)(value >> 24)};
    }

    @Override
    public final String getName() {
        return this.source.getName();
    }

    @Override
    public final String getAltName() {
        StyleIdentifier altName;
        return (altName = this.source.getAltName()) == null?null:altName.getVal();
    }

    @Override
    public final PanoseHolder getPanose() {
        Panose1 panose;
        // A new PanoseBytes wrapper is made on each call.
        return (panose = this.source.getPanose1()) == null?null:new PanoseBytes(panose);
    }

    @Override
    public final Short getWeight() {
        FontCharset charset;
        if((charset = this.source.getCharset()) == null) {
            return null;
        } else {
            ShortValue value;
            // An explicit value wins over the textual form below.
            if((value = charset.getVal()) != null) {
                return value.getShort();
            } else {
                // Without an explicit value, fall back on the charset's textual form.
                String text;
                // The match ignores case: "auto" or "AUTO" gives 134, "roman" gives 77, and any
                // other text gives 0.
                return (text = charset.toString()).equalsIgnoreCase("auto")?Short.valueOf((short)134):(text.equalsIgnoreCase("roman")?Short.valueOf((short)77):Short.valueOf((short)0));
            }
        }
    }

    @Override
    public final FamilyType getFamily() {
        FamilyType family = null;
        FontFamily fontFamily;
        FontFamilyType familySpec;
        FontFamilyType.FontFamilyValue familyValue;
        // All three links must be present; the short-circuit stops at the first null, which leaves
        // family null.
        if((fontFamily = this.source.getFamily()) != null && (familySpec = fontFamily.getVal()) != null && (familyValue = familySpec.getFontFamily()) != null) {
            family = FamilyType.fromValue(familyValue.index);
        }

        return family;
    }

    @Override
    public final Boolean isTrueType() {
        OnOff notTrueType;
        // Returns the NotTrueType element's own value as is, or null when the element is absent.
        return (notTrueType = this.source.getNotTrueType()) == null?null:Boolean.valueOf(notTrueType.getValue());
    }

    @Override
    public final PitchType getPitch() {
        PitchType pitchType = null;
        Pitch pitch;
        PitchSpec.PitchValueType pitchValue;
        if((pitch = this.source.getPitch()) != null && (pitchValue = pitch.getVal().getVal()) != null) {
            pitchType = PitchType.fromValue(pitchValue.index);
        }

        return pitchType;
    }

    @Override
    public final byte[] getPanoseBytes() {
        byte[] bytes = null;
        FontSig sig;
        RsidValue usb0;
        RsidValue usb1;
        RsidValue usb2;
        RsidValue usb3;
        RsidValue csb0;
        RsidValue csb1;
        if((sig = this.source.getSig()) != null) {
            usb0 = sig.getUsb0();
            usb1 = sig.getUsb1();
            usb2 = sig.getUsb2();
            usb3 = sig.getUsb3();
            csb0 = sig.getCsb0();
            csb1 = sig.getCsb1();
            // The array is all or nothing: if any of the six values or its integer is missing,
            // null is returned instead of a partly filled array.
            if(usb0 != null && usb1 != null && usb2 != null && usb3 != null && csb0 != null && csb1 != null) {
                Integer usb0Value;
                Integer usb1Value;
                Integer usb2Value;
                Integer usb3Value;
                Integer csb0Value;
                Integer csb1Value;
                if((usb0Value = usb0.getIntValue()) != null && (usb1Value = usb1.getIntValue()) != null && (usb2Value = usb2.getIntValue()) != null && (usb3Value = usb3.getIntValue()) != null && (csb0Value = csb0.getIntValue()) != null && (csb1Value = csb1.getIntValue()) != null) {
                    // Six 32-bit values, each stored little-endian.
                    bytes = new byte[24];
                    // Fixed offsets: usb0 to usb3 fill bytes 0 to 15 and csb0, csb1 fill bytes 16
                    // to 23, so usb1 = 1 puts 0x01 at index 4.
                    System.arraycopy(toLittleEndianBytes(usb0Value.intValue()), 0, bytes, 0, 4);
                    System.arraycopy(toLittleEndianBytes(usb1Value.intValue()), 0, bytes, 4, 4);
                    System.arraycopy(toLittleEndianBytes(usb2Value.intValue()), 0, bytes, 8, 4);
                    System.arraycopy(toLittleEndianBytes(usb3Value.intValue()), 0, bytes, 12, 4);
                    System.arraycopy(toLittleEndianBytes(csb0Value.intValue()), 0, bytes, 16, 4);
                    System.arraycopy(toLittleEndianBytes(csb1Value.intValue()), 0, bytes, 20, 4);
                }
            }
        }

        return bytes;
    }

    static {
        // Runs once when the class is initialized; the isInitialized checks skip registration when
        // the lookups were already set up, so codes are not registered twice.
        if(!FamilyType.isInitialized()) {
            FamilyType.initializeLookup();
            FamilyType.DECORATIVE.registerCode(1);
            FamilyType.MODERN.registerCode(2);
            FamilyType.ROMAN.registerCode(3);
            FamilyType.SCRIPT.registerCode(4);
            FamilyType.SWISS.registerCode(5);
            FamilyType.AUTO.registerCode(6);
        }

        if(!PitchType.isInitialized()) {
            PitchType.initializeLookup();
            PitchType.DEFAULT.registerCode(3);
            PitchType.FIXED.registerCode(1);
            PitchType.VARIABLE.registerCode(2);
        }

    }
}
