package com.naman14.androidlame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.util.Collections;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

/**
 * Stand-in for AndroidLame (LAME through JNI, not served), handing on to the served pure-Java LAME,
 * jump3r: 16-bit PCM in, MP3 frames out at the builder's sample rate and bitrate.
 */
public class AndroidLame {
  private final LameEncoder mEncoder;

  AndroidLame(LameBuilder builder) {
    AudioFormat source = new AudioFormat(builder.inSampleRate, 16, 1, true, false);
    AudioFormat target = new AudioFormat(LameEncoder.MPEG1L3, builder.outSampleRate, AudioSystem.NOT_SPECIFIED,
      builder.outChannels, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false,
      Collections.<String, Object>singletonMap(LameEncoder.P_BITRATE, builder.outBitrate));
    mEncoder = new LameEncoder(source, target);
  }

  /** Encodes the first samples of the left channel, the only one this mono input has; returns the MP3 bytes written. */
  public int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
    // bufferRight is ignored, whereas AndroidLame encodes both buffers as the left and right
    // channels.
    byte[] pcm = new byte[samples * 2];
    for (int i = 0; i < samples; i++) {
      pcm[2 * i] = (byte) bufferLeft[i];
      pcm[2 * i + 1] = (byte) (bufferLeft[i] >> 8);
    }
    return mEncoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
  }

  public int flush(byte[] mp3buf) {
    return mEncoder.encodeFinish(mp3buf);
  }

  public void close() {
    mEncoder.close();
  }
}
