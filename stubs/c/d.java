package c;

/** Stand-in for Retrofit 2's Callback under its shrunk name. */
public interface d<T> {
    /** onResponse. */
    void a(b_2<T> call, l<T> response);

    /** onFailure. */
    void a(b_2<T> call, Throwable t);
}
