package com.naman14.androidlame;

/** Stand-in for AndroidLame (LAME through JNI, not served): the settings of an MP3 encoder. */
public class LameBuilder {
  int inSampleRate = 44100;
  int outChannels = 1;
  int outBitrate = 128;
  int outSampleRate = 44100;

  public LameBuilder setInSampleRate(int inSampleRate) {
    this.inSampleRate = inSampleRate;
    return this;
  }

  public LameBuilder setOutChannels(int outChannels) {
    this.outChannels = outChannels;
    return this;
  }

  /** In kbps. */
  public LameBuilder setOutBitrate(int outBitrate) {
    this.outBitrate = outBitrate;
    return this;
  }

  public LameBuilder setOutSampleRate(int outSampleRate) {
    this.outSampleRate = outSampleRate;
    return this;
  }

  public AndroidLame build() {
    return new AndroidLame(this);
  }
}
