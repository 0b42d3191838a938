package com.fentenix.pay.mobile.iapppaysecservice.utils;

// Key1/key2 wrap the session key at BegSession (built in until Init negotiates a pair);
// the public/secret keys check the Init reply's signature.
public final class KeyProvider {
    /**
     * One instance for the process; getInstance is synchronized so the first two callers cannot
     * make two instances.
     */
    private static KeyProvider instance = null;
    private String key1 = "K7pQ2xVm";
    private String key2 = "R4tN8wZc";
    private final String publicKey = "P9fH3jLs";
    private final String secretKey = "S2dG6kYb";

    private KeyProvider() {
    }

    public static synchronized KeyProvider getInstance() {
        if (instance == null) {
            instance = new KeyProvider();
        }
        return instance;
    }

    public String getKey1() {
        return this.key1;
    }

    public String getKey2() {
        return this.key2;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public String getSecretKey() {
        return this.secretKey;
    }

    /**
     * Replaces the wrapping pair for every request built afterwards, InitRequest included; the
     * public and secret keys never change.
     */
    public void setKeys(String key1, String key2) {
        this.key1 = key1;
        this.key2 = key2;
    }
}
