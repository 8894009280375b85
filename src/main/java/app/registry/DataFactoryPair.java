/*
 * Immutable holder that pairs a data class with its StrategyFileEncoder; both public final fields
 * are set once by the constructor.
 */
package app.registry;

import app.option.StrategyFileEncoder;

public final class
DataFactoryPair
{
    public final Class                  dataClass;
    public final StrategyFileEncoder dataFactory;

    public DataFactoryPair(Class dataClass,
                    StrategyFileEncoder dataFactory)
    {
        this.dataClass = dataClass;
        this.dataFactory = dataFactory;
    }
}
