/*
 * Event source that can also receive an EventPayload through accept.
 */
package unnamed;

public interface EventHandler extends EventSource{
    void accept(EventPayload payload);
}
