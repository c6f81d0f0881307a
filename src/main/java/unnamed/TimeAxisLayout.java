package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fills the label cells of a date or time axis by extrapolating from the data points that are
 * anchored to a value, using the date unit (years, months, days, hours, minutes or seconds)
 * whose spacing between the anchored points is uniform.
 */
public class TimeAxisLayout {

    private Worksheet model;
    private AxisConfig config;
    private CellWriter writer;
    private RowIndex rowIndex;
    private double step;
    private boolean regular;
    private boolean keepDay;

    public TimeAxisLayout(Worksheet model, AxisConfig config, CellWriter writer, RowIndex rowIndex) {
        this.model = model;
        this.config = config;
        this.writer = writer;
        this.rowIndex = rowIndex;
    }

    /**
     * Moves an OLE date serial by a whole number of units. A zero step or a value above 2958465
     * comes back unchanged, and a negative value becomes 0. Results past 2958465 keep the input,
     * and results below 0 become 0.
     */
    private static double advanceDate(DateUnit unit, double value, double step, boolean keepDay) {
        if (step == 0 || value > 2958465.0) return value;
        if (value < 0) return 0;

        double integerValue;
        double answer;

        // Round the step towards negative infinity
        integerValue = (int) step;
        // Floor rather than truncate: -1.5 truncates to -1 and becomes -2, while 1.5 stays 1. Any
        // fraction of a unit is dropped.
        if (step < 0.0 && integerValue != step) integerValue--;

        if (unit == DateUnit.YEAR || unit == DateUnit.MONTH) {
            DateFields fields;
            Date date;
            double totalMonths;
            int daysInMonth;

            date = OleDates.toDate(value);
            fields = DateUtils.toFields(date);

            if (unit == DateUnit.YEAR) {
                fields.year += (int) integerValue;
            } else {
                // Count months from the year-1900 origin so a carry crosses years: year 124, month
                // 10 plus 3 gives 1501, which is year 125, month 1.
                totalMonths = integerValue + (fields.year * 12 + fields.month);
                fields.year = (int) (totalMonths / 12);
                fields.month = (int) (totalMonths - fields.year * 12);
            }

            // Fields hold years since 1900, as in java.util.Date, so these limits are the years
            // 9999 and 1899.
            if (fields.year + 1900 > 9999) return value;
            if (fields.year + 1900 < 1899) return 0;

            daysInMonth = DateUtils.daysInMonth(fields.year + 1900, fields.month);
            // Clamp a day the target month lacks, so 31 Jan plus one month gives 28 or 29 Feb.
            // Snap to the month end when keepDay says the anchors sat on month ends.
            if (fields.day > daysInMonth || ((unit == DateUnit.MONTH || unit == DateUnit.YEAR) && keepDay)) {
                fields.day = daysInMonth;
            }

            date = DateUtils.toDate(fields);
            answer = OleDates.toDouble(date);
            if (answer < 0) return 0;
        } else {
            switch (unit) {
                case SECOND:
                    // Sub-day units are fractions of a day: 86400 seconds, 1440 minutes or 24
                    // hours.
                    answer = value + integerValue / 86400.0;
                    break;
                case MINUTE:
                    answer = value + integerValue / 1440.0;
                    break;
                case HOUR:
                    answer = value + integerValue / 24.0;
                    break;
                case DAY:
                    answer = value + integerValue;
                    break;
                default:
                    assert false;
                    answer = value;
                    break;
            }

            if (answer > 2958465.0) return value;
            if (answer < 0) return 0;
        }
        return answer;
    }

