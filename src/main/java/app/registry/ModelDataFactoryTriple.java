/*
 * Immutable triple of a model class, a data class and the ResourceDecoder for that pair, all
 * assigned once in the constructor and never changed.
 */
package app.registry;

import app.option.ResourceDecoder;

public final class
ModelDataFactoryTriple
{
    public final Class modelClass;
    public final Class dataClass;
    public final ResourceDecoder factory;

    public ModelDataFactoryTriple(Class modelClass,
                           Class dataClass,
                           ResourceDecoder factory)
    {
        this.modelClass = modelClass;
        this.dataClass  = dataClass;
        this.factory    = factory;
    }
}
