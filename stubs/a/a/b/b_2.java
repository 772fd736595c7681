package a.a.b;

import io.reactivex.disposables.Disposable;

/** Stand-in for RxJava 2's Disposable under its shrunk name; hands on to the real one. */
public class b_2 {
    private final Disposable disposable;

    public b_2(Disposable disposable) {
        this.disposable = disposable;
    }

    /** dispose. */
    public void a() {
        disposable.dispose();
    }

    /** isDisposed. */
    public boolean b() {
        return disposable.isDisposed();
    }
}
