/*
 * VectorPath records shapes as PathSegment entries in a PathData list and only writes them into
 * the android Path when getPath, rebuildPath or transformedPath replays them. The opType codes are
 * 0 move, 1 line, 2 arc, 3 oval, 4 cubic, 5 close, 6 rect and 7 round rect. getPath replays
 * untransformed while no matrix is set, otherwise through that matrix. appendPath sets the matrix,
 * and that matrix then applies to every recorded segment, including ones recorded before it. draw
 * paints the Path as it currently stands, so segments recorded after the last replay do not show
 * until getPath or a replay runs.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * VectorPath records path segments and replays them, optionally through a matrix, into an android Path.
 */
public final class VectorPath implements Cloneable {
    /**
     * One rectangle shared by every instance; it is refilled just before each arc, rect, oval and
     * round-rect segment is added to the Path.
     */
    private static final RectF scratchRect = new RectF();

    /**
     * When null, replay uses raw coordinates. appendPath sets it and reset clears it.
     */
    private Matrix matrix = null;

    /**
     * The android Path the recorded segments are replayed into.
     */
    public Path path;

    /**
     * Segments are kept in recording order, and each replay walks them from the first.
     */
    public PathData commands;
    /**
     * The last move-to point. moveTo sets it, and a replay overwrites it; transformedPath stores
     * it rounded and transformed.
     */
    public float lastX = 0.0f;
    public float lastY = 0.0f;

    public VectorPath() {
        this(Path.FillType.WINDING);
    }

    public VectorPath(Path.FillType fillType) {
        this.path = new Path();
        this.commands = new PathData();
        this.matrix = null;
        this.path.setFillType(fillType);
    }

    /**
     * The matrix stays null here, and the given Path is emptied by the next replay, so anything
     * already in it is lost at that point.
     */
    public VectorPath(Path path) {
        this.path = path;
        this.commands = new PathData();
    }

    public final void cubicTo(float cx1, float cy1, float cx2, float cy2, float x, float y) {
        PathSegment command = new PathSegment();
        command.opType = 4;
        command.points = new float[] {cx1, cy1, cx2, cy2, x, y};
        this.commands.addSegment(command);
    }

    /**
     * The Matrix is copied on the first call. Later calls preConcat, so the newest matrix acts
     * first on points. For example, a translate (10,0) followed by a scale of 2 maps x=1 to
     * 1*2+10=12. The other path's segments join this list, and the combined matrix is applied to
     * all of them.
     */
    public final void appendPath(VectorPath other, Matrix matrix) {
        if (this.matrix != null) {
            this.matrix.preConcat(matrix);
        } else {
            this.matrix = new Matrix(matrix);
        }
        this.commands.appendPath(other.commands);
    }

    /**
     * Angles are in degrees, as Path.arcTo takes them. The bounds are copied, so the caller can
     * reuse its rect.
     */
    public final void addArc(BoundsRect rect, float startAngle, float sweepAngle) {
        PathSegment command = new PathSegment();
        command.opType = 2;
        command.bounds = new BoundsRect(rect);
        command.points = new float[] {startAngle, sweepAngle};
        this.commands.addSegment(command);
    }

    public final void addOval(BoundsRect rect) {
        PathSegment command = new PathSegment();
        command.opType = 3;
        command.bounds = new BoundsRect(rect);
        this.commands.addSegment(command);
    }

    public final void addRoundRect(BoundsRect rect, float rx, float ry) {
        PathSegment command = new PathSegment();
        command.opType = 7;
        command.bounds = new BoundsRect(rect);
        command.points = new float[] {rx, ry};
        this.commands.addSegment(command);
    }

    /**
     * This calls reset first, so it discards recorded segments and the matrix. Call it before
     * recording.
     */
    public final void setFillRule(Path.FillType fillType) {
        reset();
        this.path.setFillType(fillType);
    }

    public final void addRect(BoundsRect rect) {
        PathSegment command = new PathSegment();
        command.opType = 6;
        command.bounds = new BoundsRect(rect);
        this.commands.addSegment(command);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // copy carries only the current Path, not the segments. A later getPath on the clone
        // replays an empty list and clears that Path.
        return copy();
    }

