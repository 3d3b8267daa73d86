/*
 * Adapts an Okio BufferedSink to the upload service's BodyWriter, passing every flush and write
 * straight to the wrapped sink.
 */
package app.http;

import java.io.IOException;

import net.gotev.uploadservice.http.BodyWriter;

import okio.BufferedSink;

public class SinkAdapter extends BodyWriter {
    public BufferedSink sink;

    public SinkAdapter(BufferedSink sink) {
        this.sink = sink;
    }

    @Override
    public void flush() throws IOException {
        sink.flush();
    }

    @Override
    public void write(byte[] data) throws IOException {
        sink.write(data);
    }

    @Override
    public void write(byte[] data, int length) throws IOException {
        // Writes only the first length bytes of data, starting at offset 0.
        sink.write(data, 0, length);
    }
}