    /**
     * Checks whether consecutive anchored values differ by the same amount of unit per row. On
     * success that per-row amount becomes step. Regular and keepDay are updated either way, except
     * with fewer than two values, which count as uniform and change nothing.
     */
    private boolean isUniformSpacing(DateUnit unit, List<Integer> rowIndices, List<Double> labelValues) {
        if (labelValues.size() <= 1) return true;

        boolean validSpacing = false;
        boolean lastDayOfMonth = true;
        boolean sameLabel = true;
        double diff = 0.0;
        double initialDiff = 0.0;

        for (int i = 1; i < labelValues.size(); i++) {
            DateFields label1 = DateUtils.toFields(OleDates.toDate(labelValues.get(i - 1)));
            DateFields label2 = DateUtils.toFields(OleDates.toDate(labelValues.get(i)));

            switch (unit) {
                case SECOND:
                    // Seconds-of-day difference; the date part is ignored.
                    diff = label2.hour * 3600 + label2.minute * 60 + label2.second
                          -label1.hour * 3600 - label1.minute * 60 - label1.second;
                    validSpacing = true;
                    break;
                case MINUTE:
                    // Minute steps only count when hour and second match, so a wrap past the hour
                    // fails the check.
                    validSpacing = label1.hour == label2.hour && label1.second == label2.second;
                    diff = label2.minute - label1.minute;
                    break;
                case HOUR:
                    validSpacing = label1.minute == label2.minute && label1.second == label2.second;
                    diff = label2.hour - label1.hour;
                    break;
                case DAY:
                    // Whole days only: the time of day is truncated away.
                    diff = labelValues.get(i).intValue() - labelValues.get(i - 1).intValue();
                    validSpacing = true;
                    break;
                case MONTH:
                    // Both flags stay false once a pair breaks them, so the rule must hold across
                    // all pairs: either all on month ends or all on the same day.
                    if (lastDayOfMonth) {
                        lastDayOfMonth = DateUtils.isLastDayOfMonth(label1) && DateUtils.isLastDayOfMonth(label2);
                    }
                    if (sameLabel) {
                        sameLabel = label1.day == label2.day;
                    }
                    validSpacing = lastDayOfMonth || sameLabel;
                    diff = (label2.year - label1.year) * 12 + label2.month - label1.month;
                    break;
                case YEAR:
                    if (lastDayOfMonth) {
                        lastDayOfMonth = label1.month == label2.month
                                && DateUtils.isLastDayOfMonth(label1) && DateUtils.isLastDayOfMonth(label2);
                    }
                    if (sameLabel) {
                        sameLabel = label1.month == label2.month && label1.day == label2.day;
                    }
                    validSpacing = lastDayOfMonth || sameLabel;
                    diff = label2.year - label1.year;
                    break;
            }

            if (!validSpacing) break;

            // The rate is per row, not per anchor: 2020 at row 0 and 2022 at row 4 give 0.5 years
            // per row. Rows rise strictly, so the divisor is never zero.
            diff /= rowIndices.get(i) - rowIndices.get(i - 1);

            if (i == 1) initialDiff = diff;

            // Exact double comparison; the first pair sets the rate every other pair must match.
            if (initialDiff != diff) {
                validSpacing = false;
                break;
            }
        }

        if (validSpacing) this.step = diff;
        keepDay = lastDayOfMonth;
        regular = validSpacing;
        return validSpacing;
    }

    /**
     * Appends placeholder points with value -1, config.step positions apart, until config.limit is
     * reached. Needs at least one point, and config.step must be positive for the loop to end.
     */
    private void fillGaps(List<DataPoint> dataPoints) {
        DataPoint dataPoint = new DataPoint();
        dataPoint.value = -1.0;
        dataPoint.position = dataPoints.get(dataPoints.size() - 1).position + config.step;
        int i = dataPoints.size();
        while (dataPoint.position < config.limit) {
            dataPoints.add(dataPoint);
            dataPoint = new DataPoint();
            dataPoint.value = -1.0;
            dataPoint.position = dataPoints.get(i).position + config.step;
            i++;
        }
    }

