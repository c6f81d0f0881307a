package unnamed;

/**
 * The probability distributions behind the statistical worksheet functions. Each method takes
 * arguments its function has already checked; a result outside the function's domain comes back
 * as NaN or an infinity, which the caller's checkResult turns into INVALID_NUMBER.
 */
public final class Distributions {
  private static final double EPSILON = 1e-15;
  private static final double TINY = 1e-300;
  private static final double[] LANCZOS = {
    0.99999999999980993, 676.5203681218851, -1259.1392167224028, 771.32342877765313,
    -176.61502916214059, 12.507343278686905, -0.13857109526572012, 9.9843695780195716e-6,
    1.5056327351493116e-7};

  private Distributions() {
  }

  /** NORMSDIST: the standard normal cumulative distribution at z. */
  public static double oneArgStat(double z) {
    return normalCdf(z);
  }

  /**
   * NEGBINOMDIST: the probability of f failures before the s-th success when each trial succeeds
   * with probability p.
   */
  public static double dofStat(double f, double s, double p) {
    return Math.exp(logGamma(f + s) - logGamma(f + 1) - logGamma(s)) * Math.pow(p, s) * Math.pow(1 - p, f);
  }

  /**
   * CONFIDENCE: the half width of the confidence interval of a mean at significance alpha, for a
   * standard deviation and a sample size (truncated).
   */
  public static double threeArgStat(double alpha, double deviation, double size) {
    return normalInverse(1 - alpha / 2) * deviation / Math.sqrt(NumberUtil.truncate(size));
  }

  /** NORMDIST: the normal distribution of a mean and deviation, cumulative or its density. */
  public static double fourArgStat(double x, double mean, double deviation, boolean cumulative) {
    double z = (x - mean) / deviation;
    if (cumulative) return normalCdf(z);
    return Math.exp(-z * z / 2) / (deviation * Math.sqrt(2 * Math.PI));
  }

  /** LOGNORMDIST: the cumulative lognormal distribution of x for the mean and deviation of ln(x). */
  public static double positiveArgsStat(double x, double mean, double deviation) {
    return normalCdf((Math.log(x) - mean) / deviation);
  }

  /** NORMSINV: the inverse of the standard normal cumulative distribution. */
  public static double openUnitStat(double p) {
    return normalInverse(p);
  }

  /** NORMINV: the inverse of the normal cumulative distribution of a mean and deviation. */
  public static double unitIntervalStat(double p, double mean, double deviation) {
    return mean + deviation * normalInverse(p);
  }

  /** TDIST: the Student t probability above x, times two when tails is 2. */
  public static double dofTypeStat(double x, double dof, double tails) {
    return studentT(x, dof, false, tails == 2);
  }

  /** STANDARDIZE: how many deviations x lies from the mean. */
  public static double threeArgSpecial(double x, double mean, double deviation) {
    return (x - mean) / deviation;
  }

  /** TINV: the t value whose two-tailed Student t probability is p. */
  public static double unitDofStat(double p, double dof) {
    if (p <= 0) return Double.POSITIVE_INFINITY;
    if (p >= 1) return 0;
    double low = 0;
    double high = 1;
    while (studentT(high, dof, false, true) > p && high < 1e10) high *= 2;
    for (int i = 0; i < 200 && high - low > EPSILON * high; i++) {
      double middle = (low + high) / 2;
      if (studentT(middle, dof, false, true) > p) low = middle;
      else high = middle;
    }
    return (low + high) / 2;
  }

  /**
   * The Student t distribution of dof degrees of freedom at t: the probability above t, below it
   * with lowerTail, or of |T| above |t| with twoTailed.
   */
  public static double studentT(double t, double dof, boolean lowerTail, boolean twoTailed) {
    double both = betaRegularized(dof / (dof + t * t), dof / 2, 0.5);
    if (twoTailed) return lowerTail ? 1 - both : both;
    double upper = t >= 0 ? both / 2 : 1 - both / 2;
    return lowerTail ? 1 - upper : upper;
  }

  static double normalCdf(double z) {
    double x = z / Math.sqrt(2);
    // erfc(-x) / 2, with erfc from the incomplete gamma function of a = 1/2.
    return x <= 0 ? gammaQ(0.5, x * x) / 2 : (1 + gammaP(0.5, x * x)) / 2;
  }

