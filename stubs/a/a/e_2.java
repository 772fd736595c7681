package a.a;

import a.a.b.b_2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for RxJava 2's Observable under its shrunk name; hands every call on to
 * io.reactivex.Observable.
 */
public class e_2<T> {
    private final Observable<T> observable;

    public e_2(Observable<T> observable) {
        this.observable = observable;
    }

    /** Observable.interval(initialDelay, period, unit). */
    public static e_2<Long> a(long initialDelay, long period, TimeUnit unit) {
        return new e_2<>(Observable.interval(initialDelay, period, unit));
    }

    /** subscribeOn. */
    public e_2<T> b(Scheduler scheduler) {
        return new e_2<>(observable.subscribeOn(scheduler));
    }

    /** observeOn. */
    public e_2<T> a(Scheduler scheduler) {
        return new e_2<>(observable.observeOn(scheduler));
    }

    /** subscribe(Observer). */
    public void b(final g_2<? super T> observer) {
        observable.subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.a(new b_2(d));
            }

            @Override
            public void onNext(T value) {
                observer.a_(value);
            }

            @Override
            public void onError(Throwable e) {
                observer.a(e);
            }

            @Override
            public void onComplete() {
                observer.g_();
            }
        });
    }
}
