/*
 * Supplies local addresses for mDNS by passing each call to jmDNS's shared
 * NetworkTopologyDiscovery instance; nothing is cached here.
 */
package mdnsimpl;

import app.mdns.AddressProvider;

import java.net.InetAddress;

import javax.jmdns.NetworkTopologyDiscovery;

/**
 * The addresses jmDNS's own network topology discovery finds
 */
public class DefaultAddressProvider implements AddressProvider {

    @Override
    public InetAddress[] getAddresses() {
        return NetworkTopologyDiscovery.Factory.getInstance().getInetAddresses();
    }
}
