/*
 * Supplies a new object when FactoryPool finds its pool empty.
 */
package pool;

public interface ObjectFactory {
    Object create();
}
