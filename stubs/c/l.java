package c;

import retrofit2.Response;

/** Stand-in for Retrofit 2's Response under its shrunk name; hands on to retrofit2.Response. */
public class l<T> {
    private final Response<T> response;

    public l(Response<T> response) {
        this.response = response;
    }

    /** body. */
    public T d() {
        return response.body();
    }
}
