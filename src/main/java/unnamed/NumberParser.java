/*
 * Converts trimmed text to numbers. On a parse failure it returns null rather than throwing, and
 * logs the exception through Log.e. parseIntArray and parseParamArray split on commas and fill one
 * array slot per piece, leaving null for blank pieces. parseParamArray reuses parseInt for each
 * piece, and parseFontSize strips an "f" or "fd" suffix before building a FixedPoint. Every method
 * calls trim on its argument first, so a null string throws NullPointerException instead of
 * returning null.
 */
package unnamed;

import cn.norvavio.base.log.Log;

public final class NumberParser {
    public static final String TAG = null;

    public static Integer parseInt(String string) {
        Integer num = null;
        String trim = string.trim();
        Long l = null;
        try {
            // The text is parsed as a long and narrowed with an int cast, which keeps the low 32
            // bits: "4294967297" gives 1, and "-1" stays -1.
            l = Long.valueOf(Long.parseLong(trim));
        } catch (NumberFormatException e) {
            Log.e(TAG, "NumberFormatException for String: " + trim, e);
        } catch (Exception e2) {
            Log.e(TAG, "Exception for String: " + trim, e2);
        }
        if (l != null) {
            num = Integer.valueOf((int) l.longValue());
        }
        return num;
    }

    public static Integer parseHexInt(String string) {
        Integer num = null;
        String trim = string.trim();
        Long l = null;
        try {
            // Unsigned hex up to "ffffffff" parses to 4294967295 and narrows to -1. A "0x" prefix
            // is not accepted and is logged as a NumberFormatException.
            l = Long.valueOf(Long.parseLong(trim, 16));
        } catch (NumberFormatException e) {
            Log.e(TAG, "NumberFormatException for String: " + trim, e);
        } catch (Exception e2) {
            Log.e(TAG, "Exception for String: " + trim, e2);
        }
        if (l != null) {
            num = Integer.valueOf((int) l.longValue());
        }
        return num;
    }

    public static Long parseLong(String string) {
        Long l = null;
        String trim = string.trim();
        try {
            // Unlike parseInt and parseHexInt, the value is not narrowed. An empty string fails to
            // parse and yields null after logging.
            l = Long.valueOf(Long.parseLong(trim));
        } catch (NumberFormatException e) {
            Log.e(TAG, "NumberFormatException for String: " + trim, e);
        } catch (Exception e2) {
            Log.e(TAG, "Exception for String: " + trim, e2);
        }
        return l;
    }

    public static Float parseFloat(String string) {
        Float f = null;
        String trim = string.trim();
        // An empty trimmed string returns null without parsing or logging. Float.parseFloat also
        // accepts forms such as "1e3" and "NaN".
        if (trim != null && trim.length() > 0) {
            try {
                f = Float.valueOf(Float.parseFloat(trim));
            } catch (NumberFormatException e) {
                Log.e(TAG, "NumberFormatException for String: " + trim, e);
            } catch (Exception e2) {
                Log.e(TAG, "Exception for String: " + trim, e2);
            }
        }
        return f;
    }

    public static Double parseDouble(String string) {
        Double d = null;
        String trim = string.trim();
        // The same rule as parseFloat, at double precision.
        if (trim != null && trim.length() > 0) {
            try {
                d = Double.valueOf(Double.parseDouble(trim));
            } catch (NumberFormatException e) {
                Log.e(TAG, "NumberFormatException for String: " + trim, e);
            } catch (Exception e2) {
                Log.e(TAG, "Exception for String: " + trim, e2);
            }
        }
        return d;
    }

