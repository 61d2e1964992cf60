package com.pridalin.utils.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Runs HTTP requests on one shared client.
 */
public class HttpUtils {
    private static final int TIMEOUT_MS = 15000;

    private static HttpClient client;

    public static synchronized HttpClient getClient() {
        if (client == null) {
            RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT_MS)
                    .setSocketTimeout(TIMEOUT_MS).setConnectionRequestTimeout(TIMEOUT_MS).build();
            // Plain http only: the builder's default TLS factory does not load beside the platform's
            // own older org.apache.http.conn.ssl classes.
            PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
            manager.setMaxTotal(20);
            manager.setDefaultMaxPerRoute(10);
            // A fresh connection per request, so none goes stale while the server restarts.
            client = HttpClientBuilder.create().setDefaultRequestConfig(config).setConnectionManager(manager)
                    .setConnectionReuseStrategy(NoConnectionReuseStrategy.INSTANCE).build();
        }
        return client;
    }

    /**
     * Returns the reply as text with its status code, or null when no reply came (no request,
     * no network, refused, timed out).
     */
    public static StringResponse execute(HttpRequestBase request) {
        if (request == null) return null;
        try {
            HttpResponse response = getClient().execute(request);
            String content = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
            return new StringResponse(response.getStatusLine().getStatusCode(), content);
        } catch (Exception e) {
            e.printStackTrace();
            request.abort();
            return null;
        }
    }
}
