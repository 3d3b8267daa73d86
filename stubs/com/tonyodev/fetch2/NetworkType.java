/* Stand-in for fetch2's com.tonyodev.fetch2.NetworkType (fetch2 is not served): the networks a download may use. */
package com.tonyodev.fetch2;

/**
 * fetch2 also has WIFI_ONLY and other network types.
 */
public enum NetworkType {
    ALL
}
