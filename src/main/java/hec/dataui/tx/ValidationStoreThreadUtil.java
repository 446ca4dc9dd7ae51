/*
 * Picks the validation-store thread factory to use: the one found by the default lookup, or a new
 * DefaultValidationThreadFactoryImpl when that lookup returns null.
 */
package hec.dataui.tx;

import java.util.Optional;

import rma.util.lookup.Lookup;

public final class ValidationStoreThreadUtil {

    private ValidationStoreThreadUtil() {
        throw new AssertionError("Utility class");
    }

    public static IValidationStoreThreadFactory getValidationStoreThreadFactory() {
        return Optional.ofNullable(Lookup.getDefault().lookup(IValidationStoreThreadFactory.class))
                .orElse(new DefaultValidationThreadFactoryImpl());
    }
}
