/*
 * Immutable pairing of a model class with a FileEncoder, assigned once in the constructor and read
 * through the public final fields.
 */
package app.registry;

import app.option.FileEncoder;

public final class
LoaderFactoryPair
{
    public final Class              modelClass;
    public final FileEncoder factory;

    public LoaderFactoryPair(Class modelClass,
                      FileEncoder factory)
    {
        this.modelClass = modelClass;
        this.factory    = factory;
    }
}
