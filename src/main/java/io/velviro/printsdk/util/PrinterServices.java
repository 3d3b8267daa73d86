/*
 * Lists the print service plugins the SDK knows. Each constant ties a package name to a minimum
 * version and an icon resource id from PrinterIcons. The values are set once in the constructor
 * and read only through the three getters, so a caller can match an installed package against
 * getPackageName and show getIcon beside it.
 */
package io.velviro.printsdk.util;

import icons.PrinterIcons;

public enum PrinterServices {
    MOPRIA("org.mopria.printplugin", 0, PrinterIcons.mopria),
    BROTHER("com.brother.printservice", 0, PrinterIcons.brother),
    CANNON("jp.co.canon.android.printservice.plugin", 0, PrinterIcons.canon),
    EPSON("com.epson.mobilephone.android.epsonprintserviceplugin", 0, PrinterIcons.epson),
    HP("com.hp.android.printservice", 0, PrinterIcons.hp),
    KONICA("com.kmbt.printservice", 0, PrinterIcons.konica),
    KYOCERA("com.kyocera.print.service.plugin", 0, PrinterIcons.kyocera),
    LEXMARK("com.lexmark.print.plugin", 0, PrinterIcons.lexmark),
    OKI("com.oki.mobileprint", 0, PrinterIcons.oki),
    PRINTERON("com.printeron.android.printplugin", 0, PrinterIcons.printeron),
    PRINTERSHARE("com.dynamixsoftware.printershare", 0, PrinterIcons.printershare),
    ESCPOS("pe.samplevendor.printerserverapp", 0, PrinterIcons.pos),
    SAMSUNG("com.sec.app.samsungprintservice", 0, PrinterIcons.samsung),
    SHARP("jp.co.sharp.printsystem.sharpprintserviceplugin", 0, PrinterIcons.sharp),
    XEROX("com.xerox.printservice", 0, PrinterIcons.xerox),
    ZEBRA("com.zebra.printconnect", 0, PrinterIcons.zebra),
    /**
     * OTHER1 and OTHER2 hold descriptive text with spaces instead of a package id, so they cannot
     * match an installed package name. Both use the same icon.
     */
    OTHER1("Other Print Service Plugin", 0, PrinterIcons.other),
    OTHER2("Other POS Receipt Thermal Printer", 0, PrinterIcons.other);

    private final int minimumVersion;
    private final String packageName;
    private final int resID;

    /**
     * Every constant passes 0 as its minimum version.
     */
    PrinterServices(String packageName, int minimumVersion, int resID) {
        this.packageName = packageName;
        this.minimumVersion = minimumVersion;
        this.resID = resID;
    }

    public int getIcon() {
        return resID;
    }

    public int getMinimumVersion() {
        return minimumVersion;
    }

    public String getPackageName() {
        return packageName;
    }


}
