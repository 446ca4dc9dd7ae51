/*
 * Supplies the fallback validation-store thread factory, registered as a service provider at
 * position 100. Each thread it makes, once started, calls the data source's
 * storeRevisedTimeSeriesToSuper with the given time series.
 */
package hec.dataui.tx;

import hec.dataui.tx.awt.ValidationDataSource;

import mil.army.welsatra.hec.data.timeseries.TimeSeries;

import rma.services.annotations.ServiceProvider;

@ServiceProvider(service = IValidationStoreThreadFactory.class, position = 100)
public class DefaultValidationThreadFactoryImpl implements IValidationStoreThreadFactory {
    @Override
    public Thread newValidationStoreThread(ValidationDataSource dataSource, TimeSeries data) {
        return new Thread(() ->
            dataSource.storeRevisedTimeSeriesToSuper(data));
    }
}