    /**
     * Only the six affine entries are read, and values 6 to 8 are ignored. Each point becomes x' =
     * round(x*scaleX + y*skewX + transX). For example, with scale 2 and transX 10, x=3.4 gives
     * round(16.8)=17.
     */
    public final Path transformedPath(Matrix matrix) {
        this.path.reset();
        float[] values = new float[9];
        matrix.getValues(values);
        float scaleX = values[0];
        float skewX = values[1];
        float transX = values[2];
        float skewY = values[3];
        float scaleY = values[4];
        float transY = values[5];
        for (PathSegment processedPathSegment : this.commands.segments) {
            switch (processedPathSegment.opType) {
                case 0:
                    this.lastX = Math.round(processedPathSegment.points[0] * scaleX + processedPathSegment.points[1] * skewX + transX);
                    this.lastY = Math.round(processedPathSegment.points[0] * skewY + processedPathSegment.points[1] * scaleY + transY);
                    this.path.moveTo(this.lastX, this.lastY);
                    continue;
                case 1:
                    this.path.lineTo(Math.round(processedPathSegment.points[0] * scaleX + processedPathSegment.points[1] * skewX + transX), Math.round(processedPathSegment.points[0] * skewY + processedPathSegment.points[1] * scaleY + transY));
                    continue;
                case 4:
                    this.path.cubicTo(Math.round(processedPathSegment.points[0] * scaleX + processedPathSegment.points[1] * skewX + transX), Math.round(processedPathSegment.points[0] * skewY + processedPathSegment.points[1] * scaleY + transY), Math.round(processedPathSegment.points[2] * scaleX + processedPathSegment.points[3] * skewX + transX), Math.round(processedPathSegment.points[2] * skewY + processedPathSegment.points[3] * scaleY + transY), Math.round(processedPathSegment.points[4] * scaleX + processedPathSegment.points[5] * skewX + transX), Math.round(processedPathSegment.points[4] * skewY + processedPathSegment.points[5] * scaleY + transY));
                    continue;
                case 5:
                    this.path.close();
                    continue;
                case 2:
                    // Rectangle-based segments map their bounds through the whole matrix instead
                    // of mapping point by point.
                    scratchRect.set(processedPathSegment.bounds.mapRect(matrix).toRect());
                    this.path.arcTo(scratchRect, processedPathSegment.points[0], processedPathSegment.points[1]);
                    continue;
                case 6:
                    scratchRect.set(processedPathSegment.bounds.mapRect(matrix).toRect());
                    this.path.addRect(scratchRect, Path.Direction.CW);
                    continue;
                case 3:
                    scratchRect.set(processedPathSegment.bounds.mapRect(matrix).toRect());
                    this.path.addOval(scratchRect, Path.Direction.CW);
                    continue;
                case 7:
                    scratchRect.set(processedPathSegment.bounds.mapRect(matrix).toRect());
                    // Corner radii are multiplied by the scale entries only, and skew does not
                    // change them. Here break has the same effect as continue.
                    this.path.addRoundRect(scratchRect, processedPathSegment.points[0] * scaleX, processedPathSegment.points[1] * scaleY, Path.Direction.CW);
                    break;
                default: break;
            }
        }
        return this.path;
    }

    /**
     * This does no replay, so call getPath first for new segments to appear.
     */
    public final void draw(Canvas canvas, Paint paint) {
        canvas.drawPath(this.path, paint);
    }

    /**
     * Unlike appendPath, this leaves the matrix as it is, so the current matrix also applies to
     * the added segments.
     */
    public final void appendCommands(VectorPath other) {
        this.commands.appendPath(other.commands);
    }

    /**
     * This rebuilds the Path from scratch on every call, so each call costs a full replay.
     */
    public final Path getPath() {
        if (this.matrix == null) {
            rebuildPath();
        } else {
            transformedPath(this.matrix);
        }
        return this.path;
    }

    public final void closePath() {
        PathSegment command = new PathSegment();
        command.opType = 5;
        this.commands.addSegment(command);
    }

    /**
     * Only the Path is copied. The segments, the matrix and the last point start empty in the new
     * instance.
     */
    public final VectorPath copy() {
        VectorPath copy = new VectorPath();
        copy.path = new Path(this.path);
        return copy;
    }

    /**
     * Arc segments use arcTo without forcing a move, so an arc after other segments is joined to
     * them by a line from the current point.
     */
    public final void rebuildPath() {
        this.path.reset();
        for (PathSegment processedPathSegment : this.commands.segments) {
            switch (processedPathSegment.opType) {
                case 0:
                    this.lastX = processedPathSegment.points[0];
                    this.lastY = processedPathSegment.points[1];
                    this.path.moveTo(processedPathSegment.points[0], processedPathSegment.points[1]);
                    continue;
                case 1:
                    this.path.lineTo(processedPathSegment.points[0], processedPathSegment.points[1]);
                    continue;
                case 4:
                    this.path.cubicTo(processedPathSegment.points[0], processedPathSegment.points[1], processedPathSegment.points[2], processedPathSegment.points[3], processedPathSegment.points[4], processedPathSegment.points[5]);
                    continue;
                case 5:
                    this.path.close();
                    continue;
                case 2:
                    scratchRect.set(processedPathSegment.bounds.toRect());
                    this.path.arcTo(scratchRect, processedPathSegment.points[0], processedPathSegment.points[1]);
                    continue;
                case 6:
                    scratchRect.set(processedPathSegment.bounds.toRect());
                    this.path.addRect(scratchRect, Path.Direction.CW);
                    continue;
                case 3:
                    scratchRect.set(processedPathSegment.bounds.toRect());
                    this.path.addOval(scratchRect, Path.Direction.CW);
                    continue;
                case 7:
                    scratchRect.set(processedPathSegment.bounds.toRect());
                    this.path.addRoundRect(scratchRect, processedPathSegment.points[0], processedPathSegment.points[1], Path.Direction.CW);
                    break;
                default: break;
            }
        }
    }

    public final void lineTo(float x, float y) {
        PathSegment command = new PathSegment();
        command.opType = 1;
        command.points = new float[] {x, y};
        this.commands.addSegment(command);
    }

    /**
     * lastX and lastY update now, before any replay, and a later replay updates them again.
     */
    public final void moveTo(float x, float y) {
        this.lastX = x;
        this.lastY = y;
        PathSegment command = new PathSegment();
        command.opType = 0;
        command.points = new float[] {x, y};
        this.commands.addSegment(command);
    }

    /**
     * This clears the segments, matrix, Path and last point together, so a replay after it yields
     * an empty Path.
     */
    public final void reset() {
        this.matrix = null;
        this.path.reset();
        this.commands.segments.clear();
        this.lastX = 0.0f;
        this.lastY = 0.0f;
    }
}
