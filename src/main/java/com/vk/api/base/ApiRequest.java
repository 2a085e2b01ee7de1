/*
 * Base class for every API call. Subclasses add parameters in their constructor and override
 * parse. Callers run a request with executeSync, as an Rx Observable, or with exec and an
 * ApiCallback. executeSync posts the parameters as a form with the current account's token and
 * ApiConfig.VERSION, reads the body as JSON, and throws on an error object before parse sees the
 * answer. The Observable variants only choose the threads around executeSync.
 */
package com.vk.api.base;

import android.content.Context;

import com.dalsaza.lite.auth.VKAccount;
import com.dalsaza.lite.auth.VKAccountManager;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * One API method call: its parameters, sent with the account's token and the API version to
 * {@code <api host>/method/<name>}; the answer goes to {@link #parse}, an {@code error} becomes a
 * {@link VKApiExecutionException}.
 */
public class ApiRequest<T> {
    public final String method;
    /**
     * Insertion-ordered, so the form keeps the order of the param calls. Setting a name again
     * replaces its value but keeps its first position.
     */
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private ApiCallback<? super T> callback;
    private Context progressContext;

    public ApiRequest(String method) {
        this.method = method;
    }

    public ApiRequest<T> param(String name, String value) {
        // A null value is skipped, which leaves any earlier value of that name in place. The
        // numeric overloads always store.
        if (value != null) params.put(name, value);
        return this;
    }

    public ApiRequest<T> param(String name, int value) {
        params.put(name, String.valueOf(value));
        return this;
    }

    public ApiRequest<T> param(String name, long value) {
        params.put(name, String.valueOf(value));
        return this;
    }

    public ApiRequest<T> param(String name, boolean value) {
        // Sent as 1 or 0; for example, param(name, true) stores "1".
        return param(name, value ? 1 : 0);
    }

    public ApiRequest<T> intParam(String name, int value) {
        return param(name, value);
    }

    /**
     * Turns the whole answer ({@code {"response": ...}}) into the result; by default the answer itself.
     */
    @SuppressWarnings("unchecked")
    public T parse(JSONObject json) throws Exception {
        return (T) json;
    }

    /**
     * Runs the call on the current thread.
     */
    public T executeSync() throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> p : params.entrySet()) body.add(p.getKey(), p.getValue());
        VKAccount account = VKAccountManager.getCurrent();
        // A null token leaves access_token out. The token and v always come after the request's
        // own params.
        if (account.getAccessToken() != null) body.add("access_token", account.getAccessToken());
        body.add("v", ApiConfig.VERSION);
        Request request = new Request.Builder().url(ApiConfig.getHost() + "/method/" + method).post(body.build()).build();
        JSONObject json;
        // try-with-resources closes the response once the body is read. It also closes it when the
        // text is not valid JSON and the constructor throws.
        try (Response response = ApiConfig.client.newCall(request).execute()) {
            json = new JSONObject(response.body().string());
        }
        JSONObject error = json.optJSONObject("error");
        if (error != null) {
            // A missing error_code gives 1, the same code used elsewhere for unknown failures.
            throw new VKApiExecutionException(error.optInt("error_code", 1), method, false, error.optString("error_msg"));
        }
        // parse gets the full answer including the response key, so subclasses extract it
        // themselves.
        return parse(json);
    }

    /**
     * The result; a null one (a parse that found nothing) ends the stream empty. A call disposed while it runs
     * delivers nothing, its failure included.
     */
    public Observable<T> toSyncObservable(ApiThreadHolder holder) {
        return Observable.create(emitter -> {
            T result;
            try {
                // Exceptions from parse are caught here as well, so they reach the subscriber just
                // like network and API errors.
                result = executeSync();
            } catch (Exception e) {
                emitter.tryOnError(e);
                return;
            }
            if (result != null) emitter.onNext(result);
            emitter.onComplete();
        });
    }

    /** Runs on a network thread and delivers on the main thread. */
    public Observable<T> toObservable(ApiThreadHolder holder) {
        return toSyncObservable(holder).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Runs on a network thread. */
    public Observable<T> toObservable() {
        // With no observeOn, the result arrives on the io thread that ran the call.
        return toSyncObservable(new ApiThreadHolder()).subscribeOn(Schedulers.io());
    }

    public Observable<T> toUiObservable() {
        return toObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public ApiRequest<T> setCallback(ApiCallback<? super T> callback) {
        this.callback = callback;
        return this;
    }

    /** Shows a progress dialog on this context while the call runs. */
    public ApiRequest<T> wrapProgress(Context context) {
        this.progressContext = context;
        return this;
    }

    /** Starts the call; the callback hears of it on the main thread. Disposing the handle cancels it. */
    public Disposable exec() {
        ApiCallbackDisposable<T> call = new ApiCallbackDisposable<>(this, callback);
        // The callback and progress context are passed as they are now, so later setter calls do
        // not change this call.
        if (progressContext != null) call.setContext(progressContext);
        return call.subscribe();
    }
}
