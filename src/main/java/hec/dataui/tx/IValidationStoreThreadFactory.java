package hec.dataui.tx;

import hec.dataui.tx.awt.ValidationDataSource;

import mil.army.welsatra.hec.data.timeseries.TimeSeries;

/**
 * Makes the thread, not yet started, that stores what a validation editor revised.
 */
public interface IValidationStoreThreadFactory {
    public Thread newValidationStoreThread(ValidationDataSource dataSource, TimeSeries data);
}
