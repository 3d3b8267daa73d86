/*
 * Listener with callbacks for when a service type is added and when a subtype is added.
 */
package app.mdns;

import java.util.EventListener;

import javax.jmdns.ServiceEvent;

public interface ServiceTypeListener extends EventListener {
    void serviceTypeAdded(ServiceEvent event);

    void subTypeAdded(ServiceEvent event);
}
