/*
 * Pairs one PrinterServices entry with a changeable install state. PluginManager.refresh()
 * rewrites that state from the device. markInstalling() sets INSTALLING, and refresh leaves that
 * state in place until the package shows up.
 */
package io.velviro.printsdk.model;

import io.velviro.printsdk.util.PrinterServices;

/**
 * A print-service plugin of PrinterServices with the state PluginManager found.
 */
public class PrintPlugin {

    public enum PluginStatus {READY, INSTALLED, INSTALLING, NOT_INSTALLED}

    private final PrinterServices service;
    /**
     * Stays NOT_INSTALLED until a refresh or a caller changes it.
     */
    private PluginStatus status = PluginStatus.NOT_INSTALLED;

    public PrintPlugin(PrinterServices service) {
        this.service = service;
    }

    public PrinterServices getService() {
        return service;
    }

    public PluginStatus getStatus() {
        return status;
    }

    public void setStatus(PluginStatus status) {
        this.status = status;
    }

    public void markInstalling() {
        status = PluginStatus.INSTALLING;
    }
}
