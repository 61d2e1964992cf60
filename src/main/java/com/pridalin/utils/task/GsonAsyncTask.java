package com.pridalin.utils.task;

import android.content.Context;

import com.google.gson.Gson;
import com.pridalin.utils.http.HttpUtils;
import com.pridalin.utils.http.StringResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Runs an HTTP request in the background and turns the reply text into T.
 */
public abstract class GsonAsyncTask<T> extends ResultAsyncTask<T> {
    private static final Gson gson = new Gson();

    private HttpRequestBase request;

    public GsonAsyncTask(Context context) {
        super(context);
    }

    public GsonAsyncTask(Context context, String url) {
        this(context, new HttpGet(url));
    }

    public GsonAsyncTask(Context context, HttpRequestBase request) {
        super(context);
        this.request = request;
    }

    public void setRequest(HttpRequestBase request) {
        this.request = request;
    }

    @Override
    protected T doInBackground(Object... params) {
        try {
            return loadObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * instanceObject gets the reply text, or null when no reply came.
     */
    protected T loadObject() throws Exception {
        StringResponse response = HttpUtils.execute(request);
        return instanceObject(response == null ? null : response.getContent());
    }

    protected T instanceObject(String json) throws Exception {
        if (json == null) return null;
        Type type = getEntityTypeArgument();
        return gson.fromJson(json, type instanceof ParameterizedType ? type : getEntityClass());
    }

    private Type getEntityTypeArgument() {
        Type generic = getClass().getGenericSuperclass();
        return generic instanceof ParameterizedType ? ((ParameterizedType) generic).getActualTypeArguments()[0] : null;
    }

    /**
     * T as the direct subclass names it.
     */
    @SuppressWarnings("unchecked")
    protected Class<T> getEntityClass() {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type instanceof ParameterizedType) type = ((ParameterizedType) type).getRawType();
        return (Class<T>) type;
    }
}
