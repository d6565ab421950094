package standin.security;

import java.security.KeyStore;

/**
 * Stand-in for the device maker's key manager: it has no root certificates of its own, so the
 * client trusts what the JVM trusts (the stand-in device offers no HTTPS).
 */
public final class LogoKeyManager {

    private static final LogoKeyManager INSTANCE = new LogoKeyManager();

    public static LogoKeyManager getInstance() {
        return INSTANCE;
    }

    /** Null: the JVM's default trust store. */
    public KeyStore getLogoRootKeyStore() {
        return null;
    }
}
