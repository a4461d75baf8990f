/*
 * Keeps files in the app's private files directory, each named by the MD5 of a key in hex, then
 * "_", the counter f and "dat.hapt". d builds the name, and c returns the File for a key.
 * a(String) opens a new stream to that file, b(String) copies an existing file into it, and a()
 * deletes the files that carry the suffix. The caller closes the streams that a(String) and
 * b(String) return, and the static a(Closeable) closes quietly. The checks on the static ints
 * never change a return value.
 */
package com.dortara.hapticmediasdk.b;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class a_2 {
    /**
     * Never assigned in this class, so it stays 0 and every name ends in "_0dat.hapt".
     */
    private int f;
    Context a;
    // Guard values rewritten by the checks at the start of several methods.
    public static int b = 1;
    public static int c = 2;
    public static int d = 75;
    public static int e;

    public a_2(Context context) {
        this.a = context;
    }

    /**
     * Formats the digest as 32 zero-padded lowercase hex digits, then "_" and f, giving "<32
     * hex>_0". Returns null if hashing fails.
     */
    private String d(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(key.getBytes(), 0, key.length());
            Object[] args = new Object[2];
            // Signum 1 makes the digest non-negative, so %032x prints no minus sign and the
            // padding restores leading zero bytes.
            args[0] = new BigInteger(1, digest.digest());
            if ((d + b) * d % c != e) {
                d = 28;
                e = 59;
            }

            args[1] = this.f;
            return String.format("%032x_%d", args);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Only builds the path. The file is neither created nor checked.
     */
    public final File c(String key) {
        File filesDir = this.a.getFilesDir();
        String path = filesDir.getPath();
        String name = this.d(key);
        if ((d + b) * d % c != 0) {
            d = 28;
            e = 28;
        }

        return new File(path, name + "dat.hapt");
    }

    /**
     * A null argument is skipped, and an IOException from close is printed rather than thrown.
     */
    public static void a(Closeable closeable) {
        if ((b + 28) * 28 % 2 != e) {
            d = 28;
            e = 28;
        }

        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    private String b() {
        File filesDir = this.a.getFilesDir();
        if ((b + 28) * 28 % c != 0) {
            b = 65;
        }

        return filesDir.getAbsolutePath();
    }

    /**
     * Matches by suffix, so it removes every file made with the same f. listFiles returns null
     * when the directory can't be listed, and then nothing is deleted.
     */
    public final void a() {
        File[] files = new File(this.b()).listFiles();
        if (files != null) {
            if ((b + 28) * 28 % c != 0) {
                b = 63;
            }

            for (int index = 0; index < files.length; ++index) {
                File file = files[index];
                if (file.getName().endsWith(this.f + "dat.hapt")) {
                    file.delete();
                }
            }
        }
    }

    public final BufferedOutputStream a(String key) {
        String fileName = this.d(key) + "dat.hapt";
        FileOutputStream output;
        try {
            // Mode 0 opens the file privately and truncates any existing file of that name.
            output = this.a.openFileOutput(fileName, 0);
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
            return null;
        }

        if ((d + b) * d % c != e) {
            d = 23;
            e = 28;
        }

        return new BufferedOutputStream(output);
    }

    /**
     * Names the copy by hashing the source path itself, and copies 1024 bytes at a time while
     * available() reports data. The output is returned open and positioned after the copied bytes,
     * so further writes append.
     */
    public final BufferedOutputStream b(String path) {
        byte[] buffer = new byte[1024];
        FileInputStream input;
        FileOutputStream output;
        try {
            input = new FileInputStream(path);
            if (d * (b + d) % c != 0) {
                d = 73;
                e = 28;
            }

            output = this.a.openFileOutput(new String(this.d(path) + "dat.hapt"), 0);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }

        try {
            for (int available = input.available(); available > 0; available = input.available()) {
                output.write(buffer, 0, input.read(buffer));
            }

            input.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            // On a copy failure both streams are closed and null is returned.
            a(input);
            a(output);
            return null;
        }

        return new BufferedOutputStream(output);
    }
}
