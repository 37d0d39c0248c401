/*
 * Frames messages over a non-blocking SocketChannel and serves as that channel's SelectionHandler.
 * Each frame has a 4-byte header, one type byte and a 24-bit big-endian length, followed by that
 * many content bytes. Type 1 carries text, 2 binary, and zero-length 8, 9 and 10 act as close,
 * ping and pong. onReadable fills the header buffer and then the content buffer across as many
 * readable events as needed, and hands finished text or binary to the listener. A send writes the
 * whole frame, waiting on a private selector whenever the socket buffer is full.
 */
package com.brivaro.icvss.socket;

import com.brivaro.icvss.util.DebugLog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

public class TcpParser implements SelectionHandler {
    /**
     * READ_HEADER collects the 4 header bytes. READ_CONTENT collects contentLength bytes and then
     * switches back.
     */
    private enum ReadState {
        READ_HEADER,
        READ_CONTENT

    }

    private Connection connection;
    private SocketListener listener;
    /**
     * Set by setSelectionKey or onConnect, and it must be set before close, sendText or a pong
     * write, since they read the channel from it.
     */
    protected SelectionKey selectionKey;

    /**
     * This is the largest content length accepted and also the content buffer's capacity, so a
     * longer frame closes the connection instead of being split.
     */
    private short maxContentLength = 512;
    /**
     * Ping, pong, text and binary frames set this to true, and the timeout sweep clears it. It
     * starts as true, so a new connection survives its first sweep.
     */
    private boolean alive = true;

    /**
     * Keeps a partial header between reads; its position is the number of header bytes received so
     * far.
     */
    private ByteBuffer headerBuffer = ByteBuffer.allocate(4);

    /**
     * contentLength and messageType carry the current frame's header into the READ_CONTENT state.
     */
    private int contentLength = 0;
    private int messageType = 0;
    private ByteBuffer contentBuffer = ByteBuffer.allocate(maxContentLength);

    private ReadState readState = ReadState.READ_HEADER;

