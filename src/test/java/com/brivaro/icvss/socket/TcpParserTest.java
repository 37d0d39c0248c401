/*
 * Feeds bytes through a real loopback socket pair into TcpParser one read at a time and records
 * the listener and connection events it produces.
 */
package com.brivaro.icvss.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The icvss TCP framing: 1 type byte, a 24-bit big-endian length, then the content. */
@RunWith(RobolectricTestRunner.class)
public class TcpParserTest {
    private final List<String> events = new ArrayList<>();
    private SocketChannel peer;
    private SocketChannel local;
    private Selector selector;
    private SelectionKey key;
    private TcpParser parser;

    @Before
    public void connect() throws Exception {
        // Port 0 picks a free port; the server is closed once its single connection is accepted.
        ServerSocketChannel server = ServerSocketChannel.open();
        server.bind(new InetSocketAddress("127.0.0.1", 0));
        peer = SocketChannel.open(server.getLocalAddress());
        local = server.accept();
        server.close();
        // A channel must be non-blocking before it can be registered with a Selector.
        local.configureBlocking(false);
        selector = Selector.open();
        key = local.register(selector, SelectionKey.OP_READ);
        Connection connection = new Connection() {
            public void send(String s) { }
            public void close() { events.add("closed"); }
            public InetSocketAddress getRemoteAddress() { return null; }
        };
        parser = new TcpParser(connection, new SocketListener() {
            public void onConnected(Connection c) { events.add("connected"); }
            public void onText(String s) { events.add("text:" + s); }
            public void onBinary(byte[] data) { events.add("binary:" + java.util.Arrays.toString(data)); }
            public void onError(int code, String s) { events.add("error:" + code); }
        });
        parser.setSelectionKey(key);
    }

    @After
    public void close() throws Exception {
        peer.close();
        local.close();
        selector.close();
    }

    /**
     * Waits up to a second for the bytes to be readable and clears the selected set so the next
     * select reports afresh. It then lets the parser read once.
     */
    private void feed(byte... bytes) throws Exception {
        peer.write(ByteBuffer.wrap(bytes));
        selector.select(1000);
        selector.selectedKeys().clear();
        parser.onReadable(key);
    }

    @Test
    public void textFrameArrivingInPiecesIsDeliveredWhole() throws Exception {
        // The header arrives split across two reads; 0, 0, 5 is a length of 5.
        feed((byte) 1, (byte) 0);          // half a header
        feed((byte) 0, (byte) 5);          // header complete: text, 5 bytes
        feed((byte) 'h', (byte) 'e');
        // Nothing is delivered while only 2 of the 5 bytes are in.
        assertTrue(events.isEmpty());
        feed((byte) 'l', (byte) 'l', (byte) 'o');
        assertEquals("[text:hello]", events.toString());
    }

    @Test
    public void binaryFrameDeliversOnlyItsOwnBytes() throws Exception {
        // Length 3 with only two content bytes in the first read; the third completes the frame.
        feed((byte) 2, (byte) 0, (byte) 0, (byte) 3, (byte) 7, (byte) 8);
        feed((byte) 9);
        assertEquals("[binary:[7, 8, 9]]", events.toString());
    }

    @Test
    public void pingIsAnsweredWithPongAndCloseFrameEnds() throws Exception {
        // A zero-length type 9 frame is answered by a zero-length type 10 frame written back to
        // the peer, with no listener event.
        feed((byte) 9, (byte) 0, (byte) 0, (byte) 0);
        ByteBuffer reply = ByteBuffer.allocate(4);
        peer.read(reply);
        assertArrayEquals(new byte[]{10, 0, 0, 0}, reply.array());
        assertTrue(events.isEmpty());
        feed((byte) 8, (byte) 0, (byte) 0, (byte) 0);
        // A type 8 frame closes the connection first, then reports error 4003.
        assertEquals("[closed, error:4003]", events.toString());
    }

    @Test
    public void oversizedFrameEndsTheConnection() throws Exception {
        // Bytes 0, 2, 1 read as 2 × 256 + 1 = 513, one over the limit, so the connection ends
        // before any content arrives.
        feed((byte) 1, (byte) 0, (byte) 2, (byte) 1);     // 513 bytes announced, 512 allowed
        assertEquals("[closed, error:4003]", events.toString());
    }
}
