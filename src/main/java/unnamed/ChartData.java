package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A chart's data as the chart screen shows it: its type, the category names and the series, each
 * with its name and one value per category. It is Serializable, so a chart travels whole in an
 * intent's extras (the chart screen reads it under "chart").
 */
public final class ChartData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ChartType type;
    private final String[] categories;
    private final List<Series> series = new ArrayList<Series>();

    public ChartData(ChartType type, String[] categories) {
        this.type = type;
        this.categories = categories == null ? new String[0] : categories.clone();
    }

    public ChartType getType() {
        return type;
    }

    public int getCategoryCount() {
        return categories.length;
    }

    public String getCategory(int index) {
        return categories[index];
    }

    /** A series without a name (null) is named by its number when drawn. */
    public Series addSeries(String name, double[] values) {
        Series added = new Series(name, values);
        series.add(added);
        return added;
    }

    public int getSeriesCount() {
        return series.size();
    }

    public Series getSeries(int index) {
        return series.get(index);
    }

    public static final class Series implements Serializable {
        private static final long serialVersionUID = 1L;

        private final String name;
        private final double[] values;

        Series(String name, double[] values) {
            this.name = name;
            this.values = values == null ? new double[0] : values.clone();
        }

        public String getName() {
            return name;
        }

        /** The value at a category; categories past the series' end have none (NaN). */
        public double getValue(int index) {
            return index < values.length ? values[index] : Double.NaN;
        }
    }
}
