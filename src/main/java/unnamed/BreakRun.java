package unnamed;

public final class BreakRun extends TextElement2 {
        private LineBreak run;

        public BreakRun(LineBreak run) {
            this.run = run;
        }

        @Override
        public final String getText() {
            BreakType.BreakTypeValue type = this.run.getType();
            if (type != null) {
                switch (type.index) {
                    case 1:
                        return "\f";
                    case 2:
                        return "\u000e";
                    case 3:
                        return "\u000b";
                    default:
                        break;
                }
            }
            return "\u000b";
        }
    }
