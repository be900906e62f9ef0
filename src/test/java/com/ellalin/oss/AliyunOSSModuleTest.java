/*
 * Runs the OSS module against a local OSSServer. Every test starts the server and the app, answers
 * the module's OSS_TOKEN events with credentials the way the app's JS does, and points the client
 * at the server's endpoint. Uploads, downloads and the codes for bad input are then checked
 * through the promises, and the server is closed after each test.
 */
package com.ellalin.oss;

import com.ellalin.JS;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Random;

import oss.OSSServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AliyunOSSModuleTest {
  /**
   * The server is built with the same key id the tokens carry, so both sides use one id.
   */
  private static final String ACCESS_KEY_ID = "STS.tester";

  private OSSServer server;
  private AliyunOSSModule oss;
  private File dir;

  @Before
  public void start() throws Exception {
    server = new OSSServer(0, ACCESS_KEY_ID);
    JS.start();
    oss = JS.module("AliyunOSSModule");
    // As the app's JS does: each OSS_TOKEN is answered with fresh credentials.
    JS.context().addListener("OSS_TOKEN", args -> {
      WritableMap token = Arguments.createMap();
      token.putString("access_key_id", ACCESS_KEY_ID);
      token.putString("access_key_secret", "secret");
      token.putString("security_token", "token");
      // The expiration is an ISO-8601 instant one hour ahead, truncated to whole seconds, so it
      // prints with no fraction before the trailing Z.
      token.putString("expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
      oss.updateToken(token);
    });
    // The listener is added before the client is set up, so any token request the client makes
    // gets an answer.
    oss.initOSSClient(server.getEndpoint());
    dir = RuntimeEnvironment.getApplication().getCacheDir();
  }

  @After
  public void stop() {
    server.close();
  }

  private int upload(String path, String object) throws Exception {
    return JS.<ReadableMap>call(promise -> oss.uploadObject(path, "bucket", object, promise)).getInt("code");
  }

  @Test
  public void uploadsAFileAndDownloadsItsBytes() throws Exception {
    byte[] bytes = new byte[10000];
    // Seeding Random with 1 gives the same 10000 bytes on every run.
    new Random(1).nextBytes(bytes);
    File file = new File(dir, "up.bin");
    Files.write(file.toPath(), bytes);
    assertEquals(0, upload(file.getPath(), "a/up.bin"));
    assertEquals(0, upload("file://" + file.getPath(), "b.bin"));

    File down = new File(dir, "down.bin");
    ReadableMap result = JS.call(promise -> oss.downloadObject(down.getPath(), "bucket", "b.bin", promise));
    assertEquals(0, result.getInt("code"));
    assertEquals(down.getPath(), result.getMap("data").getString("path"));
    assertEquals(bytes.length, result.getMap("data").getInt("size"));
    assertArrayEquals(bytes, Files.readAllBytes(down.toPath()));
  }

  @Test
  public void badPathsEmptyFilesAndMissingObjectsResolveTheirCodes() throws Exception {
    // An empty path and a relative path both resolve -4095, and an existing but empty file
    // resolves -4100.
    assertEquals(-4095, upload("", "x"));
    assertEquals(-4095, upload("relative/up.bin", "x"));
    File empty = new File(dir, "empty.bin");
    Files.write(empty.toPath(), new byte[0]);
    assertEquals(-4100, upload(empty.getPath(), "x"));

    ReadableMap missing = JS.call(promise -> oss.downloadObject(new File(dir, "d").getPath(), "bucket", "none", promise));
    assertEquals(-4096, missing.getInt("code"));
    // The server's error text comes through as the promise's message.
    assertEquals("The specified key does not exist.", missing.getString("message"));
  }
}
