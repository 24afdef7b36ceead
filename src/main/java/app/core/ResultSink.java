/*
 * Receives a result together with the entity identifier it belongs to.
 */
package app.core;

public interface ResultSink {
    void deliver(EntityId entity, BaseResult result);
}
