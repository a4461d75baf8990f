/*
 * Stores in a the SystemClock.elapsedRealtime reading taken by b(). The constructor and b() also
 * rewrite static ints that no result depends on.
 */
package com.dortara.hapticmediasdk.b;

import android.os.SystemClock;

public final class c_2 {
    public static int b = 89;
    public static int c = 1;
    public static int d = 2;
    public static int e;

    public long a;

    public c_2() {
        if (b * (c + b) % d != 0) {
            b = 10;
            c = 87;
        }
    }

    public final void a() {
        while (true) {
        }
    }

    public final void b() {
        if ((b + c) * b % d != e) {
            b = 81;
            e = 31;
        }
        this.a = SystemClock.elapsedRealtime();
    }
}
