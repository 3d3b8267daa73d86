/*
 * Plugs an OkHttp client into the upload service's HttpStack by wrapping the shared client in a
 * new connection for every request.
 */
package app.http;

import java.net.MalformedURLException;

import net.gotev.uploadservice.http.HttpStack;

import okhttp3.OkHttpClient;

public class ConnectionFactory implements HttpStack {
    public OkHttpClient client;

    public ConnectionFactory(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public net.gotev.uploadservice.http.HttpConnection createNewConnection(String method, String url) throws MalformedURLException {
        // The unqualified HttpConnection is this package's class, so it must satisfy the library's
        // connection type returned here.
        return new HttpConnection(client, url, method);
    }
}
