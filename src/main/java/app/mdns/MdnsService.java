/*
 * Puts a closeable mDNS service API in front of jmDNS. create binds a new JmDNSImpl to one address
 * and returns an anonymous subclass, and each method of that subclass forwards to the bound
 * instance, with purge mapped to jmDNS's cache cleaning. When the class loads, a static block
 * reads the jmdns version property and ignores any failure. ServicesCallback hands a collection of
 * service infos to callers together with the MdnsService they concern.
 */
package app.mdns;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Collection;
import java.util.Properties;

import javax.jmdns.ServiceInfo;
import javax.jmdns.impl.JmDNSImpl;

public abstract class MdnsService implements Closeable {
    // Reads the bundled jmdns version; the value is not kept.
    static {
        try {
            InputStream inputStream = MdnsService.class.getClassLoader().getResourceAsStream("version.properties");
            try {
                Properties properties = new Properties();
                properties.load(inputStream);
                properties.getProperty("jmdns.version");
            } finally {
                // If the resource is missing, inputStream is null and this close throws. The outer
                // catch absorbs that exception.
                inputStream.close();
            }
        } catch(Exception e) {
            /* Do nothing. */
        }
    }

    /**
     * Each call builds a new instance bound to the given address; the caller owns it and must
     * close it. It forwards to jmDNS.
     */
    public static MdnsService create(InetAddress address) throws IOException {
        final JmDNSImpl jmdns = new JmDNSImpl(address, null);
        return new MdnsService() {
            @Override
            public void addServiceListener(String type, ServiceListener listener) {
                // The listener can be passed directly because this package's ServiceListener
                // extends jmDNS's own interface.
                jmdns.addServiceListener(type, listener);
            }

            @Override
            public ServiceInfo getServiceInfo(String type, String name) {
                return jmdns.getServiceInfo(type, name);
            }

            @Override
            public void removeServiceListener(String type, ServiceListener listener) {
                jmdns.removeServiceListener(type, listener);
            }

            @Override
            public void requestServiceInfo(String type, String name) {
                jmdns.requestServiceInfo(type, name);
            }

            @Override
            public void requestServiceInfo(String type, String name, long timeout) {
                jmdns.requestServiceInfo(type, name, timeout);
            }

            @Override
            public void purge() {
                // Clears the cached records that jmDNS holds for this instance.
                jmdns.cleanCache();
            }

            @Override
            public void close() throws IOException {
                // After close, the wrapped jmDNS instance is shut down, so this service should not
                // be used again.
                jmdns.close();
            }
        };
    }

    public abstract void addServiceListener(String type, ServiceListener listener);

    public abstract ServiceInfo getServiceInfo(String type, String name);

    public abstract void removeServiceListener(String type, ServiceListener listener);

    public abstract void requestServiceInfo(String type, String name);

    /**
     * The timeout is handed unchanged to jmDNS, which waits up to that many milliseconds for the
     * service to resolve.
     */
    public abstract void requestServiceInfo(String type, String name, long timeout);

    public abstract void purge();

    public interface ServicesCallback {
        void onServices(MdnsService service, Collection<ServiceInfo> services);
    }
}
