package a.a;

import a.a.b.b_2;

/** Stand-in for RxJava 2's SingleObserver under its shrunk name. */
public interface j<T> {
    /** onSubscribe. */
    void a(b_2 disposable);

    /** onSuccess. */
    void a(T value);

    /** onError. */
    void a(Throwable error);
}
