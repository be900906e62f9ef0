/*
 * Tests the recording module through its JS calls: the permission check, recording a synthetic
 * tone to MP3, and the codes for stopping before starting, starting twice, an unwritable output
 * file and a microphone that won't open. Every test starts the app fresh, and the fake microphone
 * source is cleared afterwards so none carries over into the next test.
 */
package com.ellalin.audio;

import android.Manifest;
import android.media.AudioRecord;
import android.os.Parcel;

import com.ellalin.JS;
import com.facebook.react.bridge.ReadableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RNRecordModuleTest {
  private RNRecordModule record;

  @Before
  public void start() {
    JS.start();
    record = JS.module("RNRecordModule");
  }

  @After
  public void clearMicrophone() {
    ShadowAudioRecord.clearSource();
  }

  @Test
  public void recordsATone() throws Exception {
    // The check is false at first and turns true only after RECORD_AUDIO is granted on the
    // application.
    assertEquals(false, JS.call(record::checkAuthorizationStatus));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    assertEquals(true, JS.call(record::checkAuthorizationStatus));

    // Writes a 440 Hz sine at amplitude 8000 for a 44100 Hz rate, counting samples across reads so
    // the wave stays continuous, e.g. sample 25 gives 8000·sin(2π·440·25/44100) = 8000·sin(1.567)
    // ≈ 8000; each read reports its full size.
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      private long sample;

      @Override
      public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        for (int i = 0; i < sizeInShorts; i++, sample++) {
          audioData[offsetInShorts + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 44100));
        }
        return sizeInShorts;
      }
    });
    assertEquals(0, JS.<ReadableMap>call(record::startRecord).getInt("code"));
    // The pause gives the recording time to take in samples, so the duration is positive and the
    // file passes 1000 bytes.
    Thread.sleep(200);
    ReadableMap stopped = JS.call(record::stopRecord);

    assertEquals(0, stopped.getInt("code"));
    assertTrue(stopped.getMap("data").getDouble("duration") > 0);
    byte[] mp3 = Files.readAllBytes(new File(stopped.getMap("data").getString("file")).toPath());
    assertTrue(mp3.length > 1000);
    // An MP3 frame begins with 0xFF 0xFB, and masking the third byte with 0xFC keeps its top six
    // bits, which must equal 0x10.
    assertEquals(0xFF, mp3[0] & 0xFF);
    assertEquals(0xFB, mp3[1] & 0xFF);
    assertEquals("32 kbps at 44.1 kHz", 0x10, mp3[2] & 0xFC);
  }

  @Test
  public void stopBeforeStartStartTwiceAndStartRightAfterStop() throws Exception {
    // A device's microphone blocks each read until its samples are in.
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        try {
          Thread.sleep(50);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
        return sizeInShorts;
      }
    });
    // Stopping before any start resolves 5000, a positive code, and a second start during a
    // recording resolves -5001.
    assertEquals(5000, JS.<ReadableMap>call(record::stopRecord).getInt("code"));
    assertEquals(0, JS.<ReadableMap>call(record::startRecord).getInt("code"));
    assertEquals(-5001, JS.<ReadableMap>call(record::startRecord).getInt("code"));

    CompletableFuture<Object> firstStop = new CompletableFuture<>();
    // The first stop is left pending while a new start follows at once; that start must still
    // resolve 0, and the pending stop must still resolve its own 0.
    record.stopRecord(firstStop::complete);
    assertEquals(0, JS.<ReadableMap>call(record::startRecord).getInt("code"));
    assertEquals(0, ((ReadableMap) firstStop.get(20, TimeUnit.SECONDS)).getInt("code"));
    assertEquals(0, JS.<ReadableMap>call(record::stopRecord).getInt("code"));
  }

  @Test
  public void anOutputFileThatCannotBeOpenedEndsTheRecordingWithMinus5003() throws Exception {
    // A directory with the recording's output name in the cache dir keeps the file from being
    // opened; start still resolves 0, and the failure shows up at stop as -5003.
    assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "record-file.mp3").mkdirs());
    assertEquals(0, JS.<ReadableMap>call(record::startRecord).getInt("code"));
    Thread.sleep(200);
    assertEquals(-5003, JS.<ReadableMap>call(record::stopRecord).getInt("code"));
  }

  /** A microphone that Android will not open, as without RECORD_AUDIO or while another app holds it. */
  @Implements(AudioRecord.class)
  public static class RefusedMicrophone {
    @Implementation
    protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
      // Returns a positive minimum buffer of 2 bytes per channel, so sizing the recorder works and
      // only setup fails.
      return 2 * channelCount;
    }

    @Implementation
    protected int native_setup(Object audioRecordThis, Object attributes, int[] sampleRate, int channelMask,
                               int channelIndexMask, int audioFormat, int buffSizeInBytes, int[] sessionId,
                               Parcel attributionSource, long nativeRecordInJavaObj, int maxSharedAudioHistoryMs,
                               int halInputFlags) {
      // This nonzero setup status leaves the recorder unopened, and startRecord must then resolve
      // -5002.
      return -20;
    }
  }

  @Test
  @Config(shadows = RefusedMicrophone.class)
  public void aMicrophoneThatCannotBeOpenedResolvesMinus5002() throws Exception {
    assertEquals(-5002, JS.<ReadableMap>call(record::startRecord).getInt("code"));
  }
}
