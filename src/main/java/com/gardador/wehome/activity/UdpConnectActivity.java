/*
 * Encodes a Wi-Fi name and password as a sequence of small integers, then sends each integer as
 * the length of a zero-filled UDP broadcast datagram, so only packet sizes carry the data. A
 * button press starts two threads at once. One builds the sequence with PacketBuilder and
 * broadcasts it to port 10000. The other waits on port 9090 for a datagram and logs the text after
 * its last colon. A multicast lock is held from view setup until onDestroy.
 */
package com.gardador.wehome.activity;

import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.utils.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Random;

public class UdpConnectActivity extends BaseActivity {

    @BindView(R.id.btn)
    Button btn;
    private WifiManager.MulticastLock multicastLock;

    @Override
    protected void initViews() {

        setContentView(R.layout.activity_udp_connect);
        ButterKnife.bind(this);

        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
        multicastLock = wifi.createMulticastLock("test wifi");
        multicastLock.acquire();
    }

    @OnClick(R.id.btn)
    public void onViewClicked() {
        // Sender and listener run in parallel with no ordering, so a reply could arrive before
        // port 9090 is bound. A second press while a listener still waits makes the new bind fail;
        // that IOException is caught in listenForStatus.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendPackets();
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                listenForStatus();
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        multicastLock.release();//释放请求
    }

