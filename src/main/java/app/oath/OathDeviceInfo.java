package app.oath;

/**
 * The key a credential is stored on
 */
public class OathDeviceInfo {
}
