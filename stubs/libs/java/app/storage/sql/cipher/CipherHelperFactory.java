/*
 * STAND-IN (stubs/): the app's encrypted-database helper factory. The real one opens Room's
 * databases through SQLCipher, whose native library does not load on the JVM. This stand-in
 * DOES NOT ENCRYPT: it opens the database through androidx.sqlite's framework helper
 * (plain SQLite) and ignores the passphrase.
 */
package app.storage.sql.cipher;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class CipherHelperFactory implements SupportSQLiteOpenHelper.Factory {

    private final SupportSQLiteOpenHelper.Factory delegate = new FrameworkSQLiteOpenHelperFactory();

    /** @param passphrase the database key; not used, as this stand-in does not encrypt */
    public CipherHelperFactory(char[] passphrase) {
    }

    @NonNull
    @Override
    public SupportSQLiteOpenHelper create(@NonNull SupportSQLiteOpenHelper.Configuration configuration) {
        return delegate.create(configuration);
    }
}
