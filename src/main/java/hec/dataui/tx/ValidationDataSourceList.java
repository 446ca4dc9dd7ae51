package hec.dataui.tx;

import hec.dataui.tx.awt.ValidationDataSource;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.List;

import mil.army.welsatra.hec.data.timeseries.math.TimeSeriesTemplate;

/**
 * The data sources of a validation editor: time series read from a DSS file, whose quality is
 * shown and changed too, and stored on a store thread.
 */
public class ValidationDataSourceList extends TsContainerDataSourceList {
    public ValidationDataSourceList(HecTime startTime, HecTime endTime, List<TimeSeriesContainer> containers) {
        super(startTime, endTime, containers);
    }

    @Override
    protected DataSource newDataSource(TimeSeriesTemplate template, CwmsDataSourceDao dao) {
        // This runs from the super constructor for each container, before any field of this class
        // would be set.
        return new ValidationDataSource(template, null, dao);
    }

    @Override
    public boolean showsQuality() {
        // Makes the editor show the quality column and store the edited quality.
        return true;
    }
}
