/*
 * Encodes a password-prefixed payload into the lengths of UDP datagrams and broadcasts them in a
 * fixed repeating sequence. start2 fills the fields. buildHeaders derives the preamble and header
 * sizes, buildChunks derives the information sizes, and startSending repeats them all on a
 * background Handler thread. The steps must run in that order, because each one reads the lists
 * filled before it.
 */
package com.gardador.wehome.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class UdpSender {

    private String prefix; //前缀
    private String payload; //payload
    private String targetIp; //目标ip
    private int port; //发送端口
    private int cycleDelay; //循环发包间隔
    private int packetDelay; //包间隔
    /**
     * start2 sets neither flag, so with both at false the sending ends after six rounds.
     */
    private boolean loopForever; //无限循环
    private boolean stopped; //停止循环

    private String salt; //盐
    /**
     * UTF-8 byte counts, not character counts.
     */
    private int prefixLength; //前缀长度
    private int payloadLength; //payload长度
    private List<Integer> domainSizes; //前导域数据包大小集合
    private List<Integer> header1Sizes; //头部1数据包大小集合
    private List<Integer> header2Sizes; //头部2数据包大小集合
    private List<Integer> infoSizes; //信息域

    /**
     * Hex strings from splitting each header byte through ByteUtils. buildHeaders parses them back
     * after prepending an index digit.
     */
    private String lenHex1;
    private String lenHex2;
    private String payloadHex1;
    private String payloadHex2;
    private String prefixLenHex1;
    private String prefixLenHex2;
    private String checksumHex1;
    private String checksumHex2;


    private List<List<String>> chunks; //分组后的数据序列


    /**
     * Reallocated for every packet; only its length carries meaning.
     */
    private byte[] packetBuffer;

    /**
     * Created on the sending thread, so posted runnables execute there.
     */
    private Handler handler;


    /**
     * 开始发送
     * @param payload App信息数据
     * @param password WiFi密码
     */
    public void start2(String payload, String password) {
        // The password becomes the prefix that comes before the salt and payload in the encoded
        // data.
        this.payload = payload;
        this.prefix = password;
        // The target defaults to the limited broadcast address unless the wehome.lan.broadcast
        // system property is set.
        this.targetIp = System.getProperty("wehome.lan.broadcast", "255.255.255.255");
        this.port = 12476;
        // Delays in milliseconds: 10 after each full round, 5 between packets.
        this.cycleDelay = 10;
        this.packetDelay = 5;
        // One salt entry per call; buildHeaders counts it as the +1 in the total length.
        salt = ByteUtils.randomHexString();

        //初始化结构
        domainSizes = new ArrayList<>();
        header1Sizes = new ArrayList<>();
        header2Sizes = new ArrayList<>();
        infoSizes = new ArrayList<>();
        //构造头部
        buildHeaders();
        //构造数据数据包大小集合（在信息域发送）
        buildChunks();
        //开始发送
        startSending();
    }



    private void buildHeaders() {
        //转为utf-8//getBytes获取bytes数组，使用特定的编码
        try {
            prefixLength = prefix.getBytes("utf-8").length;
            payloadLength = payload.getBytes("utf-8").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //Payload总长度：Payload长度 + 前缀长度 + 1
        lenHex1 = Integer.toHexString(ByteUtils.highNibble(ByteUtils.toByte(payloadLength + 1 + prefixLength)));
        // The total counts prefix bytes, the single salt entry and payload bytes. An 8-byte
        // password and a 20-byte payload give 29.
        lenHex2 = Integer.toHexString(ByteUtils.lowNibble(ByteUtils.toByte(payloadLength + 1 + prefixLength)));

        //前缀长度
        prefixLenHex1 = Integer.toHexString(ByteUtils.highNibble(ByteUtils.toByte(prefixLength)));
        prefixLenHex2 = Integer.toHexString(ByteUtils.lowNibble(ByteUtils.toByte(prefixLength)));

        //Payload的CRC-8与前缀长度的CRC-8
        byte a = 0;
        try {
            // payloadHex1/2 end up holding this payload CRC. checksumHex1/2 hold the CRC over the
            // bytes that ByteUtils.intToBytes produces from prefixLength.
            a = ByteUtils.crc8(payload.getBytes("utf-8"), 0, payloadLength);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] prefixLenBytes = ByteUtils.intToBytes(prefixLength);
        byte b = ByteUtils.crc8(prefixLenBytes, 0, prefixLenBytes.length);
        byte checkSum = a;
        byte checkSum1 = b;
        payloadHex1 = Integer.toHexString(ByteUtils.highNibble(checkSum));
        payloadHex2 = Integer.toHexString(ByteUtils.lowNibble(checkSum));
        checksumHex1 = Integer.toHexString(ByteUtils.highNibble(checkSum1));
        checksumHex2 = Integer.toHexString(ByteUtils.lowNibble(checkSum1));

        List<String> arr = new ArrayList<>();//用于构造头部1和头部2




        // The order fixes each item's index: 0-1 total length, 2-3 payload CRC, 4-5 prefix length,
        // 6-7 prefix-length CRC.
        arr.add(lenHex1);
        arr.add(lenHex2);
        arr.add(payloadHex1);
        arr.add(payloadHex2);
        arr.add(prefixLenHex1);
        arr.add(prefixLenHex2);
        arr.add(checksumHex1);
        arr.add(checksumHex2);

        List<Integer> arr2 = new ArrayList<>();//各项加上序号后的数据包大小

        for (int i = 0; i < arr.size(); i++) {
            // The index digit is placed in front of the hex string before parsing. For example,
            // index 5 with "a" parses "5a" to 90, so each size holds both its position and its
            // value.
            arr2.add(Integer.parseInt(i + arr.get(i), 16));
        }

        //一些特殊情况处理
        if (payloadLength + 1 + prefixLength < 0x10 && arr2.get(0) == 0) {
            // When the total is under 0x10 and item 0 parses to 0, the first header size is set to
            // 8 instead of 0.
            arr2.set(0, 0x08);
        }

        for (int i = 0; i < arr2.size(); i++) {
            // Items 0-3 go to header 1 and items 4-7 to header 2, four sizes each.
            if (i < 4) {//前4个分为第1类头部
                header1Sizes.add(arr2.get(i));
            } else {//第二类
                header2Sizes.add(arr2.get(i));
            }
        }

        //构造前导域
        for (int i = 1; i < 5; i++) {
            // The preamble is the fixed sizes 1, 2, 3, 4.
            domainSizes.add(i);
        }
    }

    private void buildChunks() {
        // Each entry is one hex string without zero padding, so byte 0x0a becomes "a". The order
        // is password bytes, then salt, then payload bytes.
        List<String> data = new ArrayList<>();
        byte[] passwordArr = new byte[0];//wifi密码的字节数组
        byte[] payloadArr = new byte[0];//payload的字节数组
        try {
            passwordArr = prefix.getBytes("utf-8");
            payloadArr = payload.getBytes("utf-8");

            for (int i = 0; i < passwordArr.length; i++) {
                data.add(Integer.toHexString(passwordArr[i] & 0xff));
            }
            data.add(salt);
            for (int i = 0; i < payloadArr.length; i++) {
                data.add(Integer.toHexString(payloadArr[i] & 0xff));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Ceiling of the entry count over 4, which matches the group count splitList returns: 29
        // entries give 8 chunks.
        int chunkSerialCount = 0;
        if (data.size() % 4==0){
            chunkSerialCount = data.size() / 4;
        }else{
            chunkSerialCount = data.size() / 4 + 1;
        }

        this.chunks = splitList(data, 4);
        for (int i = 0; i < chunkSerialCount; i++) {
            try {
                List<String> chunk = chunks.get(i);
                // The index goes first so the CRC covers index plus data entries. The CRC is then
                // inserted ahead of it, giving [CRC, index, data...].
                chunk.add(0, Integer.toHexString(i));//索引
                byte[] arr = new byte[chunk.size()];
                for (int j = 0; j < chunk.size(); j++) {
                    // Each hex string is parsed and narrowed to a byte for the CRC input.
                    arr[j] = (byte)(Integer.valueOf(chunk.get(j), 16).intValue());
                }
                chunk.add(0, Integer.toHexString(ByteUtils.unsignedByte(ByteUtils.crc8(arr, 0, arr.length))));//CRC
                // CRC and index both get bit 0x80 set after the CRC has been computed over the
                // plain index. For example, index 2 becomes 0x82, which is 130.
                int b1 = Integer.valueOf(chunk.get(0), 16) | Integer.valueOf("80", 16);
                int b2 = Integer.valueOf(chunk.get(1), 16) | Integer.valueOf("80", 16);
                chunk.set(0, Integer.toHexString(b1));
                chunk.set(1, Integer.toHexString(b2));
            } catch (Exception e) {
                // A chunk that throws is reported and left in the state it had reached; later
                // chunks are still processed.
                e.printStackTrace();
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.chunks.size(); i++) { //一位一位处理序列
            List<String> itemSerial = chunks.get(i);
            for (int j = 0; j < itemSerial.size(); j++) {
                String s = ByteUtils.hexToBinary(itemSerial.get(j));
                // Positions 0 and 1 already carry 0x80 and are used as they are. Data entries get
                // an extra leading 1 bit in front of the binary digits from ByteUtils.hexToBinary.
                s = j == 0 || j == 1 ? s : 1 + ByteUtils.hexToBinary(itemSerial.get(j));
                sb.append(Integer.valueOf(s, 2) + ",");
                // A full chunk adds 6 sizes, and the last chunk adds 2 plus its data count. So 29
                // entries give 7*6+3 = 45 sizes.
                infoSizes.add(Integer.valueOf(s, 2));
            }
        }
    }

    private void startSending() {
        // Single-element arrays let the anonymous Runnable update counters that it can only
        // capture as final.
        final int[] aimNumber = {0};
        final int[] num = {0};
        final int[] pre = {1};
        final int[] numDomain = {0};
        final int[] numHeader1 = {0};
        final int[] numHeader2 = {0};
        final int[] numInfo = {0};
        // In each round, every preamble size repeats 40 (0x28) times, every header size 20 (0x14)
        // times and every info size 30 (0x1e) times. With 45 info sizes, one round is
        // 160+80+80+1350 = 1670 packets.
        final int preAllCount = domainSizes.size() * 0x28;
        final int header1AllCount = header1Sizes.size() * 0x14;
        final int header2AllCount = header2Sizes.size() * 0x14;
        final int infoAllCount = infoSizes.size() * 0x1e;
        final int allCount = preAllCount + header1AllCount + header2AllCount + infoAllCount;
        final long[] startTime = new long[1];
        final String[] sendInfo = new String[1];
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    // The position within the current round picks the region by cumulative bounds,
                    // and the region's list then cycles in order. For example, position 161 falls
                    // in header 1 and gives index (161-160)%4 = 1.
                    aimNumber[0] = num[0] % allCount; //利用已发包数判断应该发第几组的第几项
                    if (aimNumber[0] < preAllCount) { //在前导域

                        packetBuffer = new byte[domainSizes.get((aimNumber[0]) % domainSizes.size())];
                        if (aimNumber[0] % domainSizes.size() == 0) {
                            // The num* counters and pre only feed the sendInfo text, where they
                            // give the repetition number within the round.
                            numDomain[0] += 1;
                        }
                        sendInfo[0] = "\n[循环第" + pre[0] + "次] 前导域第" + (numDomain[0] - (pre[0] - 1) * 0x28) + "次 ：" + domainSizes.get((aimNumber[0]) % domainSizes.size());
                    } else if (aimNumber[0] >= preAllCount && aimNumber[0] < preAllCount + header1AllCount) { //在头部1

                        packetBuffer = new byte[header1Sizes.get((aimNumber[0] - preAllCount) % header1Sizes.size())];
                        if ((aimNumber[0] - preAllCount) % header1Sizes.size() == 0) {
                            numHeader1[0] += 1;
                        }
                        sendInfo[0] = "\n[循环第" + pre[0] + "次] 头部1第" + (numHeader1[0] - (pre[0] - 1) * 0x14) + "次 ：" + header1Sizes.get((aimNumber[0] - preAllCount) % header1Sizes.size());
                    } else if (aimNumber[0] >= preAllCount + header1AllCount && aimNumber[0] < preAllCount + header1AllCount + header2AllCount) { //在头部2

                        packetBuffer = new byte[header2Sizes.get((aimNumber[0] - preAllCount - header1AllCount) % header2Sizes.size())];
                        if ((aimNumber[0] - preAllCount - header1AllCount) % header2Sizes.size() == 0) {
                            numHeader2[0] += 1;
                        }
                        sendInfo[0] = "\n[循环第" + pre[0] + "次] 头部2第" + (numHeader2[0] - (pre[0] - 1) * 0x14) + "次 ：" + header2Sizes.get((aimNumber[0] - preAllCount - header1AllCount) % header2Sizes.size());
                    } else if ((aimNumber[0] >= header1AllCount + header2AllCount + preAllCount) && aimNumber[0] < allCount) { //在信息域
                        packetBuffer = new byte[infoSizes.get((aimNumber[0] - preAllCount - header1AllCount - header2AllCount) % infoSizes.size())];
                        if ((aimNumber[0] - preAllCount - header1AllCount - header2AllCount) % infoSizes.size() == 0) {
                            numInfo[0] += 1;
                        }
                        sendInfo[0] = "\n[循环第" + pre[0] + "次] 信息域第" + (numInfo[0] - (pre[0] - 1) * 0x1e) + "次 ：" + infoSizes.get((aimNumber[0] - preAllCount - header1AllCount - header2AllCount) % infoSizes.size());
                    }




                    //发送UDP包，信息由包长度承载
                    // 清空数据包内容
                    for (int i = 0; i < packetBuffer.length; i++) {
                        packetBuffer[i] = 0;
                    }
                    // InetAddress（远程IP地址）和UDP端口号
                    DatagramSocket datagramSocket = new DatagramSocket();
                    InetAddress inetAddress = InetAddress.getByName(targetIp);
                    DatagramPacket packet = new DatagramPacket(packetBuffer, packetBuffer.length, inetAddress, port);
                    // The socket is created just before this send and closed right after it, one
                    // socket per packet.
                    datagramSocket.send(packet);
                    //关闭通道
                    datagramSocket.close();







                    //累加
                    num[0] += 1;
                    //完成所有包发逻辑
                    if ((num[0] >= allCount * 6) && !loopForever || stopped) {
                        handler.removeCallbacks(this);
                        return;
                    }
                    // The longer cycleDelay applies only at a round boundary, where pre advances
                    // to count rounds.
                    if (num[0] % allCount == 0) {
                        handler.postDelayed(this, cycleDelay);
//一轮发完后按循环间隔进入新循环
                        pre[0] += 1;
                    } else {
                        handler.postDelayed(this, packetDelay);
                    }

                } catch (Exception e) {
                    // An exception skips the repost, so sending ends at the failing packet.
                    e.printStackTrace();
                }

            }
        };





        // A dedicated thread with its own Looper keeps the Handler and every send off the caller's
        // thread. The first post is queued before Looper.loop starts processing it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                handler = new Handler();
                handler.postDelayed(run, packetDelay);
                startTime[0] = System.currentTimeMillis();
                Looper.loop();
            }
        }).start();

    }

    /**
     * Splits the list into consecutive groups of groupSize, with the remainder in the last group,
     * so 10 items in fours give sizes 4, 4, 2. An empty list gives no groups, and groupSize 0
     * throws ArithmeticException. The inner lists are new ArrayLists, so buildChunks can insert
     * into them.
     */
    public static List<List<String>> splitList(List<String> list, int groupSize) {
        int length = list.size();
        // 计算可以分成多少组
        int num = (length % groupSize == 0) ? (length / groupSize) : (length / groupSize + 1);
        List<List<String>> newList = new ArrayList<List<String>>();
        for (int i = 0; i < num; i++) {
            // 开始位置
            int fromIndex = i * groupSize;
            // 结束位置
            int toIndex = (i + 1) * groupSize - 1;
            List<String> itemList  = new ArrayList<String>();
            for (int j=fromIndex;j<=toIndex;j++) {
                if(j<=list.size()-1) {
                    itemList.add(list.get(j));
                }
            }
            newList.add(itemList);
        }
        return newList;
    }
}
