package app.http;

import java.net.MalformedURLException;

import okhttp3.OkHttpClient;
import transport.Connection;
import transport.ConnectionProvider;

public class ConnectionFactory implements ConnectionProvider {
    public OkHttpClient client;

    public ConnectionFactory(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Every connection gets the same client; no per-connection client is built.
     */
    @Override
    public Connection openConnection(String url, String method) throws MalformedURLException {
        return new HttpConnection(client, url, method);
    }
}
