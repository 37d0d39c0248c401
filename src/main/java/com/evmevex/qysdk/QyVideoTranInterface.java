/*
 * Video transcoding contract: init sets size, frame rate, bitrate and GOP; H.264 buffers go in to
 * decode and YUV buffers to encode.
 */
package com.evmevex.qysdk;

import com.evmevex.qysdk.event.QyVideoTransEvent;

public interface QyVideoTranInterface {
    void init(int width, int height, int fps, int bitrate, int gop);

    void close();

    int qyHardEncode(String filename);

    void qySendH264Decode(final byte[] h264_buff);

    void qySendYuvEncode(final byte[] yuv_buff);

    void SetVideoTranEvent(QyVideoTransEvent event);
}
