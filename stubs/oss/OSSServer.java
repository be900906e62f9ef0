package oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the OSS service (a server that can't be had here), on this machine's loopback address
 * at the port it is given (0 for any free one). It keeps objects by bucket and key: PUT /bucket/key
 * stores the body and GET answers with it. A missing object gets a 404 (NoSuchKey); a request that
 * the access key id it was started with did not sign gets a 403 (InvalidAccessKeyId).
 */
public class OSSServer implements Closeable {
  private final Map<String, byte[]> mObjects = new ConcurrentHashMap<>();
  private final String mAccessKeyId;
  private final HttpServer mServer;

  public OSSServer(int port, String accessKeyId) throws IOException {
    mAccessKeyId = accessKeyId;
    mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    mServer.createContext("/", this::handle);
    mServer.start();
  }

  /** The endpoint that names this server. */
  public String getEndpoint() {
    return "http://" + mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort();
  }

  private void handle(HttpExchange exchange) throws IOException {
    String authorization = exchange.getRequestHeaders().getFirst("Authorization");
    String object = exchange.getRequestURI().getPath();
    int status = 200;
    byte[] body = new byte[0];
    // Only the key id before the colon is checked, never the signature after it, unlike OSS, which
    // rejects a wrong signature with 403 SignatureDoesNotMatch.
    if (authorization == null || !authorization.startsWith("OSS " + mAccessKeyId + ":")) {
      status = 403;
      body = error("InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
    } else if ("PUT".equals(exchange.getRequestMethod())) {
      mObjects.put(object, exchange.getRequestBody().readAllBytes());
    } else if (mObjects.containsKey(object)) {
      body = mObjects.get(object);
    } else {
      status = 404;
      body = error("NoSuchKey", "The specified key does not exist.");
    }
    exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/octet-stream" : "application/xml");
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private static byte[] error(String code, String message) {
    return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
      + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
  }

  @Override
  public void close() {
    mServer.stop(0);
  }
}
