/*
 * Makes sure a local SQLite database file exists before it is opened. The constructor reads the
 * app's version code. If the database file is missing, or the version saved in the default shared
 * preferences is lower, it installs: it reads the bundled asset, AES-decrypts it into a temporary
 * file, unzips that into the database path and saves the new version code. If the install throws,
 * the version code is not saved, so the next construction tries again. getDatabase opens a
 * read-write handle on the installed file.
 */
package com.zalvaro.gujarati.calender.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.preference.PreferenceManager;

import com.zalvaro.gujarati.calender.util.AppUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class DatabaseInstaller {
    // AES key placeholder (16 characters)
    private static int[] cipherKeyA = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    // AES IV placeholder (16 characters)
    private static int[] cipherKeyB = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Used for package info, preferences, assets and database paths, and kept for later
     * getDatabase calls.
     */
    private Context context;

    public DatabaseInstaller(Context context) {
        this.context = context;

        int version_code;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode exists from API 28. Casting it to int keeps only the low 32 bits.
            // Older levels read the int versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                version_code = (int) pinfo.getLongVersionCode();            //api Level 28
            } else {
                version_code = pinfo.versionCode;
            }
        } catch (Exception e) {
            // A failed lookup gives 0, which is never greater than the default saved code of 0, so
            // in that case only a missing file triggers an install.
            version_code = 0;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Integer oldAppVersionCode = preferences.getInt("appVersionCode", 0);

        // Example: saved 12 and current 13 reinstall even when the file exists; saved 13 and
        // current 13 skip the install unless the file is gone.
        boolean isFreshInstall = !isDatabaseInstalled() || oldAppVersionCode < version_code;
        if (isFreshInstall) {
            try {
                copyDatabaseFromAssets();
                // Runs only if the copy threw nothing, so a failed install leaves the old code in
                // place and is retried.
                saveVersionCode(version_code);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the key and IV strings from the two int tables, one char per value. It then converts
     * them to bytes with the platform default charset and passes them to AppUtils.decryptAes.
     */
    private void copyDatabaseFromAssets() throws IOException {

        StringBuilder myKey = new StringBuilder();
        for (int i : cipherKeyA) {
            myKey.append(Character.toString((char) i));
        }

        StringBuilder initVector = new StringBuilder();
        for (int i : cipherKeyB) {
            initVector.append(Character.toString((char) i));
        }

        InputStream is = null;
        int length = 0;
        try {
            is = context.getAssets().open("babes_neue.ttf");
            // available() is taken as the whole asset length. readFully then fills exactly that
            // many bytes or throws EOFException.
            length = is.available();
            byte[] buffer = new byte[length];
            new DataInputStream(is).readFully(buffer);
            is.close();

            byte[] decryptedBytes;
            // An empty asset skips decrypting and writing entirely. The call still returns
            // normally, so the constructor saves the version code.
            if (length > 0) {
                decryptedBytes = AppUtils.decryptAes(myKey.toString().getBytes(), initVector.toString().getBytes(), buffer);

                // The decrypted bytes are written to panchang_new.sqlite, which unzip then reads
                // as a zip archive and deletes.
                File outFile = context.getDatabasePath("panchang_new.sqlite");
                if (!outFile.exists()) {
                    outFile.getParentFile().mkdirs();
                    outFile.createNewFile();
                }

                // FileOutputStream truncates any earlier content before writing.
                FileOutputStream fos = new FileOutputStream(outFile);
                try {
                    fos.write(decryptedBytes);
                } finally {
                    fos.close();
                }

                // The extracted database goes to the same path that isDatabaseInstalled and
                // openDatabase use.
                File databaseFile = context.getDatabasePath("babes_neue.ttf");
                if (!databaseFile.exists()) {
                    databaseFile.getParentFile().mkdirs();
                    databaseFile.createNewFile();
                }

                unzip(outFile, databaseFile);
            }

        } catch (Exception e) {
            // Every failure, including a decryption error, is wrapped as an IOException for the
            // constructor to catch.
            throw new IOException(e);
        }

    }

    private SQLiteDatabase openDatabase(int extraFlags) {
        final String dbPath = context.getDatabasePath("babes_neue.ttf").getPath();
        // NO_LOCALIZED_COLLATORS skips locale collator setup, so the database does not need an
        // android_metadata table. With extraFlags 0 the database opens read-write.
        final int openFlags = SQLiteDatabase.NO_LOCALIZED_COLLATORS | extraFlags;
        return SQLiteDatabase.openDatabase(dbPath, null, openFlags);
    }

    private boolean isDatabaseInstalled() {
        return context.getDatabasePath("babes_neue.ttf").exists();
    }

    /**
     * Any error is printed, so a failed save only means the install runs again on the next
     * construction.
     */
    private void saveVersionCode(Integer version_code) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt("appVersionCode", version_code);
            // commit writes synchronously, so the code is stored before the constructor returns.
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a new handle on each call; the caller owns it and closes it.
     */
    public SQLiteDatabase getDatabase() {
        return openDatabase(0);
    }

    /**
     * targetFile is opened as a plain file, not a folder. Every entry truncates and rewrites
     * it, so only the last entry's bytes remain.
     */
    public static void unzip(File zipFile, File targetFile) throws IOException {
        ZipInputStream zis = new ZipInputStream(
                new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            int count;
            byte[] buffer = new byte[8192];
            while (zis.getNextEntry() != null) {
                FileOutputStream fout = new FileOutputStream(targetFile);
                try {
                    // Reads in 8 KB chunks until the current entry ends; read returns -1 at the
                    // end of each entry, not only at the end of the archive.
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    fout.close();
                }
            }
        } finally {
            zis.close();
            // Runs in finally, so the zip file is deleted even when extraction throws.
            zipFile.delete();   //delete zip file
        }
    }

}