    /**
     * Fills the axis labels from the anchored data points, first stepping by years, months or
     * days and then by hours, minutes or seconds.
     */
    public final void layoutByUnit(List<DataPoint> dataPoints, int styleIndex, double step) {
        List<Double> labelValues = new ArrayList<>();
        List<Integer> rowIndices = new ArrayList<>();
        List<Double> newLabelValues = new ArrayList<>();
        List<Integer> allRowIndices = new ArrayList<>();
        DateUnit dateUnit;
        int rowIndex;
        CellRecord cell;
        CellRecord emptyCell;

        fillGaps(dataPoints);

        // Note down which data points pinned to a date
        for (int i = 0; i < dataPoints.size(); i++) {
            allRowIndices.add(i);
            if (dataPoints.get(i).anchored) {
                rowIndices.add(i);
                labelValues.add(dataPoints.get(i).value);
            }
        }

        this.step = step;

        if (labelValues.size() == 1) {
            // Only one data point anchored, assume all labels should follow at regular date intervals
            for (int i = 0; i < dataPoints.size(); i++) {
                // Plain day arithmetic, not clamped: anchor 45000 at row 2 with step 7 puts 44986
                // at row 0. Results below 0 are written as empty cells.
                newLabelValues.add(labelValues.get(0) + step * (i - rowIndices.get(0)));
            }
        } else if (labelValues.size() >= 2) {
            // Two or more data points anchored, extrapolate using the date unit that works such as
            // years, months or days
            dateUnit = DateUnit.YEAR;
            keepDay = false;
            regular = true;

            // Coarsest unit first. Each failed check clears regular, so it is true afterwards only
            // if some unit fits.
            if (isUniformSpacing(DateUnit.YEAR, rowIndices, labelValues)) {
                dateUnit = DateUnit.YEAR;
            } else if (isUniformSpacing(DateUnit.MONTH, rowIndices, labelValues)) {
                dateUnit = DateUnit.MONTH;
            } else if (isUniformSpacing(DateUnit.DAY, rowIndices, labelValues)) {
                dateUnit = DateUnit.DAY;
            }

            if (regular) {
                // Continue on the detected date step
                newLabelValues.add(advanceDate(dateUnit, labelValues.get(0), -rowIndices.get(0) * this.step, keepDay));
                for (int i = 1; i < dataPoints.size(); i++) {
                    // Each row steps from the first anchored value rather than the previous one, so a
                    // month-end clamp does not carry on: 31 Jan, 28 Feb, then 31 Mar rather than
                    // 28 Mar. Since the row offset times step is floored, 0.5 years per row gives +0, +1, +1, +2
                    // years.
                    newLabelValues.add(advanceDate(dateUnit, labelValues.get(0), (i - rowIndices.get(0)) * this.step, keepDay));
                }
            } else {
                // Repeat each anchored value every config step
                for (int i = 0; i < allRowIndices.size(); i++) {
                    newLabelValues.add(-1.0);
                }
                for (int i = 0; i < rowIndices.size(); i++) {
                    // Each anchor repeats every config.step rows from its own row. A later anchor
                    // overwrites an earlier one where they meet, and rows left at -1 come out
                    // empty.
                    for (rowIndex = rowIndices.get(i); rowIndex < newLabelValues.size(); rowIndex += config.step) {
                        newLabelValues.set(rowIndex, labelValues.get(i));
                    }
                }
            }

            // Find the sub-day unit, e.g. seconds, minutes, hours
            if (isUniformSpacing(DateUnit.HOUR, rowIndices, labelValues)) {
                dateUnit = DateUnit.HOUR;
            } else if (isUniformSpacing(DateUnit.MINUTE, rowIndices, labelValues)) {
                dateUnit = DateUnit.MINUTE;
            } else if (isUniformSpacing(DateUnit.SECOND, rowIndices, labelValues)) {
                dateUnit = DateUnit.SECOND;
            }

            if (regular) {
                // Continue on the detected time step
                if (this.step != 0) {
                    for (int i = 0; i < dataPoints.size(); i++) {
                        if (newLabelValues.get(i) >= 0) newLabelValues.set(i, advanceDate(dateUnit, newLabelValues.get(i), this.step * (i - rowIndices.get(0)), false));
                    }
                }
            } else {
                // Repeat values every config step
                for (int i = 0; i < rowIndices.size(); i++) {
                    for (rowIndex = rowIndices.get(i); rowIndex < newLabelValues.size(); rowIndex += config.step) {
                        newLabelValues.set(rowIndex, labelValues.get(i));
                    }
                }
            }
        }

        cell = new CellRecord();
        emptyCell = new CellRecord();

        for (int i = 0; i < dataPoints.size(); i++) {
            // rowIndex.rows maps a data point's index to its sheet row.
            rowIndex = this.rowIndex.rows.get(i);
            // Negative values mark rows with no label and are written as empty cells. The same
            // cell object is reused for every row; only its id changes.
            if (newLabelValues.get(i) >= 0) {
                cell.id = model.getNumberCache().cacheIndex(newLabelValues.get(i));
                writer.write(rowIndex, styleIndex, cell, false);
            } else {
                writer.write(rowIndex, styleIndex, emptyCell, false);
            }
        }
    }

