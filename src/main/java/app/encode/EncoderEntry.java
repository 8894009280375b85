/*
 * Holds a data class and a resource class together with the ResourceEncoder for them.
 */
package app.encode;

public final class EncoderEntry {
    public final Class dataClass;
    public final Class resourceClass;
    public final ResourceEncoder encoder;

    public EncoderEntry(Class dataClass,
                               Class resourceClass,
                               ResourceEncoder encoder
    ) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.encoder = encoder;
    }
}