    public static Integer[] parseIntArray(String string) {
        String trim = string.trim();
        // String.split drops trailing empty pieces, so "1,2," gives two slots, while "1,,3" gives
        // three with the middle one null.
        String[] split = trim.split(",");
        if (split == null) {
            return new Integer[0];
        }
        DrawingHelper.setAttribute("(strPair.length > 0) should be true.", split.length > 0);
        Integer[] numArr = new Integer[split.length];
        for (int i = 0; i < numArr.length; i++) {
            if (split[i] != null) {
                String trim2 = split[i].trim();
                // Blank pieces stay null. A piece that fails Integer.valueOf is logged and also
                // stays null, and the log message shows the whole input rather than the piece.
                if (trim2.length() > 0) {
                    try {
                        numArr[i] = Integer.valueOf(trim2);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "NumberFormatException for String: " + trim, e);
                    } catch (Exception e2) {
                        Log.e(TAG, "Exception for String: " + trim, e2);
                    }
                }
            }
        }
        return numArr;
    }

    public static VmlPos[] parseParamArray(String string) {
        String trim = string.trim();
        // Splitting works as in parseIntArray: "@3, #-2,,5" gives four slots, holding VmlPos('@',
        // 3), VmlPos('#', -2), null and VmlPos(0, 5).
        String[] split = trim.split(",");
        if (split == null) {
            return new VmlPos[0];
        }
        DrawingHelper.setAttribute("(strPair.length > 0) should be true.", split.length > 0);
        VmlPos[] vmlPosArr = new VmlPos[split.length];
        for (int i = 0; i < vmlPosArr.length; i++) {
            if (split[i] != null) {
                String trim2 = split[i].trim();
                if (trim2.length() > 0) {
                    try {
                        if (trim2 == null) {
                            throw VmlPos.invalid(trim2);
                        }
                        String trim3 = trim2.trim();
                        if (trim3.length() <= 0) {
                            throw VmlPos.invalid(trim2);
                        }
                        // An optional leading '@' or '#' marks the kind of the value
                        char c = 0;
                        switch (trim3.charAt(0)) {
                            case '@':
                                c = '@';
                                break;
                            case '#':
                                c = '#';
                                break;
                        }
                        // With a marker, the text after it is trimmed again; a bare "@" leaves
                        // nothing and raises VmlPos.invalid.
                        if (c != 0) {
                            trim3 = trim3.substring(1, trim3.length()).trim();
                            if (trim3.length() <= 0) {
                                throw VmlPos.invalid(trim2);
                            }
                        }
                        // parseInt logs and returns null for a non-numeric rest, which becomes
                        // VmlPos.invalid for this piece. c stays 0 when there is no marker.
                        Integer parseInt = parseInt(trim3);
                        if (parseInt == null) {
                            throw VmlPos.invalid(trim2);
                        }
                        vmlPosArr[i] = new VmlPos(c, parseInt.intValue());
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "NumberFormatException for String: " + trim, e);
                    } catch (Exception e2) {
                        Log.e(TAG, "Exception for String: " + trim, e2);
                    }
                }
            }
        }
        return vmlPosArr;
    }

    public static FixedPoint parseFontSize(String string) {
        FixedPoint fixedPoint = null;
        String trim = string.trim();
        // The cut point is the first "fd" if there is one, otherwise the first "f", otherwise the
        // full length: "12fd" and "12f" both give "12", and "12" stays "12".
        int indexOf = trim.indexOf("fd");
        int indexOf2 = trim.indexOf("f");
        int length = trim.length();
        if (indexOf != -1) {
            length = indexOf;
        } else if (indexOf2 != -1) {
            length = indexOf2;
        }
        // Empty text, or text starting with "f", leaves length 0 and returns null without logging.
        if (length > 0) {
            String substring = trim.substring(0, length);
            try {
                // Values with an "f" or "fd" suffix use the two-argument constructor
                fixedPoint = (indexOf == -1 && indexOf2 == -1) ? new FixedPoint(substring) : new FixedPoint(substring, 5);
            } catch (NumberFormatException e) {
                Log.e(TAG, "NumberFormatException for String: " + substring, e);
            } catch (Exception e2) {
                Log.e(TAG, "Exception for String: " + substring, e2);
            }
        }
        return fixedPoint;
    }
}