  /** Acklam's rational approximation, refined by one Halley step; 0 and 1 give the infinities. */
  static double normalInverse(double p) {
    if (p <= 0) return p == 0 ? Double.NEGATIVE_INFINITY : Double.NaN;
    if (p >= 1) return p == 1 ? Double.POSITIVE_INFINITY : Double.NaN;
    double x;
    if (p < 0.02425 || p > 1 - 0.02425) {
      double q = Math.sqrt(-2 * Math.log(p < 0.5 ? p : 1 - p));
      x = (((((-7.784894002430293e-03 * q - 3.223964580411365e-01) * q - 2.400758277161838e+00) * q
          - 2.549732539343734e+00) * q + 4.374664141464968e+00) * q + 2.938163982698783e+00)
          / ((((7.784695709041462e-03 * q + 3.224671290700398e-01) * q + 2.445134137142996e+00) * q
          + 3.754408661907416e+00) * q + 1);
      if (p > 0.5) x = -x;
    } else {
      double q = p - 0.5;
      double r = q * q;
      x = (((((-3.969683028665376e+01 * r + 2.209460984245205e+02) * r - 2.759285104469687e+02) * r
          + 1.383577518672690e+02) * r - 3.066479806614716e+01) * r + 2.506628277459239e+00) * q
          / (((((-5.447609879822406e+01 * r + 1.615858368580409e+02) * r - 1.556989798598866e+02) * r
          + 6.680131188771972e+01) * r - 1.328068155288572e+01) * r + 1);
    }
    double error = normalCdf(x) - p;
    double u = error * Math.sqrt(2 * Math.PI) * Math.exp(x * x / 2);
    return x - u / (1 + x * u / 2);
  }

  /** ln Γ(x) for x > 0, by the Lanczos approximation. */
  static double logGamma(double x) {
    if (x < 0.5) return Math.log(Math.PI / Math.sin(Math.PI * x)) - logGamma(1 - x);
    x -= 1;
    double sum = LANCZOS[0];
    for (int i = 1; i < LANCZOS.length; i++) sum += LANCZOS[i] / (x + i);
    double t = x + 7.5;
    return 0.5 * Math.log(2 * Math.PI) + (x + 0.5) * Math.log(t) - t + Math.log(sum);
  }

  /** The regularized lower incomplete gamma function P(a, x). */
  static double gammaP(double a, double x) {
    if (x <= 0) return 0;
    if (x >= a + 1) return 1 - gammaQ(a, x);
    double term = 1 / a;
    double sum = term;
    for (int n = 1; n < 1000 && Math.abs(term) > Math.abs(sum) * EPSILON; n++) {
      term *= x / (a + n);
      sum += term;
    }
    return sum * Math.exp(-x + a * Math.log(x) - logGamma(a));
  }

  /** The regularized upper incomplete gamma function Q(a, x), by its continued fraction. */
  static double gammaQ(double a, double x) {
    if (x <= 0) return 1;
    if (x < a + 1) return 1 - gammaP(a, x);
    double b = x + 1 - a;
    double c = 1 / TINY;
    double d = 1 / b;
    double h = d;
    for (int i = 1; i < 1000; i++) {
      double an = -i * (i - a);
      b += 2;
      d = an * d + b;
      if (Math.abs(d) < TINY) d = TINY;
      c = b + an / c;
      if (Math.abs(c) < TINY) c = TINY;
      d = 1 / d;
      double delta = d * c;
      h *= delta;
      if (Math.abs(delta - 1) < EPSILON) break;
    }
    return Math.exp(-x + a * Math.log(x) - logGamma(a)) * h;
  }

  /** The regularized incomplete beta function I_x(a, b). */
  static double betaRegularized(double x, double a, double b) {
    if (x <= 0) return 0;
    if (x >= 1) return 1;
    if (x > (a + 1) / (a + b + 2)) return 1 - betaRegularized(1 - x, b, a);
    double front = Math.exp(logGamma(a + b) - logGamma(a) - logGamma(b) + a * Math.log(x) + b * Math.log(1 - x));
    // Lentz's method on the continued fraction.
    double c = 1;
    double d = 1 - (a + b) * x / (a + 1);
    if (Math.abs(d) < TINY) d = TINY;
    d = 1 / d;
    double h = d;
    for (int m = 1; m < 1000; m++) {
      double even = m * (b - m) * x / ((a + 2 * m - 1) * (a + 2 * m));
      d = 1 + even * d;
      if (Math.abs(d) < TINY) d = TINY;
      c = 1 + even / c;
      if (Math.abs(c) < TINY) c = TINY;
      d = 1 / d;
      h *= d * c;
      double odd = -(a + m) * (a + b + m) * x / ((a + 2 * m) * (a + 2 * m + 1));
      d = 1 + odd * d;
      if (Math.abs(d) < TINY) d = TINY;
      c = 1 + odd / c;
      if (Math.abs(c) < TINY) c = TINY;
      d = 1 / d;
      double delta = d * c;
      h *= delta;
      if (Math.abs(delta - 1) < EPSILON) break;
    }
    return front * h / a;
  }
}
