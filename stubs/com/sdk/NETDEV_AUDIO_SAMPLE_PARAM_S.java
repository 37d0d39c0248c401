// Stand-in for the Uniview NetDEV SDK (com.sdk.NETDEV_AUDIO_SAMPLE_PARAM_S): the talk audio format, written from this project's callers.
package com.sdk;

public class NETDEV_AUDIO_SAMPLE_PARAM_S {
    public int dwChannels;
    public int dwSampleRate;
    public int enSampleFormat;
}