    public TcpParser(Connection connection, SocketListener listener) {
        this.connection = connection;
        this.listener = listener;
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public void setSelectionKey(SelectionKey key) {
        this.selectionKey = key;
    }

    @Override
    public void onConnect(SelectionKey key, boolean result) {
        this.selectionKey = key;

        // SelectorService passes the finishConnect result here for outbound connects, and true for
        // accepted sockets.
        if (result) {
            // 连接成功, 通知应用层
            listener.onConnected(connection);
        } else {
            listener.onError(0, null);
        }
    }

    // 发送一个完整的协议包
    private synchronized void sendPacket(int type, byte[] content) throws IOException {
        // 先发送协议头
        int contentLength = content.length;
        ByteBuffer headerBuffer = ByteBuffer.allocate(4 + content.length);
        // The length goes out big-endian in 3 bytes, so 300 becomes 0x00 0x01 0x2C. Bits above 24
        // are dropped, which means content of 16777216 bytes or more cannot be framed.
        headerBuffer.put((byte) type);
        headerBuffer.put((byte) (contentLength >> 16));
        headerBuffer.put((byte) (contentLength >> 8));
        headerBuffer.put((byte) (contentLength));
        headerBuffer.flip();

        // sendPacket is synchronized on this object and writeFully locks the same object, so a
        // header and its content are never interleaved with the bytes of another send or a pong.
        if (writeFully(headerBuffer) == -1) {
            throw new IOException();
        }

        // 再发送数据内容
        if (writeFully(ByteBuffer.wrap(content)) == -1) {
            throw new IOException();
        }
    }

    // 发送文本内容
    public final void sendText(String s) throws IOException {
        DebugLog.logInfo("SimpleTCPParser", "sendMessage: ", s);
        // Text goes out as frame type 1, encoded with the platform default charset.
        sendPacket(1, s.getBytes());
    }

    public final void close() {
        // Closing the channel already cancels its keys; the key is then cancelled again
        // explicitly.
        SocketChannel channel = (SocketChannel) this.selectionKey.channel();
        try {
            channel.close();
            this.selectionKey.cancel();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the bytes written, or -1 on failure. When the wait loop finishes, the result is the
     * buffer's position instead. Callers only test for -1.
     */
    private int writeFully(ByteBuffer byteBuffer) {

        synchronized (this) {
            SocketChannel channel = (SocketChannel) selectionKey.channel();
            int n = -1;
            int r = 0;
            boolean finished = false;

            try {
                // Writes directly first. write returns 0 once the socket send buffer is full,
                // which ends this loop.
                while ((n = channel.write(byteBuffer)) != 0) {
                    if (n == -1) {
                        return -1;
                    }

                    r += n;

                    if (!byteBuffer.hasRemaining()) {
                        break;
                    }
                }

                // For leftover bytes, a temporary Selector waits for OP_WRITE in 100 ms slices and
                // writes again each time the channel is writable. This repeats until the buffer
                // drains or write returns -1.
                if (byteBuffer.hasRemaining()) {
                    Selector selector = Selector.open();
                    SelectionKey selectionKey2 = channel.register(selector, SelectionKey.OP_WRITE);

                    while (!finished) {
                        selector.select(100);

                        Set<SelectionKey> selectedKeys = selector.selectedKeys();
                        Iterator<SelectionKey> iterator = selectedKeys.iterator();

                        while (iterator.hasNext()) {
                            SelectionKey key = iterator.next();

                            iterator.remove();

                            if (key.isWritable()) {
                                n = channel.write(byteBuffer);

                                if (n == -1) {
                                    finished = true;
                                    r = -1;
                                    break;
                                }

                                r += n;

                                if (!byteBuffer.hasRemaining()) {
                                    finished = true;
                                    r = byteBuffer.position();
                                    break;
                                }
                            }
                        }
                    }

                    // Cancels the temporary key and closes its selector; the channel stays
                    // registered with the main selector.
                    selectionKey2.cancel();
                    selector.close();
                }

                return r;
            } catch (Exception ex) {
                // Any exception, such as a write to a closed channel, yields -1, and sendPacket
                // turns that into an IOException.
                ex.printStackTrace();
            }

            return -1;
        }
    }

    @Override
    public void onReadable(SelectionKey key) {
        // Each call does a single read. A frame may take several calls, and the header-to-content
        // switch waits for the next readable event even when content bytes are already buffered.
        SocketChannel channel = (SocketChannel) key.channel();
        switch (readState) {
            case READ_HEADER: {
                // A short read leaves the header buffer partly filled, and the next call continues
                // from its position.
                if (headerBuffer.position() < 4) {

                    int readCount = -1;
                    try {
                        readCount = channel.read(headerBuffer);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // -1 comes from end of stream, or from an IOException, which leaves readCount
                    // at -1. Either way the connection is closed and error 4003 is reported.
                    if (readCount == -1) {
                        // some problem occered
                        DebugLog.logError("SimpleTCPParser", "read header failed");

                        connection.close();
                        listener.onError(4003, null);
                        return;
                    }

                    // packet head has been received
                    if (headerBuffer.position() == 4) {
                        byte[] m = headerBuffer.array();

                        // The type is stored as a signed byte, so header values 128 to 255 become
                        // negative and fall through to the default branches.
                        messageType = m[0];
                        contentLength = 0;
                        // The masks undo sign extension. Header bytes 01 00 01 2C give type 1 and
                        // length 0x00012C = 300, and a byte 0xFF read as -1 masks back to 255.
                        contentLength |= ((((int) m[1]) << 16) & 0xFF0000);
                        contentLength |= ((((int) m[2]) << 8) & 0xFF00);
                        contentLength |= (((int) m[3]) & 0xFF);

                        // With maxContentLength at 512, a length of 513 or more closes the
                        // connection and reports 4003.
                        if (contentLength > maxContentLength) {

                            // read content is too large
                            connection.close();
                            listener.onError(4003, null);
                            return;
                        }

                        // clear headerBuffer for next packet
                        headerBuffer.clear();

                        // The header buffer was cleared just above. Limiting the content buffer to
                        // contentLength keeps the content read from pulling in bytes of the next
                        // frame.
                        contentBuffer.limit(contentLength);

                        // There is no data to process, processing data directly
                        if (contentLength == 0) {
                            //Determine the message type
                            switch (messageType) {
                                // A zero-length frame is handled immediately and readState stays
                                // READ_HEADER; type 8 closes the connection and reports 4003.
                                case 8:
                                    //close
                                    connection.close();
                                    listener.onError(4003, null);
                                    break;
                                case 9:
                                    DebugLog.logNotice("SimpleTCPParser", "handleData, ping__");
                                    alive = true;
                                    try {
                                        // A ping marks the connection alive and is answered with a
                                        // zero-length type-10 frame written straight through
                                        // writeFully.
                                        writeFully(ByteBuffer.wrap(new byte[]{(byte) 10, (byte) 0, (byte) 0, (byte)0}));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 10:
                                    DebugLog.logNotice("SimpleTCPParser", "handleData, pong___");
                                    alive = true;
                                    break;
                                // Unknown zero-length types are only logged, while unknown types
                                // with content close the connection.
                                default:
                                    // invalid message type is only logged
                                    DebugLog.logError("SimpleTCPParser", "error, invalied msg\n");
                                    break;
                            }
                            break;
                        } else {
                            // Processing data
                            readState = ReadState.READ_CONTENT;
                            // continue read content
                        }
                    } else {
                        // The header is still incomplete, so the parser waits for more bytes.
                        break;
                    }
                }
                break;
            }

            case READ_CONTENT:
                try {
                    // Because the limit is contentLength, reads stop at the frame end, and partial
                    // reads accumulate until position reaches contentLength.
                    int readCount = channel.read(contentBuffer);

                    if (readCount == -1) {
                        // some problem occured
                        DebugLog.logError("SimpleTCPParser", "read content failed");
                        connection.close();
                        listener.onError(4003, null);
                        return;
                    } else if (contentBuffer.position() == contentLength) {
                        // receive data ok, the subsequent processing flow
                        switch (messageType) {
                            case 1:
                                // read string
                                alive = true;
                                // Decodes the first contentLength bytes of the backing array using
                                // the platform default charset.
                                listener.onText(new String(contentBuffer.array(), 0, contentLength));
                                break;

                            case 2:
                                // read binary data
                                alive = true;
                                // The bytes are copied out because contentBuffer is reused for the
                                // next frame.
                                listener.onBinary(java.util.Arrays.copyOf(contentBuffer.array(), contentLength));
                                break;

                            // Any other type with content, including 8, 9 and 10, closes the
                            // connection.
                            default:
                                // close
                                connection.close();
                                listener.onError(4003, null);
                                break;
                        }

                        // clear buffer
                        contentBuffer.clear();

                        // read header first
                        readState = ReadState.READ_HEADER;
                    }
                } catch (Exception e) {
                    // This also catches exceptions thrown by the listener's onText or onBinary,
                    // which likewise close the connection and report 4003.
                    e.printStackTrace();
                    connection.close();
                    listener.onError(4003, null);
                    return;
                }
                break;
        }
    }

}
