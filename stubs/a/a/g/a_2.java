package a.a.g;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Stand-in for RxJava 2's Schedulers under its shrunk name. */
public final class a_2 {
    private a_2() {
    }

    /** Schedulers.io(). */
    public static Scheduler b() {
        return Schedulers.io();
    }

    /** Schedulers.newThread(). */
    public static Scheduler c() {
        return Schedulers.newThread();
    }
}