    /**
     * Fills the axis labels stepping by years, months or days; with a single anchored point the
     * values are clamped to the range 0 to 2958465.
     */
    public final void layoutClamped(List<DataPoint> dataPoints, int styleIndex, double step) {
        List<Double> labelValues = new ArrayList<>();
        List<Integer> rowIndices = new ArrayList<>();
        List<Double> newLabelValues = new ArrayList<>();
        List<Integer> allRowIndices = new ArrayList<>();
        double labelValue;

        fillGaps(dataPoints);

        // Note down which data points pinned to a date
        for (int i = 0; i < dataPoints.size(); i++) {
            allRowIndices.add(i);
            if (dataPoints.get(i).anchored) {
                rowIndices.add(i);
                labelValues.add(dataPoints.get(i).value);
            }
        }

        this.step = step;

        if (labelValues.size() == 1) {
            // Only one data point anchored, assume all labels should follow at regular date intervals
            for (int i = 0; i < dataPoints.size(); i++) {
                // Clamped into 0 to 2958465, so unlike layoutByUnit the single-anchor case never
                // yields empty cells.
                labelValue = labelValues.get(0) + step * (i - rowIndices.get(0));
                if (labelValue > 2958465.0) {
                    labelValue = 2958465.0;
                } else if (labelValue < 0) {
                    labelValue = 0.0;
                }
                newLabelValues.add(labelValue);
            }
        } else if (labelValues.size() >= 2) {
            // Two or more data points anchored, extrapolate using the date unit that works such as
            // years, months or days
            DateUnit dateUnit;
            int rowIndex;

            dateUnit = DateUnit.YEAR;
            regular = true;
            keepDay = false;

            if (isUniformSpacing(DateUnit.YEAR, rowIndices, labelValues)) {
                dateUnit = DateUnit.YEAR;
            } else if (isUniformSpacing(DateUnit.MONTH, rowIndices, labelValues)) {
                dateUnit = DateUnit.MONTH;
            } else if (isUniformSpacing(DateUnit.DAY, rowIndices, labelValues)) {
                dateUnit = DateUnit.DAY;
            }

            if (regular) {
                // Continue on the detected date step
                newLabelValues.add(advanceDate(dateUnit, labelValues.get(0), -rowIndices.get(0) * this.step, keepDay));
                for (int i = 1; i < dataPoints.size(); i++) {
                    // Stepping from the first value keeps month-end days from drifting, as in
                    // layoutByUnit.
                    newLabelValues.add(advanceDate(dateUnit, labelValues.get(0), (i - rowIndices.get(0)) * this.step, keepDay));
                }
            } else {
                // Repeat each anchored value every config step
                for (int i = 0; i < allRowIndices.size(); i++) {
                    newLabelValues.add(-1.0);
                }
                for (int i = 0; i < rowIndices.size(); i++) {
                    for (rowIndex = rowIndices.get(i); rowIndex < newLabelValues.size(); rowIndex += config.step) {
                        newLabelValues.set(rowIndex, labelValues.get(i));
                    }
                }
            }
        }

        int rowIndex;
        CellRecord cell;
        CellRecord emptyCell;

        cell = new CellRecord();
        emptyCell = new CellRecord();

        for (int i = 0; i < dataPoints.size(); i++) {
            rowIndex = this.rowIndex.rows.get(i);
            if (newLabelValues.get(i) >= 0) {
                cell.id = model.getNumberCache().cacheIndex(newLabelValues.get(i));
                writer.write(rowIndex, styleIndex, cell, false);
            } else {
                writer.write(rowIndex, styleIndex, emptyCell, false);
            }
        }
    }

