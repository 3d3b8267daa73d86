/*
 * Carries one stored connection config: the columns of the config table, plus a transient expand
 * flag kept out of Java serialization. Besides plain accessors it offers checks that other code
 * relies on: credentials present, required fields present, and whether the row is one of the demo
 * rows that ConfigFactory.createDemos writes. Its display getters route blank text through
 * orNotAvailable so that it shows as "N/A".
 */
package io.velviro.base.db;

import java.io.Serializable;

public class ConfigModel implements Serializable {

    /**
     * Fixed so that serialized instances stay readable; changing it makes older serialized forms
     * fail to load.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Primary key of the config row; ConfigFactory.getByID and save match on it.
     */
    private int uid;

    /**
     * Unique model ID
     */
    private String uuid;

    /**
     * Model host
     */
    private String host;

    /**
     * Model username (optional)
     */
    private String user;

    /**
     * Model password (optional)
     */
    private String password;

    /**
     * User defined display name
     */
    private String displayName;

    /**
     * Default printer name
     */
    private String printerName;

    /**
     * Default program name
     */
    private String program;

    /**
     * Default menu name
     */
    private String menu;

    /**
     * Default library
     */
    private String lib;

    /**
     * Default Code page
     */
    private String codePage;

    /**
     * Default Driver type
     */
    private int driver;


    /**
     * App custom actions
     */
    private int action;

    /**
     * Auto configuration flag
     */
    private int auto;

    /**
     * Transient, so Java serialization leaves it out, and the config table has no column for it.
     */
    public transient boolean expand = false;

    public int getAction() {
        return action;
    }

    public int getAuto() {
        return auto;
    }

    public void setAction(final int action) {
        this.action = action;
    }

    public void setAuto(final int auto) {
        this.auto = auto;
    }

    @Override
    public String toString() {

        String display = displayName;
        // A blank display name is treated as absent: displayName "  " gives "UUID : a, Host : b"
        // with no Display part.
        if (display == null || display.trim().length() == 0) {
            return "UUID : " + uuid + ", Host : " + host;
        } else {
            return "UUID : " + uuid + ", Host : " + host + ", Display : " + displayName;
        }
    }

    public boolean hasAuth() {
        // Needs both user and password to be non-empty. Unlike hasUser it does not trim, so a user
        // of "  " passes here but fails hasUser.
        return !(user == null || user.length() <= 0 || password == null || password.length() <= 0);
    }

    public boolean hasUser() {
        return (user == null || user.trim().length() <= 0 ?  false : true);
    }

    public int getDriver() {
        return driver;
    }

    public void setDriver(final int driver) {
        this.driver = driver;
    }

    public String getLib() {
        return lib;
    }

    public void setLib(String lib) {
        this.lib = lib;
    }

    public String getCodePage() {
        return codePage;
    }

    public void setCodePage(String codePage) {
        this.codePage = codePage;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public final String orNotAvailable(String value) {
        // Null, empty and whitespace-only text all map to "N/A", and any other value is returned
        // as it is. A real value of "N/A" therefore looks the same as a missing one.
        if (value == null || value.trim().length() == 0) {
            return  "N/A";
        }
        return value;
    }

    public String getUUIDSafe() {
        return orNotAvailable(uuid);
    }

    public String getHostSafe() {
        return orNotAvailable(host);
    }

    public String getPrinterNameSafe() {
        return orNotAvailable(printerName);
    }

    public String getUserSafe() {
        return orNotAvailable(user);
    }

    public String getPasswordSafe() {
        return orNotAvailable(password);
    }

    public String getDisplayNameSafe() {
        return orNotAvailable(displayName);
    }

    public String getCodePageSafe() {
        return orNotAvailable(codePage);
    }


    public boolean isValid() {
        // Valid only when uuid and host both have non-blank text.
        return  (uuid == null || uuid.trim().length() <= 0 ||
                host == null || host.trim().length() <= 0) ? false : true;
    }


    /**
     * Validate given value
     */
    public boolean is(String value, String expected) {
        // Null or blank input is turned into "N/A" first, so is(null, "n/a") is true; the
        // comparison ignores case.
        value = orNotAvailable(value);
        return value.equalsIgnoreCase(expected);
    }

    /**
     * Check for demo
     */
    public boolean isDemo() {
        boolean tc = is(host, "TERMINAL");
        boolean rc = is(host, "MODERNIZATION");
        boolean ra = is(host, "MODERNIZATION 2.0");
        // Case is ignored, so uuid "demonstration" with host "terminal" counts. createDemos writes
        // the first two hosts, and the third host also passes.
        return is(uuid, "DEMONSTRATION") && (tc || rc || ra);
    }

    public boolean isAuto() {
        // True only for exactly 1, whereas ConfigFactory.findAuto takes any positive value. An
        // auto value of 2 is therefore picked there, but isAuto returns false.
        return auto == 1 ? true : false;
    }

    /**
     * Not implemented, always returns null
     */
    public static String fromObj(ConfigModel cfg) {
        return null;
    }
}
