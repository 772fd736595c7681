package a.a;

import a.a.b.b_2;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;

/**
 * Stand-in for RxJava 2's Single under its shrunk name; hands every call on to
 * io.reactivex.Single.
 */
public class i<T> {
    private final Single<T> single;

    public i(Single<T> single) {
        this.single = single;
    }

    /** Single.fromCallable. */
    public static <T> i<T> a(Callable<? extends T> callable) {
        return new i<>(Single.fromCallable(callable));
    }

    /** subscribeOn. */
    public i<T> b(Scheduler scheduler) {
        return new i<>(single.subscribeOn(scheduler));
    }

    /** observeOn. */
    public i<T> a(Scheduler scheduler) {
        return new i<>(single.observeOn(scheduler));
    }

    /** subscribe(SingleObserver). */
    public void a(final j<? super T> observer) {
        single.subscribe(new SingleObserver<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.a(new b_2(d));
            }

            @Override
            public void onSuccess(T value) {
                observer.a(value);
            }

            @Override
            public void onError(Throwable e) {
                observer.a(e);
            }
        });
    }
}
