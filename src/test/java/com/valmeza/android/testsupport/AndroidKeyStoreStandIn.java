/*
 * STAND-IN for the device's Android key store (JCA provider "AndroidKeyStore"), which Robolectric
 * does not have: an in-memory KeyStore of secret keys and an AES KeyGenerator that takes a
 * KeyGenParameterSpec and stores the key under the spec's alias. Test scope only; install() it in
 * tests of code that keeps keys there (fingerprint sign-in).
 */
package com.valmeza.android.testsupport;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Registers the provider name "AndroidKeyStore" with two entries that map a JCA service to a class
 * name. JCA instantiates those classes by reflection, so Store and AesGenerator are public static
 * classes with implicit public no-arg constructors.
 */
public final class AndroidKeyStoreStandIn extends Provider {

    /**
     * Static, so every Store and AesGenerator instance shares these keys, and a key made through
     * KeyGenerator can be read through any KeyStore.getInstance("AndroidKeyStore").
     * ConcurrentHashMap rejects a null alias or key.
     */
    static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    /**
     * Private, so install() is the only way to create and register it.
     */
    private AndroidKeyStoreStandIn() {
        super("AndroidKeyStore", "1.0", "stand-in for the device key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    /** Registers the provider (once) and forgets keys of earlier tests. */
    public static void install() {
        // Cleared before the registration check, so the keys are emptied even when an earlier test
        // in the same JVM already registered the provider.
        KEYS.clear();
        // Checked by name, so the provider is added to Security at most once per JVM.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
    }

    /**
     * Yields a 256-bit SunJCE AES key whatever size or purposes the spec asks for; it must be
     * initialised with a KeyGenParameterSpec first.
     */
    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;

        /**
         * Key size and SecureRandom are ignored; only the spec's alias is kept.
         */
        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any other AlgorithmParameterSpec throws ClassCastException. The alias stays until
            // the next init, so a second generateKey replaces the entry under the same alias.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                // Naming SunJCE keeps this lookup off this provider's own KeyGenerator.AES entry.
                KeyGenerator aes = KeyGenerator.getInstance("AES", "SunJCE");
                aes.init(256);
                SecretKey key = aes.generateKey();
                // Stored before returning, so a later KeyStore.getKey with this alias returns this
                // same key. Without a spec-based init the alias is null and this put fails.
                KEYS.put(alias, key);
                return key;
            } catch (Exception e) {
                // engineGenerateKey cannot declare checked exceptions, so failures are wrapped.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Holds secret-key entries only: there are no certificates, and load and store do nothing.
     * Callers still call KeyStore.load before use, because KeyStore refuses access until it is
     * loaded.
     */
    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored; an unknown alias gives null.
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Overwrites an existing alias; a key that is not a SecretKey throws
            // ClassCastException.
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // Enumerates the map's live key set, so keys added meanwhile may or may not appear.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry is a key entry, so this matches engineContainsAlias.
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        /**
         * Nothing is persisted; keys live only in KEYS until the next install().
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
