package com.taltator.flitrack.vts.network;


import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;

import c.b_2;
import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the server APIs on Retrofit; a call is answered as a Call, an Observable or a Single. */
public final class ApiClient {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private ApiClient() {
    }

    public static <T> T create(Class<T> api, String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(HTTP)
                .addCallAdapterFactory(new Adapters())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(api);
    }

    private static final class Adapters extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            final Class<?> type = getRawType(returnType);
            if (type != b_2.class && type != Observable.class && type != Single.class) {
                return null;
            }
            final Type body = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return body;
                }

                @Override
                public Object adapt(Call<Object> call) {
                    if (type == b_2.class) {
                        return new b_2<>(call);
                    }
                    Callable<Object> send = () -> call.clone().execute().body();
                    return type == Observable.class ? Observable.fromCallable(send) : Single.fromCallable(send);
                }
            };
        }
    }
}
