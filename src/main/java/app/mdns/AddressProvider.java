/*
 * Supplies network addresses through one process-wide provider that is built lazily. getInstance
 * creates it once under a class lock. It asks the registered factory first and falls back to the
 * default provider.
 */
package app.mdns;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicReference;

public interface AddressProvider {
    InetAddress[] getAddresses();

    final class ProviderHolder {
        /**
         * The field is volatile so that the unlocked first check in getInstance never sees a
         * half-built provider from another thread.
         */
        public static volatile AddressProvider instance;
        /**
         * Set this before the first getInstance call, because later changes are ignored once an
         * instance exists.
         */
        public static final AtomicReference<ProviderFactory> factory = new AtomicReference<>();

        public interface ProviderFactory {
            AddressProvider create();
        }

        public static AddressProvider getInstance() {
            if(instance == null) {
                synchronized(ProviderHolder.class) {
                    if(instance == null) {
                        instance = createInstance();
                    }
                }
            }
            return instance;
        }

        public static AddressProvider createInstance() {
            ProviderFactory providerFactory = factory.get();
            AddressProvider instance = providerFactory != null ? providerFactory.create() : null;
            // The default provider is used both when no factory is set and when the factory
            // returns null.
            return instance != null ? instance : new mdnsimpl.DefaultAddressProvider();
        }
    }
}
