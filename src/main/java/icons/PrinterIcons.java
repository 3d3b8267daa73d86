/*
 * Exposes a set of printer icon drawable ids from the app's R class as int constants, each named
 * after its drawable. Because each value is read from R, renaming or removing a drawable breaks
 * the build here rather than failing at run time.
 */
package icons;

import io.velviro.terminal.R;

public final class PrinterIcons {
    public static final int mopria = R.drawable.mopria;
    public static final int brother = R.drawable.brother;
    public static final int canon = R.drawable.canon;
    public static final int epson = R.drawable.epson;
    public static final int hp = R.drawable.hp;
    public static final int konica = R.drawable.konica;
    public static final int kyocera = R.drawable.kyocera;
    public static final int lexmark = R.drawable.lexmark;
    public static final int oki = R.drawable.oki;
    public static final int printeron = R.drawable.printeron;
    public static final int printershare = R.drawable.printershare;
    public static final int pos = R.drawable.pos;
    public static final int samsung = R.drawable.samsung;
    public static final int sharp = R.drawable.sharp;
    public static final int xerox = R.drawable.xerox;
    public static final int zebra = R.drawable.zebra;
    public static final int other = R.drawable.other;
}