    /**
     * Fills the axis labels stepping by hours, minutes or seconds; with a single anchored point
     * the step is taken in hours and the values are clamped to the range 0 to 2958465.
     */
    public final void layoutHourly(List<DataPoint> dataPoints, int styleIndex, double step) {
        List<Double> labelValues = new ArrayList<Double>();
        List<Integer> rowIndices = new ArrayList<Integer>();
        List<Double> newLabelValues = new ArrayList<Double>();
        List<Integer> allRowIndices = new ArrayList<Integer>();

        fillGaps(dataPoints);

        // Note down which data points pinned to a date
        for (int i = 0; i < dataPoints.size(); i++) {
            allRowIndices.add(i);
            if (dataPoints.get(i).anchored) {
                rowIndices.add(i);
                labelValues.add(dataPoints.get(i).value);
            }
        }

        this.step = step;

        if (labelValues.size() == 1) {
            // Only one data point anchored, assume all labels should follow at regular time intervals

            this.step /= 24;
            for (int i = 0; i < dataPoints.size(); i++) {
                double labelValue = labelValues.get(0) + this.step * (i - rowIndices.get(0));
                if (labelValue > 2958465.0) {
                    labelValue = 2958465.0;
                } else if (labelValue < 0) {
                    labelValue = 0.0;
                }
                newLabelValues.add(labelValue);
            }
        } else if (labelValues.size() >= 2) {
            // Two or more data points anchored, extrapolate using the time unit that works such as
            // hours, minutes or seconds
            DateUnit dateUnit;
            int rowIndex;

            dateUnit = DateUnit.HOUR;
            // keepDay is not reset here; sub-day moves ignore it.
            regular = true;

            if (isUniformSpacing(DateUnit.HOUR, rowIndices, labelValues)) {
                dateUnit = DateUnit.HOUR;
            } else if (isUniformSpacing(DateUnit.MINUTE, rowIndices, labelValues)) {
                dateUnit = DateUnit.MINUTE;
            } else if (isUniformSpacing(DateUnit.SECOND, rowIndices, labelValues)) {
                dateUnit = DateUnit.SECOND;
            }

            if (regular) {
                // Continue on the detected time step
                newLabelValues.add(advanceDate(dateUnit, labelValues.get(0), -rowIndices.get(0) * this.step, false));
                for (int i = 1; i < dataPoints.size(); i++) {
                    // Stepped from the first anchored value by the whole row offset, so only the
                    // fraction of a unit in that total offset is dropped.
                    newLabelValues.add(advanceDate(dateUnit, labelValues.get(0), (i - rowIndices.get(0)) * this.step, false));
                }
            } else {
                // Repeat each anchored value every config step
                for (int i = 0; i < allRowIndices.size(); i++) {
                    newLabelValues.add(-1.0);
                }
                for (int i = 0; i < rowIndices.size(); i++) {
                    for (rowIndex = rowIndices.get(i); rowIndex < newLabelValues.size(); rowIndex += config.step) {
                        newLabelValues.set(rowIndex, labelValues.get(i));
                    }
                }
            }
        }

        int rowIndex;
        CellRecord cell;
        CellRecord emptyCell;

        cell = new CellRecord();
        emptyCell = new CellRecord();

        for (int i = 0; i < dataPoints.size(); i++) {
            rowIndex = this.rowIndex.rows.get(i);
            if (newLabelValues.get(i) >= 0) {
                cell.id = model.getNumberCache().cacheIndex(newLabelValues.get(i));
                writer.write(rowIndex, styleIndex, cell, false);
            } else {
                writer.write(rowIndex, styleIndex, emptyCell, false);
            }
        }
    }
}
