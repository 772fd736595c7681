package com.google.a.a.a.a.a;

/** Stand-in for the desugaring helper under its shrunk name: prints a throwable's stack trace. */
public final class a_2 {
    private a_2() {
    }

    public static void a(Throwable throwable) {
        throwable.printStackTrace();
    }
}
