/*
 * Re-declares jmDNS's added, removed and resolved service callbacks as a listener type in this
 * package.
 */
package app.mdns;

import javax.jmdns.ServiceEvent;

public interface ServiceListener extends javax.jmdns.ServiceListener {
    void serviceAdded(ServiceEvent event);

    void serviceRemoved(ServiceEvent event);

    void serviceResolved(ServiceEvent event);
}