    private void sendPackets() {
        final int port = 10000;
        // Payload bytes are never written, so every datagram is zeros. Data values top out at
        // 0x1FF (511), inside this 1500-byte buffer.
        final byte data[] = new byte[1500];
        final PacketBuilder builder = new PacketBuilder("YOUR_WIFI_SSID", "YOUR_WIFI_PASSWORD");
        DatagramSocket s = null;
        try {
            s = new DatagramSocket();
            s.setBroadcast(true);
            int[] packets = builder.toIntArray();
            for (int i = 0; i < packets.length; i++) {
                DatagramPacket p = new DatagramPacket(data, packets[i], InetAddress.getByName(System.getProperty("wehome.lan.broadcast", "255.255.255.255")), port);
                s.send(p);
                // A 4 ms pause between packets; the 2,600-value example traced at PacketBuilder
                // sleeps about 10.4 seconds in total.
                Thread.sleep(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebugTagged("", "call: " + e.getMessage());
        } finally {
            if (s != null) {
                s.close();
                s.disconnect();
            }

        }
    }

    private void listenForStatus() {
        DatagramSocket s = null;
        int port = 9090;
        byte data[] = new byte[512];
        try {
            s = new DatagramSocket(port);
            // After 60 seconds of silence receive throws SocketTimeoutException, an IOException,
            // which ends the wait.
            s.setSoTimeout(60000);
            DatagramPacket p = new DatagramPacket(data, data.length);
            do {
                Logger.logDebug("statusrunning");
                s.receive(p);
                byte temp[] = p.getData();
                // The text is decoded from the whole 512-byte buffer, not p.getLength() bytes. It
                // is therefore never empty, and the loop stops after the first datagram, with
                // unused bytes ending up as NUL characters.
                String results = new String(temp);
                Logger.logDebug("status" + results);
                if (!TextUtils.isEmpty(results)) {

                    Logger.logDebugTagged("", "call: " + results.substring(results.lastIndexOf(":") + 1, results.length()));
                    break;
                }
            } while (true);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (s != null) {
                s.close();
                s.disconnect();
            }
        }
    }

    /**
     * All encoding happens in the constructor: five rounds of warm-up, a header repeated 20 times,
     * then 15 repetitions of a length field followed by the tail in numbered chunks. Example: a
     * 4-byte name and a 3-byte password give an 8-byte tail, which splits into two 6-value chunks.
     * Each round is then 200 + 80 + 15 × 16 = 520 values, and 2,600 in all.
     */
    public class PacketBuilder {
        private char key;
        /**
         * Capacity is fixed; an input long enough to pass 32,768 values throws
         * ArrayIndexOutOfBoundsException out of the constructor.
         */
        private int[] buffer = new int[32768];
        private int size = 0;

        public PacketBuilder(String name, String pwd) {
            this.key = (char) new Random().nextInt(127);//ASCII编码
            int x = 5;
            while (x-- > 0) {
                warmUp();
                writeHeader(name, pwd);
                for (int i = 0; i < 15; i++) {
                    writeLengthField(pwd);
                    byte[] tail = (pwd + this.key + name).getBytes();
                    byte[] temp = new byte[4];
                    int j = 0;
                    // Full chunks get sequence numbers 0, 1, 2…; j ends at tail.length / 4, so a
                    // 10-byte tail sends chunks 0 and 1, then chunk 2 holding bytes 8 and 9.
                    for (j = 0; j < tail.length / 4; j++) {
                        System.arraycopy(tail, j * 4, temp, 0, temp.length);
                        writeChunk(j, temp);
                    }
                    if (tail.length % 4 != 0) {
                        byte[] end = new byte[tail.length % 4];
                        System.arraycopy(tail, j * 4, end, 0, end.length);
                        writeChunk(j, end);
                    }
                }
            }
        }

        public int[] toIntArray() {
            return Arrays.copyOf(buffer, size);
        }

        private void append(int data) {
            buffer[size++] = data;
        }


        /**
         * Bitwise CRC-8, least-significant bit first, with reflected polynomial 0x8C and initial
         * value 0; the result is 0..255.
         */
        private int crc8(byte[] data) {
            byte crc = 0;
            for (byte b : data) {
                for (byte i = 8; i != 0; i--) {
                    byte sum = (byte) (crc ^ b);
                    sum &= 0xff;
                    sum &= 0x01;
                    crc = (byte) ((crc & 0xff) >>> 1);
                    if (sum != 0) {
                        crc ^= 0x8c;
                        crc &= 0xff;
                    }
                    b = (byte) ((b & 0xff) >>> 1);
                }
            }
            return crc & 0xff;
        }

        private int crc8(String data) {
            return crc8(data.getBytes());
        }

        private void warmUp() {
            for (int i = 0; i < 50; i++) {
                for (int j = 1; j <= 4; j++) {
                    append(j);
                }
            }
        }

        private void writeHeader(String SSID, String PSW) {
            int datalen = SSID.getBytes().length + PSW.getBytes().length + 1;
            int[] data = new int[4];
            // Each value carries a tag in the high nibble and a payload nibble in the low one.
            // Example: datalen 8 gives 0x18 as the second value; only the low 8 bits of datalen
            // are sent.
            data[0] = 0x00 | ((datalen >>> 4) & 0x0f);
            if (data[0] == 0)
                data[0] = 0x08;//填充0改为8
            data[1] = 0x10 | (datalen & 0x0f);
            int datalen_crc8 = crc8(SSID);
            data[2] = 0x20 | ((datalen_crc8 >>> 4) & 0x0f);
            data[3] = 0x30 | (datalen_crc8 & 0x0f);
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < data.length; j++) {
                    append(data[j]);
                }
            }
        }

        private void writeLengthField(String password) {
            int length = password.getBytes().length;
            int[] data = new int[4];
            data[0] = 0x40 | ((length >>> 4) & 0x0f);
            data[1] = 0x50 | (length & 0x0f);
            byte ip_part = (byte) (length);
            int ip_crc8 = crc8(new byte[]{ip_part});
            data[2] = 0x60 | ((ip_crc8 >>> 4) & 0x0f);
            data[3] = 0x70 | (ip_crc8 & 0x0f);
            for (int i = 0; i < data.length; i++) {
                append(data[i]);
            }
        }

        /* 数据块：CRC 与序号以 0x80 标记，数据字节以 0x100 标记 */
        private void writeChunk(int seq, byte[] data) {
            byte[] crcdata = new byte[data.length + 1];
            crcdata[0] = (byte) (seq & 0xff);
            System.arraycopy(data, 0, crcdata, 1, data.length);
            int crc8 = crc8(crcdata);
            // Because crc is 0..255, OR-ing with 0x80 merges the CRC's top bit into the tag, so
            // this value carries only seven distinct CRC bits.
            append(0x80 | crc8);
            append(0x80 | seq);
            for (byte myD : data) {
                // Each byte is masked to 0..255, so data lengths stay in the 0x100..0x1FF range.
                append(0x100 | (myD & 0xff));
            }
        }

    }
}
