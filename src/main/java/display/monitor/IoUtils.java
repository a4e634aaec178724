package display.monitor;

import java.io.Closeable;

final class IoUtils {

    // Closes the stream if there is one, dropping any error.
    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }
}
