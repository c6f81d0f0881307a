package unnamed;

public final class ProbabilityRangeSum extends VariadicFunction {
    @Override public EvalResult evaluate(byte data, EvalResult[] args, CellContext ec) {
        try {
            double loProb;
            double hiProb;
            switch (args.length) {
                case 3:
                    hiProb = Double.NaN;
                    break;

                case 4:
                    //Upper bound is optional.
                    loProb = (args[3] == MissingValue.INSTANCE) ? Double.NaN : ArgumentCoercion.toNumber(args[3], ec);
                    hiProb = loProb;
                    break;

                default:
                    return ErrorResult.WRONG_ARG_COUNT;
            }

            DoubleList values = new DoubleList();
            DoubleList probabilities = new DoubleList();

            //Read values and probabilities
            RangeCollector.collectPairs(args[0], args[1], ec, values, probabilities);

            //Check we have equal amount of values and probabilities
            if (values.size() != probabilities.size()) {
                return ErrorResult.SIZE_MISMATCH;
            }

            //Get lower and upper bounds
            loProb = ArgumentCoercion.toNumber(args[2], ec);
            // With no upper bound, only values equal to the lower bound are summed.
            if (Double.isNaN(hiProb)) {
                hiProb = loProb;
            }

            //Compute sum of all value probabilities between bounds
            int count = values.size();
            // Empty value and probability ranges give INSUFFICIENT_DATA.
            if(count <= 0)
                throw new EvalException(ErrorResult.INSUFFICIENT_DATA);

            double result = 0.0;
            double sum = 0.0;

            //Broken bounds result in 0.
            if (!(hiProb < loProb)) {
                for (int i = 0; i < count; i++) {
                    double currentProb = probabilities.get(i);

                    //Probabilities must be in range [0,1]
                    if (currentProb < 0.0 || currentProb > 1.0) {
                        throw new EvalException(ErrorResult.INVALID_NUMBER);
                    }

                    sum += currentProb;

                    double value = values.get(i);
                    if (value >= loProb && value <= hiProb) {
                        result += currentProb;
                    }
                }

                //Probability distribution should sum up to 1, up to rounding (machine epsilon of double)
                if (Math.abs(sum - 1.0) > count * 2.0 * 2.220446049250313e-16) {
                    throw new EvalException(ErrorResult.INVALID_NUMBER);
                }
            }
            return new NumberResult(result);
        } catch (EvalException e) {
            return e.getError();
        }
    }
    @Override protected boolean acceptsArgCount(int count, EvalResult[] args, CellContext ec) {
        return count == 3 || count == 4;
    }
}
