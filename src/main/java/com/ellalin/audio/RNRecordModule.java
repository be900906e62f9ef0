/*
 * Records microphone audio as 16-bit mono PCM at 44100 Hz and encodes it with LAME into an MP3
 * file in the app's cache directory, for React Native callers. startRecord prepares a recorder and
 * an encoder, raises the volatile isRecording flag and starts a ProcessThread that reads and
 * encodes until the flag drops. stopRecord hands its promise to that thread and lowers the flag;
 * the thread then flushes the encoder, frees the microphone and resolves that promise with the
 * duration and file path. Every outcome, errors included, resolves the promise with a map whose
 * "code" is 0 on success.
 */
package com.ellalin.audio;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.naman14.androidlame.AndroidLame;
import com.naman14.androidlame.LameBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RNRecordModule extends ReactContextBaseJavaModule {
  private static final String TAG="AudioRecordNew";

  private AndroidLame androidLame;
  private AudioRecord recorder;
  /**
   * Size in bytes from getMinBufferSize; the worker thread reuses it as the count of shorts per
   * read, which is twice as many bytes and so equals the recorder's buffer of minBufferSize * 2
   * bytes.
   */
  private int minBufferSize = 0;
  /**
   * Written by the JS-call thread and polled by the worker thread, so it is volatile.
   */
  private volatile boolean isRecording = false;
  private ProcessThread processThread = null;
  private long startTimeMills = 0;
  /**
   * Fixed path, so each recording overwrites the previous file.
   */
  private String currentOutputFile;

  private int sampleRate = 44100;
  private int channels = 1; // Mono channel
  private int bitRate = 32000;

  public RNRecordModule(ReactApplicationContext reactContext) {
    super(reactContext);
    currentOutputFile = this.getReactApplicationContext().getCacheDir().getAbsolutePath() + "/record-file.mp3";
  }

  @ReactMethod
  public void checkAuthorizationStatus(Promise promise) {
    int permissionCheck = ContextCompat.checkSelfPermission(getReactApplicationContext(), Manifest.permission.RECORD_AUDIO);
    boolean permissionGranted = permissionCheck == PackageManager.PERMISSION_GRANTED;
    promise.resolve(permissionGranted);
  }

  /**
   * Returns false after resolving the promise with an error code, so the caller must return
   * without touching the promise again.
   */
  private boolean prepare(Promise promise){
    if (isRecording) {
      String errorMessage = "Please call stopRecording before starting recording";
      logAndRejectPromise(promise, - 5001, errorMessage);
      return false;
    }
    // A thread that stopRecord ended may still be finishing with the recorder and encoder, so it
    // ends before they are replaced.
    if (processThread != null) {
      try {
        processThread.join();
      } catch (InterruptedException e) {
        // Restores the interrupt status that join cleared.
        Thread.currentThread().interrupt();
      }
    }
    minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    // getMinBufferSize returns a negative error constant when the device rejects this rate or
    // format.
    if (minBufferSize <= 0) {
      String errorMessage = "Can not initialize audio record buffer: " + minBufferSize;
      logAndRejectPromise(promise, -5002, errorMessage);
      return false;
    }
    Log.d(TAG, "prepareRecordingAtPath: minBufferSize=" + minBufferSize);
    recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
      sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
      minBufferSize * 2);
    // Without the RECORD_AUDIO permission, or while another app holds the microphone, the recorder
    // stays uninitialized and startRecording would throw.
    if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
      recorder.release();
      logAndRejectPromise(promise, -5002, "Can not initialize audio record");
      return false;
    }

    // LAME takes kbps, so 32000 becomes 32; the input and output rates match, so no resampling is
    // asked for.
    androidLame = new LameBuilder()
      .setInSampleRate(sampleRate)
      .setOutChannels(channels)
      .setOutBitrate(bitRate / 1000)
      .setOutSampleRate(sampleRate)
      .build();

    return true;
  }

  @ReactMethod
  public void startRecord(Promise promise) {
    if(!prepare(promise)){
      return;
    }
    // Set before the thread starts, otherwise its loop could see false and end at once.
    isRecording = true;
    recorder.startRecording();
    startTimeMills = System.currentTimeMillis();
    processThread = new ProcessThread();
    processThread.start();
    WritableMap resultMap = Arguments.createMap();
    resultMap.putInt("code", 0);
    promise.resolve(resultMap);
  }

  @ReactMethod
  public void stopRecord(Promise promise) {
    if (!isRecording) {
      String errorMessage = "Please call startRecording before stopping recording";
      // Unlike the other errors this code is positive.
      logAndRejectPromise(promise, 5000, errorMessage);
      return;
    }
    // Does not resolve here; the worker thread resolves this promise once the file is complete.
    processThread.stop(promise);
  }

  class ProcessThread extends Thread{
    /**
     * Stays null until stop sets it; run and fail resolve it only after the loop ends, by which
     * time stop has run.
     */
    Promise promise = null;

    @Override
    public void run() {
      // 44100 * 2 * 5 = 441000 shorts, far more than the minBufferSize shorts each read asks for.
      short[] bufferRead  = new short[sampleRate * 2 * 5];
      // 7200 + 441000 * 2 * 1.25 = 1109700 bytes.
      byte[] mp3Buffer = new byte[(int) (7200 + (bufferRead.length * 2 * 1.25))];
      FileOutputStream fos = null;
      try {
        fos = new FileOutputStream(new File(currentOutputFile));
        while (isRecording) {
          int read = recorder.read(bufferRead, 0, minBufferSize);
          if (read > 0) {
            // The same samples go in as both left and right input.
            int encoded = androidLame.encode(bufferRead, bufferRead, read, mp3Buffer);
            if (encoded > 0) {
              fos.write(mp3Buffer, 0, encoded);
            }
          }
        }
        // Measured from startRecord to the end of the loop, e.g. 12345 ms gives 12.345.
        double duration = (System.currentTimeMillis()-startTimeMills)/1000.0;
        recorder.stop();
        recorder.release();
        recorder = null;
        int flushResult = androidLame.flush(mp3Buffer);
        if (flushResult > 0) {
          fos.write(mp3Buffer, 0, flushResult);
        }
        fos.close();
        androidLame.close();
        // Cleared so that the next prepare has no thread to join.
        processThread = null;
        WritableMap resultMap = Arguments.createMap();
        resultMap.putInt("code", 0);
        WritableMap data = Arguments.createMap();
        data.putDouble("duration", duration);
        data.putString("file", currentOutputFile);
        resultMap.putMap("data", data);
        promise.resolve(resultMap);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        fail(fos, -5003, e.getMessage());
      } catch (IOException e) {
        e.printStackTrace();
        fail(fos, -5004, e.getMessage());
      }
    }

    /**
     * Ends a session that an error broke: lets go of the file, the microphone and the encoder, then
     * waits for stopRecord, whose promise carries the error.
     */
    private void fail(FileOutputStream fos, int code, String errorMessage) {
      try {
        if (fos != null) {
          fos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (recorder != null) {
        recorder.stop();
        recorder.release();
        recorder = null;
      }
      androidLame.close();
      // Holds the error until stopRecord supplies the promise that fail resolves.
      while (isRecording) {
        try {
          Thread.sleep(200);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      processThread = null;
      logAndRejectPromise(promise, code, errorMessage);
    }

    void stop(Promise promise){
      // The promise is stored before the volatile flag is cleared, so the worker thread sees it
      // once its loop ends.
      this.promise = promise;
      RNRecordModule.this.isRecording = false;
    }
  }


  /**
   * Resolves rather than rejects, so callers tell errors apart only by a nonzero "code".
   */
  private void logAndRejectPromise(Promise promise, int code, String errorMessage) {
    Log.e(TAG, code+" "+errorMessage);
    WritableMap resultMap = Arguments.createMap();
    resultMap.putInt("code", code);
    resultMap.putString("message", errorMessage);
    promise.resolve(resultMap);
  }

  @Override
  public String getName() {
    return "RNRecordModule";
  }
}
