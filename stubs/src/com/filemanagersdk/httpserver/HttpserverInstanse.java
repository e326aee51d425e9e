// Stand-in for the USB storage library's HTTP server: serves the disk folder (system property ustorage.root) on loopback, with Range.
package com.filemanagersdk.httpserver;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.logmanage.LogWD;
import com.filemanagersdk.utils.FileMimeType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.Executors;

/** Serves GET http://127.0.0.1:port/&lt;URL-encoded device path&gt;, whole or one byte range. */
public class HttpserverInstanse {

    private static HttpserverInstanse instance = null;
    private HttpServer mServer = null;

    private HttpserverInstanse() {
    }

    public static synchronized HttpserverInstanse getInstance() {
        if (instance == null) {
            instance = new HttpserverInstanse();
        }
        return instance;
    }

    /** The server's port, starting the server at the first call; -1 when it cannot bind. */
    public synchronized int getPort() {
        if (mServer == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 16);
                server.createContext("/", new DiskFileHandler());
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
                mServer = server;
                LogWD.writeMsg(this, 1, "getPort() started the server on port " + server.getAddress().getPort());
            } catch (IOException e) {
                LogWD.writeMsg(this, 1, "getPort() cannot start the server: " + e);
                return -1;
            }
        }
        return mServer.getAddress().getPort();
    }

    private static class DiskFileHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                serve(exchange);
            } catch (IOException e) {
                // The client went away while the body was sent.
            } finally {
                exchange.close();
            }
        }

        private void serve(HttpExchange exchange) throws IOException {
            String method = exchange.getRequestMethod();
            boolean isHead = "HEAD".equals(method);
            if (!isHead && !"GET".equals(method)) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            File file = UStorageDeviceCommandAPI.getDiskFile(path);
            if (file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            sendFile(exchange, file, isHead);
        }
    }

    /** Answers with the file, whole or the one byte range asked (also for the Wi-Fi disk stand-in). */
    public static void sendFile(HttpExchange exchange, File file, boolean isHead) throws IOException {
        long length = file.length();
        long start = 0;
        long end = length - 1;
        int code = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String spec = range.substring(6).trim();
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) {
                    start = Math.max(0, length - Long.parseLong(spec.substring(1)));
                } else {
                    start = Long.parseLong(spec.substring(0, dash));
                    if (dash < spec.length() - 1) {
                        end = Math.min(end, Long.parseLong(spec.substring(dash + 1)));
                    }
                }
            } catch (RuntimeException e) {
                start = length;
            }
            if (start >= length || start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        long count = end - start + 1;
        exchange.getResponseHeaders().set("Content-Type", FileMimeType.getMIMEType(file.getName()));
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (isHead || count <= 0) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(Math.max(count, 0)));
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, count);
        OutputStream out = exchange.getResponseBody();
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            in.seek(start);
            byte[] buffer = new byte[64 * 1024];
            while (count > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                count -= read;
            }
        } finally {
            in.close();
        }
    }
}
