/*
 * Adapts the upload service's connection interface to OkHttp. The service first sets the headers
 * and the body size, then calls getResponse, which builds and runs one synchronous call. The
 * request body pulls its bytes from the service's delegate while OkHttp sends it. close releases
 * the response once the caller is done.
 */
package app.http;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import net.gotev.uploadservice.NameValue;
import net.gotev.uploadservice.ServerResponse;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * One upload request over the shared OkHttp client; the body is written through SinkAdapter.
 */
public class HttpConnection implements net.gotev.uploadservice.http.HttpConnection {
    public OkHttpClient client;
    public Request.Builder request;
    public String method;
    public String contentType;
    /**
     * -1 means the length is unknown, so OkHttp sends the body chunked instead of with a fixed
     * Content-Length.
     */
    public long bodyLength = -1;
    public Response response;

    public HttpConnection(OkHttpClient client, String url, String method) {
        this.client = client;
        this.method = method;
        request = new Request.Builder().url(url);
    }

    @Override
    public HttpConnection setHeaders(List<NameValue> headers) {
        for (NameValue header : headers) {
            // The Content-Type value is also kept so that the RequestBody can report it as its
            // media type.
            if ("Content-Type".equalsIgnoreCase(header.getName().trim())) {
                contentType = header.getValue().trim();
            }
            // header() replaces any earlier value of the same name, so a repeated header keeps
            // only the last one.
            request.header(header.getName().trim(), header.getValue().trim());
        }
        return this;
    }

    @Override
    public HttpConnection setTotalBodyBytes(long totalBodyBytes, boolean isFixedLengthStreamingMode) {
        // Outside fixed-length mode the total is dropped, so the body reports -1.
        bodyLength = isFixedLengthStreamingMode ? totalBodyBytes : -1;
        return this;
    }

    @Override
    public ServerResponse getResponse(final RequestBodyDelegate delegate) throws IOException {
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType == null ? null : MediaType.parse(contentType);
            }

            @Override
            public long contentLength() {
                return bodyLength;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Runs while OkHttp writes the request, so the delegate's bytes stream straight
                // into the connection.
                delegate.onBodyReady(new SinkAdapter(sink));
            }
        };
        response = client.newCall(request.method(method, body).build()).execute();
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        // Response headers are flattened to one value per name.
        for (String name : response.headers().names()) {
            headers.put(name, response.header(name));
        }
        return new ServerResponse(response.code(), response.body().bytes(), headers);
    }

    @Override
    public void close() {
        if (response != null) response.close();
    }
}
