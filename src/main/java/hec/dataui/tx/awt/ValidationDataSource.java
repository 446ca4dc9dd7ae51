package hec.dataui.tx.awt;

import hec.dataui.tx.CwmsDataSourceDao;
import hec.dataui.tx.TimeSeriesDataSource;
import hec.dataui.tx.ValidationStoreThreadUtil;

import mil.army.welsatra.hec.data.timeseries.TimeSeries;
import mil.army.welsatra.hec.data.timeseries.VersionDate;
import mil.army.welsatra.hec.data.timeseries.math.TimeSeriesTemplate;

/**
 * The data source of a validation editor: it stores on the thread that the validation store
 * thread factory makes, and waits for the store when blocking.
 */
public class ValidationDataSource extends TimeSeriesDataSource {
    /** What the last store returned. */
    private volatile boolean _stored;

    public ValidationDataSource(TimeSeriesTemplate template, VersionDate versionDate, CwmsDataSourceDao provider) {
        super(template, versionDate, provider);
    }

    @Override
    public boolean storeRevisedTimeSeries(TimeSeries data) {
        // Cleared before the thread starts, so a blocking wait never reads the result of an
        // earlier store.
        _stored = false;
        Thread store = ValidationStoreThreadUtil.getValidationStoreThreadFactory().newValidationStoreThread(this, data);
        store.start();
        if (_blocking) {
            try {
                store.join();
            } catch (InterruptedException e) {
                // The interrupt status is restored for the caller. The store thread is not stopped
                // and may still finish.
                Thread.currentThread().interrupt();
                return false;
            }
            return _stored;
        }
        // Without blocking the store may not have run yet, so true only means it was started.
        return true;
    }

    /**
     * Stores as a TimeSeriesDataSource does, on the calling thread.
     */
    public boolean storeRevisedTimeSeriesToSuper(TimeSeries data) {
        // The result is recorded for a caller that is waiting in storeRevisedTimeSeries.
        return _stored = super.storeRevisedTimeSeries(data);
    }
}
