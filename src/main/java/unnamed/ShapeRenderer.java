/*
 * Builds a private, editable copy of a cached ShapeData and evaluates its value expressions for
 * PathBuilder. copyFrom lays the base values and extra values into one values array, decodes
 * commandCodes into a list of single-operand and curve commands, and copies the weights, extra
 * values and matrix rows. evaluate resolves a cooked value either against the shape bounds or
 * through the values array, caching computed expressions by index. buildSegments and a real size
 * change discard that cache, so expressions recompute against the current bounds.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Computes the path data for a shape from a copy of its ShapeData.
 */

public final class ShapeRenderer extends PathFormula {
    /** Base calculation matrices. */
    protected int[][] matrices;

    /**
     * Copy of the source weight values, null when the source has none.
     */
    protected int weights[];

    /** Copy of the base/static values. */
    protected int[] baseValues;

    /** Path commands built from the command codes. */
    protected Vector<PathPoint> commands;

    /** The number of base/static values. */
    protected int baseCount = 0;

    /**
     * Results of evaluated expression slots, keyed by their index in values; NaN entries are
     * treated as missing.
     */
    protected Map<Integer, Float> valueCache = new HashMap<>();
    protected boolean dirty = true;

    public ShapeRenderer() {

    }

    /** Look up and copy from an image source */
    public ShapeRenderer(int index) {
        // The cached ShapeData is copied rather than shared, so edits to this renderer's arrays
        // leave the cache untouched.
        ShapeData source = ImageCache.getShapeData(index);
        copyFrom(source);
    }

    /** Copy values from original ShapeData into this copy
     * @param source The original ShapeData
     */
    private void copyFrom(ShapeData source) {

        int[] baseValues = source.baseValues;
        int[] extraValues = source.extraValues;

        if(extraValues != null && baseValues != null) {

            // values holds the base values at indexes below baseCount, followed by the extra
            // values; for example, 3 base and 4 extra values give 7 slots, with the extras at 3 to
            // 6. Both arrays must be present, or neither is copied.
            baseCount = baseValues.length;
            values = new int[baseCount + extraValues.length];
            this.baseValues = new int[baseCount];

            System.arraycopy(baseValues, 0, values, 0, baseCount);
            System.arraycopy(baseValues, 0, this.baseValues, 0, baseCount);
            System.arraycopy(extraValues, 0, values, baseCount, extraValues.length);
        }

        int[] weightValues = source.weightValues;

        if(weightValues != null) {
            weights = new int[weightValues.length];
            System.arraycopy(weightValues, 0, weights, 0, weights.length);
        }

        int[] commandCodes = source.commandCodes;

        if(commandCodes != null) {
            commands = new Vector<>();

            int length = commandCodes.length;

            for(int i = 0; i < length; i++) {
                int operation = source.commandCodes[i];

                switch(operation) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                        // A single-operand command spans six codes: the opcode, the index digit,
                        // kind and flags, then controlX and controlY; adding 5 plus the loop step
                        // moves i to the next opcode.
                        SingleArgCommand op1 = new SingleArgCommand(operation);
                        readArg(source, i + 0, op1.operand);
                        op1.controlX = source.commandCodes[i+4];
                        op1.controlY = source.commandCodes[i+5];
                        i += 5;
                        commands.add(op1);
                        break;

                    case 3:
                    case 6:
                        // A curve spans nine codes: the opcode, two three-code operands, then
                        // controlX and controlY, so i advances by 9 in all.
                        CurveCommand curve = new CurveCommand(operation);
                        readArg(source, i + 0, curve.firstOperand);
                        readArg(source, i + 3, curve.secondOperand);
                        curve.controlX = source.commandCodes[i+7];
                        curve.controlY = source.commandCodes[i+8];

                        i += 8;
                        commands.add(curve);
                        break;
                    // Unrecognised codes are skipped one at a time.
                    default:
                        break;
                }
            }
        }

        int[] extra = source.extra;

        if(extra != null) {
            this.extra = new int[extra.length];
            System.arraycopy(extra, 0, this.extra, 0, extra.length);
        }

        int[][] matrixData = source.matrixData;
        // Each matrix row is copied separately, so rows are not shared with the source; matrixData
        // has no null check, so the source must provide it.
        int length = matrixData.length;
        matrices = new int[length][];

        for(int i = 0; i < length; i++) {
            int[] newData = new int[matrixData[i].length];
            System.arraycopy(matrixData[i], 0, newData, 0, newData.length);
            matrices[i] = newData;
        }
    }

    private void readArg(ShapeData source, int location, AdjustValue arg) {
        // The operand index is stored as a character digit, so code '4' yields index 4; min comes
        // from the base copy and value from the combined array, so both must already be set.
        arg.index = source.commandCodes[location + 1] - '0';
        arg.min = baseValues[arg.index];
        arg.value = values[arg.index];
        arg.kind = source.commandCodes[location + 2];
        arg.flags = source.commandCodes[location + 3];
    }

    @Override
    public final PathGroup[] buildSegments() {

        // Clears cached expressions so they are recomputed during this build.
        valueCache = new HashMap<>();

        // Compile the raw ShapeRenderer data into PathGroup information
        return PathBuilder.build(this);
    }

    @Override
    public final int[][] getMatrices() {
        return matrices;
    }

    @Override
    public final float evaluate(int cookedValue) {

        // Values that are resolved against the shape bounds
        if(ExpressionUtil.isBoundsReference(cookedValue)) {
            return ExpressionUtil.resolveBoundsValue(cookedValue, bounds);

        } else {

            // Indexes below baseCount are plain constants; higher slots hold an encoded
            // expression.
            int index = ExpressionUtil.indexOf(cookedValue);
            int value = values[index];

            if (index < baseCount) {
                return value;

            } else {

                Float cached = valueCache.get(index);
                if (cached != null && !cached.isNaN()) {
                    return cached;

                } else {
                    int operator = ExpressionUtil.operatorOf(value);
                    int length = ExpressionUtil.argCountOf(value);
                    float[] args = new float[length];

                    // Arguments sit in the slots right after the expression: for index 5 with two
                    // arguments, values[6] and values[7] are each evaluated recursively.
                    for (int n = 0; n < args.length; n++) {
                        args[n] = evaluate(values[index + n + 1]);
                    }

                    Integer key = index;
                    Float result = ExpressionUtil.apply(operator, args);

                    valueCache.put(key, result);

                    return valueCache.get(key);
                }
            }
        }
    }

    @Override
    public final void setSize(float width, float height) {
        // Keeps left and top fixed and moves right and bottom; for example, bounds 10,10 to 110,60
        // with setSize(200, 100) become 10,10 to 210,110, and the cache is cleared. An unchanged
        // size keeps the cache.
        if (width != bounds.width() || height != bounds.height()) {
            bounds.right = bounds.left + width;
            bounds.bottom = bounds.top + height;

            valueCache = new HashMap<>();
        }
    }
}
