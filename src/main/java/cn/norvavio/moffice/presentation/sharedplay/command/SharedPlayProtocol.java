package cn.norvavio.moffice.presentation.sharedplay.command;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * The messages that peers of a shared-play session send each other, one class per kind.
 */
public final class SharedPlayProtocol {
    private SharedPlayProtocol() {
    }

    /** Session settings sent by the host: whether the laser pen is on and its colour. */
    public static final class Configuration {
        public final boolean laserPenEnabled;
        public final int paintColor;

        public Configuration(boolean laserPenEnabled, int paintColor) {
            this.laserPenEnabled = laserPenEnabled;
            this.paintColor = paintColor;
        }
    }

    /** Go to a slide, optionally at a given animation step. */
    public static final class SlideJumpCmd {
        public final int slideIndex;
        public final int animationStep;

        public SlideJumpCmd(int slideIndex, int animationStep) {
            this.slideIndex = slideIndex;
            this.animationStep = animationStep;
        }
    }

    /** The shape animation of a slide has moved to another step. */
    public static final class ShapeAnimUpdata {
        public final int slideIndex;
        public final int animationStep;

        public ShapeAnimUpdata(int slideIndex, int animationStep) {
            this.slideIndex = slideIndex;
            this.animationStep = animationStep;
        }
    }

    /** The seed a random transition uses, so that every peer plays the same one. */
    public static final class TransitionRandomState {
        public final long seed;

        public TransitionRandomState(long seed) {
            this.seed = seed;
        }
    }

    /** One stroke of the laser pen. */
    public static final class LaserPenDrawCmd {
        public final ArrayList<PointF> points;
        public final int color;

        public LaserPenDrawCmd(ArrayList<PointF> points, int color) {
            this.points = points;
            this.color = color;
        }
    }

    /** An operation done on a peer (its code) with its argument. */
    public static final class RemoteOperation {
        public final int operation;
        public final int argument;

        public RemoteOperation(int operation, int argument) {
            this.operation = operation;
            this.argument = argument;
        }
    }
}
