package app.mdns;

import java.util.EventListener;

import javax.jmdns.ServiceEvent;

public interface ServiceListener extends EventListener {
    /**
     * Callbacks are tied to the service type they were registered under.
     */
    void serviceAdded(ServiceEvent event);

    void serviceRemoved(ServiceEvent event);

    void serviceResolved(ServiceEvent event);
}
