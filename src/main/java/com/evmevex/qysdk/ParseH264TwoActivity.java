/*
 * Reads a whole H.264 file from external storage into memory and feeds it through a hardware AVC
 * decoder, copying each decoded output buffer out to Util.playWavWrite. onCreate checks the file,
 * opens a DataInputStream on it and registers a surface callback; surfaceCreated creates and
 * configures the decoder, and startDecodingThread starts it before launching the worker thread
 * that runs decodeLoop. The worker uses mCodec, mInputStream and bufferInfo, which the UI-thread
 * callbacks set up and tear down, and surfaceDestroyed stops and releases the codec. A KMP
 * byte-range search, backed by a prefix table, sits alongside as a helper.
 */
package com.evmevex.qysdk;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import com.evmevex.utils.Util;
import com.gardador.wehome.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ParseH264TwoActivity extends Activity {
    private SurfaceView mSurface = null;
    private Thread mDecodeThread;
    private MediaCodec mCodec;
    private boolean mStopFlag = false;
    private DataInputStream mInputStream;
    /**
     * Filled by every dequeueOutputBuffer call with the offset and size of the returned buffer; it
     * is created in surfaceCreated, before the decode thread starts.
     */
    private MediaCodec.BufferInfo bufferInfo;
    private SurfaceHolder mSurfaceHolder;

    private String FileName = "";
    /**
     * Width, height and frame rate only describe the stream to the decoder through the MediaFormat
     * built in surfaceCreated; nothing here reads them from the file.
     */
    private int Video_Width = 640;
    private int Video_Height = 480;
    private int FrameRate = 10;
    private Boolean isUsePpsAndSps = false;
    /**
     * Built once when the field is initialized, so assigning FileName later does not change this
     * path.
     */
    private String filePath="/sdcard/publicVideoPlayer/"+FileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.actiivity_linear_main);

        //h264视频编码文件路径
        System.out.println("===wholeally_director_path===:"+filePath);

        File file=new File(filePath);
        // A missing or zero-length file shows a toast and returns before the stream is opened or
        // the surface callback is registered, so no decoder is ever created.
        if(!file.exists()||file.length()==0){
            Toast.makeText(ParseH264TwoActivity.this,"指定文件不存在",Toast.LENGTH_LONG).show();
            return;
        }

        try {
            mInputStream = new DataInputStream(new FileInputStream(new File(filePath)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        mSurface = (SurfaceView) findViewById(R.id.preview);
        mSurfaceHolder = mSurface.getHolder();

        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                try{
                    mCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                }catch (IOException e) {
                    e.printStackTrace();
                }

                bufferInfo = new MediaCodec.BufferInfo();

                MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, Video_Width, Video_Height);

                //设置帧率
                mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FrameRate);

                // A null surface means decoded frames come back as bytes in output buffers instead
                // of being drawn, and flags 0 configure a decoder; configure must happen before
                // start(), which startDecodingThread calls.
                mCodec.configure(mediaFormat, null, null, 0);
                startDecodingThread();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // the next surfaceCreated makes a new decoder
                if (mCodec != null) {
                    // The codec is stopped before it is released, and a later surfaceCreated
                    // builds a new one.
                    mCodec.stop();
                    mCodec.release();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void startDecodingThread() {
        // start() must run before the thread's first dequeueInputBuffer, which would fail on a
        // codec that is only configured.
        mCodec.start();
        mDecodeThread = new Thread(new decodeH264Thread());
        mDecodeThread.start();
    }

    /**
     * 将缓冲区转换成字节数组
     *
     * @param buffer
     * @return
     */
    public byte[] decodeValue(ByteBuffer buffer) {
        // Copies the bytes from position up to limit and leaves position at limit; with position 4
        // and limit 10 it returns 6 bytes.
        byte[] data = new byte[buffer.limit() - buffer.position()];
        buffer.get(data);
        return data;
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(ParseH264TwoActivity.this,"",Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 将流转换成二进制数据
     *
     * @param inStream
     * @return
     * @throws IOException
     */
    public static byte[] getBytes(InputStream inStream) throws IOException {

        // A ByteArrayInputStream reports its full remaining count through available(), so one read
        // fills the array; other streams are read in 1024-byte chunks until -1, so 2500 bytes
        // arrive as 1024, 1024 and 452.
        if(!(inStream instanceof ByteArrayInputStream)){
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inStream.read(buffer, 0, buffer.length)) != -1) {
                outStream.write(buffer, 0, len);
            }
            return outStream.toByteArray();
        }else {
            int length = inStream.available();
            byte[] data = new byte[length];
            inStream.read(data,0,data.length);
            return data;
        }
    }

    /**
     * 在一段区域内执行KMP匹配
     * @param tab 模式串数组
     * @param tag 目标字符串数组
     * @param start 开始匹配的起始位置
     * @param over 结束匹配的位置(不含)
     * @return 匹配成功返回匹配到的第一个值的位置，失败返回-1
     */
    private int KMPMatch(byte[] tab,byte[] tag,int start,int over) {

        try{
            Thread.sleep(30);
        }catch (InterruptedException e){
            e.printStackTrace();
        }

        // k counts how many pattern bytes match the text ending at tag[i]; with tab {1,2} and tag
        // {5,1,2} from 0, k becomes 1 at i=1 and 2 at i=2, and the method returns 1.
        int[] next = computeLspTable(tab);
        int k = 0;// 模式串指针
        for (int i = start; i < over; ) {
            // On a mismatch k falls back through the prefix table instead of moving i backwards,
            // so each text byte is visited once.
            while (k > 0 && tag[i] != tab[k]) {
                k = next[k - 1];
            }
            if (tag[i] == tab[k]) {

                k++;
                if (k == tab.length) {
                    // The pre-decrement makes the result i minus (tab.length - 1), the index of
                    // the match's first byte.
                    return i - --k;
                }
            }
            i++;
        }
        return -1;
    }

    /**
     * 构造模式串的next[]值。
     */
    private int[] computeLspTable(byte[] pattern) {
        // next[q] is the length of the longest proper prefix of pattern[0..q] that is also its
        // suffix; for {0,0,1,0,0,0} it is {0,1,0,1,2,2}. An empty pattern makes next[0] throw.
        int q, k;
        int m = pattern.length;
        int[] next = new int[m];
        next[0] = 0;
        for (q = 1, k = 0; q < m; q++) {
            while (k > 0 && pattern[q] != pattern[k])
                k = next[k - 1];
            if (pattern[q] == pattern[k])
                k++;
            next[q] = k;
        }
        return next;
    }

    private class decodeH264Thread implements Runnable {
        @Override
        public void run() {
            // Any exception thrown from decodeLoop ends the thread here without being rethrown.
            try {
                decodeLoop();
            } catch (Exception e) {

            }
        }

        /**
         * 读取整个文件，按输入缓冲区的大小分段送入解码器，每段之后取出解码后的数据
         */
        private void decodeLoop() {
            // The whole file is loaded first; each pass then queues at most one input buffer and
            // drains every output buffer ready at that moment.
            ByteBuffer[] inputBuffers;
            //存放目标文件的数据
            byte[] h264_data=null;
            try {
                //得到文件中的数据
                h264_data=getBytes(mInputStream);
            }catch (IOException e){
                e.printStackTrace();
            }
            System.out.println("===wholeally_h264_data_size=======:"+h264_data.length);

        int offset = 0;
        // The loop ends as soon as the last byte of the file has been queued.
        while (offset < h264_data.length) {
        // Waits up to 10000 microseconds; a negative index means no input buffer was free this
        // pass, so only the draining step runs.
        int dequeueIndex = mCodec.dequeueInputBuffer(10000);
        System.out.println("===wholeally_h264_data_size====1111111===:"+dequeueIndex);
        //相当于一个数组的角标
        if (dequeueIndex >= 0) {
            //可用的ByteBuffer的角标
            ByteBuffer inputBuffer;
            // From API 21 the buffer is fetched per index; older releases index into the array
            // from getInputBuffers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                inputBuffer = mCodec.getInputBuffer(dequeueIndex);
            } else {
                inputBuffers = mCodec.getInputBuffers();
                inputBuffer = inputBuffers[dequeueIndex];
            }
            if (inputBuffer != null) {
                // 清空缓存
                inputBuffer.clear();
                // 开始为buffer填充数据，至多填满这个buffer
                int size = Math.min(inputBuffer.remaining(), h264_data.length - offset);
                inputBuffer.put(h264_data, offset, size);

                //将dequeueIndex位置的ByteBuffer加进解码队列中

                mCodec.queueInputBuffer(dequeueIndex, 0, size, 0, 0);
                offset += size;
            }
        }

        // 2> 取出解码数据
        // 等待时间，单位微秒
        int samples = mCodec.dequeueOutputBuffer(bufferInfo, 10000);
        // Draining stops only when no output appears within 10 ms.
        while (samples != MediaCodec.INFO_TRY_AGAIN_LATER) {
            // 格式或缓冲区变化的通知之后，继续取数据
            if (samples < 0) {
                samples = mCodec.dequeueOutputBuffer(bufferInfo, 10000);
                continue;
            }
            //代表确实有解码出的数据需要接收
            ByteBuffer outputBuffer;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                outputBuffer = mCodec.getOutputBuffer(samples);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                outputBuffer = mCodec.getOutputBuffers()[samples];
            } else {
                outputBuffer = mCodec.getOutputBuffers()[samples];
            }

            //设置可读偏移位置
            if (outputBuffer != null) {
                outputBuffer.position(0);
                //设置可读上限
                outputBuffer.limit(bufferInfo.offset + bufferInfo.size);

                byte[] yuvData = new byte[outputBuffer.remaining()];
                //将数据读进数组
                outputBuffer.get(yuvData);
                //开始读取yuv格式数据
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("===wholeally_h264_data_size_02=======:" + yuvData.length);
                        Util.playWavWrite(yuvData, yuvData.length);
                    }
                }).start();
                //释放输出缓冲区，不渲染到Surface
                mCodec.releaseOutputBuffer(samples, false);
                //释放这里的数据，清空
                outputBuffer.clear();
            } else {
                System.out.println("===evmevex_h264_data_size_0000000000000000000000000=======:");
            }
            samples = mCodec.dequeueOutputBuffer(bufferInfo, 10000);
        }
        }
        }
    }
}
