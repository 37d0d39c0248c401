/*
 * Turns SensorsBean records into display text, classifies them and builds FrameEncoder symbol
 * tables. getStatusText picks a decoding scheme first by product list id, then by vendor, then by
 * device id. Almost every path parses the status string as an integer, so a non-numeric status
 * throws NumberFormatException. The temperature and humidity path keeps its readings in the static
 * MyApplication.sNum and tNum, so values arriving in separate records combine across calls.
 * indexOfDevice matches addresses through bytesToHex, so callers must use the same reversed
 * lowercase format. FrameEncoder builds its whole table in the constructor, and toArray only
 * copies it out.
 */
package com.gardador.wehome.utils;

import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.SensorsBean;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Random;

public class SensorStatusUtils {

    /**
     * Writes the bytes from last to first, two lowercase hex digits each, so {0x01, 0xAB} gives
     * "ab01". Null or empty input returns null.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = bytes.length - 1; i >= 0; i--) {
            // 逆序将每个字节与0xFF进行与运算后转为十六进制字符串
            // 不足两位时前面补0
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                // Values below 0x10 get a leading zero so every byte takes exactly two characters,
                // e.g. 0x0F gives "0f".
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    //匹配传感器状态变化并返回对应字符串
    public static String getStatusText(SensorsBean sensorsbean) {

        String deviceId = sensorsbean.getDeviceid();
        int zonetType = sensorsbean.getZonetype();
        short clusterID = sensorsbean.getClusterId();
        short attribID = sensorsbean.getAttribID();
        String statusText = "";
        int vendor = sensorsbean.getVendor();
        int specialDevice = sensorsbean.getP_sensorsproductlist_id();

        // These product list ids take priority over the vendor and device id checks below. Their
        // status is a code from 101 to 109 or 201.
        if (36 == specialDevice
                || 37 == specialDevice
                || 38 == specialDevice
                || 39 == specialDevice
                || 40 == specialDevice
                || 41 == specialDevice
                || 43 == specialDevice) {

            sensorsbean.getInspection();

            int status = Integer.parseInt(sensorsbean.getStatus());

            switch (status) {
                case 101:
                    statusText = "未激活";
                    break;
                case 102:
                    statusText = "正常";
                    break;
                case 103:
                    statusText = "报警";
                    break;
                case 104:
                    statusText = "故障";
                    break;
                case 105:
                    statusText = "离线";
                    break;
                case 106:
                    statusText = "断电";
                    break;
                case 107:
                    statusText = "自检";
                    break;
                case 108:
                    statusText = "拆开";
                    break;
                case 109:
                    // Code 109 depends on the product: ids 39 and 41 each get their own text, and
                    // every other id in this group gets an empty string.
                    if (39 == specialDevice) {
                        statusText = "开门";
                    } else {
                        statusText = "";
                    }
                    if (41 == specialDevice) {
                        statusText = "有人";
                    }

                    break;
                case 201:
                    statusText = "欠费";
                    break;
                default:
                    break;
            }

        } else if (2 == vendor || 7 == vendor || 9 == vendor) {
            int state = Integer.parseInt(sensorsbean.getStatus());
            if (22 == specialDevice) {
                switch (state) {
                    case 0:
                        statusText = "正常";
                        // The dismantle flag only replaces the normal text; the alarm, offline and
                        // fault texts are never overridden.
                        if (1 == sensorsbean.getDismantletesting()) {
                            statusText = "拆开";
                        }
                        break;
                    case 1:
                        statusText = "报警";
                        break;
                    case 2:
                        statusText = "离线";
                        break;
                    case 3:
                        statusText = "故障";
                        break;
                    default:
                        break;
                }
            } else {
                int sensortype = sensorsbean.getZonetype();
                // States 2 and 3 are checked before the zone type, so they read the same for every
                // type.
                if (state == 2) {
                    statusText = "离线";
                } else if (state == 3) {
                    statusText = "故障";
                } else {
                    int dismantleStatus = sensorsbean.getDismantletesting();
                    // For most zone types the low bit of the state decides: even gives the resting
                    // text and odd the triggered one, e.g. state 5 on zone type 17 gives the
                    // open-door text. The dismantle flag is checked only on even states.
                    switch (sensortype) {
                        case 17:
                            if (state % 2 == 0) {
                                statusText = "关门";
                                if (1 == dismantleStatus) {
                                    statusText = "拆开";
                                }
                            } else {
                                statusText = " 开门";
                            }
                            break;
                        case 18:
                            if (state % 2 == 0) {
                                statusText = "正常";
                                if (1 == dismantleStatus) {
                                    statusText = "拆开";
                                }
                            } else {
                                statusText = " 有水";
                            }
                            break;
                        case 19:
                            if (state % 2 == 0) {
                                statusText = "无人";
                                if (1 == dismantleStatus) {
                                    statusText = "拆开";
                                }
                            } else {
                                statusText = " 有人";
                            }
                            break;
                        case 20:
                            if (state % 2 == 0) {
                                statusText = "正常";
                                if (1 == dismantleStatus) {
                                    statusText = "拆开";
                                }
                            } else {
                                statusText = " 有烟";
                            }
                            break;
                        case 21:
                            // Zone type 21 is matched exactly rather than by parity, so here any
                            // state other than 0 leaves the text empty.
                            if (state == 0) {
                                statusText = "正常";
                                if (1 == dismantleStatus) {
                                    statusText = "拆开";
                                }
                            } else if (2 == state) {
                                statusText = "离线";
                            }
                            break;
                        case 22:
                            if (state % 2 == 0) {
                                statusText = "正常";
                                if (1 == dismantleStatus) {
                                    statusText = "拆开";
                                }
                            } else {
                                statusText = " 异常";
                            }
                            break;
                        case 24:
                            if (state % 2 == 0) {
                                statusText = "正常";
                                if (1 == dismantleStatus) {
                                    statusText = "拆开";
                                }
                            } else {
                                statusText = " 异常";
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } else if (4 == vendor || 5 == vendor) {
            int state = Integer.parseInt(sensorsbean.getStatus());
            if (state % 2 == 0) {
                statusText = "离线";
            } else {
                statusText = " 在线";
            }
        } else if (8 == vendor) {
            // Vendor 8 maps codes 0–4 one to one; any other code leaves the text empty.
            switch (Integer.parseInt(sensorsbean.getStatus())) {
                case 0:
                    statusText = "离线";
                    break;
                case 1:
                    statusText = "布防";
                    break;
                case 2:
                    statusText = "警戒";
                    break;
                case 3:
                    statusText = "撤防";
                    break;
                case 4:
                    statusText = "报警";
                    break;
                default:
                    break;
            }
        } else {
            // Without a device id none of the branches below can match, so an empty string is
            // returned at once.
            if (CommonUtils.isEmpty(deviceId)) {
                return "";
            }
            if (deviceId.equals("1026")) {

                int status = Integer.parseInt(sensorsbean.getStatus());
                // Device 1026 decodes by zone type, and only for cluster 0x0500 attribute 0x0080
                // or cluster 0 attribute 0. Any other cluster and attribute pair, or a zone type
                // not listed, returns an empty string.
                switch (zonetType) {
                    case 0x0015://开关
                        if (clusterID == 0x0500 && attribID == 0x0080 || clusterID == 0x0000 && attribID == 0x0000) {
                            if (status % 2 == 0) {
                                statusText = "关门";
                            } else {
                                statusText = " 开门";
                            }
                        }
                        break;
                    case 0x000D://人体感应
                        if (clusterID == 0x0500 && attribID == 0x0080 || clusterID == 0x0000 && attribID == 0x0000) {
                            if (status % 2 == 0) {
                                statusText = "无人";
                            } else {
                                statusText = " 有人";
                            }
                        }
                        break;
                    case 0x0028:
                        if (clusterID == 0x0500 && attribID == 0x0080 || clusterID == 0x0000 && attribID == 0x0000) {
                            if (status % 2 == 0) {
                                statusText = "正常";
                            } else {
                                statusText = " 有烟";
                            }
                        }
                        break;
                    case 0x0115:
                        if (clusterID == 0x0500 && attribID == 0x0080 || clusterID == 0x0000 && attribID == 0x0000) {
                            if (status % 2 == 0) {
                                statusText = "正常";
                            } else {
                                statusText = " 报警";
                            }
                        }
                        break;
                    case 0x002A:
                        if (clusterID == 0x0500 && attribID == 0x0080 || clusterID == 0x0000 && attribID == 0x0000) {
                            if (status % 2 == 0) {
                                statusText = "正常";
                            } else {
                                statusText = " 有水";
                            }
                        }
                        break;
                    case 0x002B:
                        if (clusterID == 0x0500 && attribID == 0x0080 || clusterID == 0x0000 && attribID == 0x0000) {
                            if (status % 2 == 0) {
                                statusText = "正常";
                            } else {
                                statusText = " 异常";
                            }
                        }
                        break;
                }
            } else if (deviceId.equals("777") || deviceId.equals("770")) {

                //传感器公共数据
                if (clusterID == 0 && attribID == 0) {
                    String[] mes = sensorsbean.getStatus().split(",");
                    if (mes.length <= 1) {
                        MyApplication.sNum = Integer.parseInt(sensorsbean.getStatus());
                        MyApplication.tNum = Integer.parseInt(sensorsbean.getStatus());
                        DecimalFormat df = new DecimalFormat("#0.0");
                        statusText = "温度:" + (int) BitFieldUtils.getScaledValue(MyApplication.sNum) + "\n湿度:" + (int) BitFieldUtils.getScaledValue(MyApplication.tNum);
                        return statusText;
                    } else {
                        MyApplication.sNum = Integer.parseInt(mes[0]);
                        MyApplication.tNum = Integer.parseInt(mes[1]);
                    }

                }
                // Clusters 1026 and 1029 each update one stored reading and leave the other at its
                // last value, so the text shows the latest of both even when they arrive in
                // separate records.
                if (clusterID == 1026 && attribID == 0) {
                    MyApplication.sNum = Integer.parseInt(sensorsbean.getStatus());
                }
                if (clusterID == 1029 && attribID == 0) {
                    MyApplication.tNum = Integer.parseInt(sensorsbean.getStatus());
                }
                // Both readings are scaled by BitFieldUtils.getScaledValue, and the int cast drops
                // any fractional part before display.
                statusText = "温度:" + (int) BitFieldUtils.getScaledValue(MyApplication.sNum) + "\n湿度:" + (int) BitFieldUtils.getScaledValue(MyApplication.tNum);

            } else if (deviceId.equals("10")) {
                int state = Integer.parseInt(sensorsbean.getStatus());
                if (state % 2 == 0) {
                    statusText = "关门";
                } else {
                    statusText = " 开门";
                }
            } else {
                // Any other device id shows the parsed status number itself, e.g. status "07"
                // becomes "7".
                statusText += Integer.parseInt(sensorsbean.getStatus());
            }
        }
        return statusText;
    }

    /**
     * Returns true for a 1026 device whose zone type and cluster and attribute pair are among
     * those getStatusText decodes, or for vendors 2, 4, 5, 7, 8 and 9. The device id is checked
     * first, so a 1026 device with any other zone type returns false whatever its vendor. The
     * product list ids that getStatusText checks first play no part here.
     */
    public static boolean isSpecialSensor(SensorsBean sensorsbean) {

        String deviceId = sensorsbean.getDeviceid();
        int vendor = sensorsbean.getVendor();
        int zonetType = sensorsbean.getZonetype();
        short clusterID = sensorsbean.getClusterId();
        short attribID = sensorsbean.getAttribID();
        boolean isSpecialsensor = false;
        if (!CommonUtils.isEmpty(deviceId) && deviceId.equals("1026")) {
            switch (zonetType) {
                case 0x000D:
                case 0x0015:
                case 0x0028:
                case 0x002A:
                case 0x002B:
                    if (clusterID == 0x0500 && attribID == 0x0080 || clusterID == 0x0000 && attribID == 0x0000) {
                        isSpecialsensor = true;
                    }
                    break;
                default:
                    break;
            }
        } else if (2 == vendor
                || 4 == vendor
                || 5 == vendor
                || 7 == vendor
                || 8 == vendor
                || 9 == vendor) {
            isSpecialsensor = true;
            sensorsbean.getZonetype();
        }
        return isSpecialsensor;
    }

    //判断传感器拆开状态
    public static String getDismantleStatus(int status) {
        // The result depends only on the value BitFieldUtils.extractBitTwo returns for status: 0
        // gives the normal text, and anything else gives the dismantled text.
        int temp = BitFieldUtils.extractBitTwo(status);
        if (temp == 0) {
            return "正常";
        }
        return "被拆开";
    }

    //判断传感器的存在
    public static int indexOfDevice(String ieee) {
        // Scans the shared MyApplication.deviceInfos list in order and returns the first index
        // whose IEEE address matches, or -1. The ieee argument must be in bytesToHex form,
        // reversed and lowercase. An entry with a null or empty address makes bytesToHex return
        // null, and the equals call then throws.
        int dataCount = MyApplication.deviceInfos.size();
        for (int i = 0; i < dataCount; i++) {
            String tempAddr = bytesToHex(MyApplication.deviceInfos.get(i).getIEEE());
            if (tempAddr.equals(ieee)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Encodes a phone number and a message as a list of tagged int symbols. The priming run uses
     * the values 1–4, header nibbles take tags 0x00–0x30, and the length footer takes 0x40–0x70.
     * Block checksum and index carry 0x80, and payload bytes carry 0x100.
     */
    public static class FrameEncoder {

        private char seed;

        private int[] table;
        private int size;

        public FrameEncoder(String mobileNumber, String messageText) {
            // Capacity is fixed at 32768 entries and append never grows it. For example, an
            // 11-byte number and an 8-byte message give a 20-byte payload, or 5 blocks of 6
            // entries. Each round then holds 200 + 80 + 15 × 34 = 790 entries, and the table ends
            // at 3950.
            table = new int[2048 * 16];
            size = 0;
            // A char from 0 to 126, placed between the message and the number in every payload, so
            // two encoders built from the same input usually produce different tables.
            seed = (char) new Random().nextInt(127);

            // The full sequence is written 5 times: a priming run, a header, then 15 repeats of
            // the length footer followed by all blocks.
            for (int i = 5; i > 0; i--) {
                primeTable();
                writeHeader(mobileNumber, messageText);
                for (int j = 0; j < 15; j++) {
                    writeLength(messageText);
                    String all = messageText + seed + mobileNumber;
                    // getBytes uses the platform default charset, and writeHeader and writeLength
                    // measure with the same call, so their counts match these bytes.
                    byte[] allBytes = all.getBytes();
                    byte[] data;

                    // The payload is split into 4-byte blocks numbered from 0, and a shorter last
                    // block carries the remainder. For example, 10 bytes give blocks 0 and 1 of 4
                    // bytes each and block 2 of 2 bytes.
                    for (int k = 0; k < allBytes.length / 4; k++) {
                        data = new byte[4];
                        System.arraycopy(allBytes, 4 * k, data, 0, data.length);
                        writeBlock(k, data);
                    }

                    if (allBytes.length % 4 != 0) {
                        data = new byte[allBytes.length % 4];
                        System.arraycopy(allBytes, 4 * (allBytes.length / 4), data, 0, data.length);
                        writeBlock(allBytes.length / 4, data);
                    }
                }
            }
        }

        public int[] toArray() {
            // Returns only the filled part, so its length equals the number of symbols appended.
            return Arrays.copyOf(table, size);
        }

        private void append(int data) {
            table[size++] = data;
        }

        private int checksum(byte[] buffer) {
            byte sum = 0;
            for (byte b : buffer) {
                // Each byte is processed least significant bit first: the running sum shifts right
                // and is XORed with 0x8C whenever its low bit differed from the data bit. It
                // starts from 0, so an empty buffer gives 0, and every result is in 0–255.
                for (byte bit = (byte) 8; bit != 0; bit--) {
                    byte fb = (byte) ((sum ^ b) & (byte) 1);
                    sum = (byte) (((sum & 0xff) >>> 1));
                    if (fb != 0) {
                        sum = (byte) ((sum & 0xFF) ^ 0x8C);
                    }
                    b = (byte) ((b & 0xff) >>> 1);
                }
            }
            return sum & 0xff;
        }

        private int checksumString(String message) {
            return checksum(message.getBytes());
        }

        private void primeTable() {
            int[] marker = {1, 2, 3, 4};
            // Writes 1, 2, 3, 4 fifty times, 200 entries, ahead of each header.
            for (int i = 0; i < 50; i++) {
                for (int k : marker) {
                    append(k);
                }
            }
        }

        /** Header = total payload length + checksum of the phone string */
        private void writeHeader(String phone, String message) {
            // The extra 1 counts the seed char, which is below 127 and so takes one byte in UTF-8.
            int length = phone.getBytes().length + message.getBytes().length + 1;
            // sync code that initializes the decoding algorithm
            // 0, 1, 2, and 3 are written on the table 20 times
            // - FRAME_SYNC_0 - Payload Length 4 MSB
            // - FRAME_SYNC_1 - Payload Length 4 LSB
            // - FRAME_SYNC_2 - 4 MSB bits of Checksum
            // - FRAME_SYNC_3 - 4 LSB bits of Checksum
            int[] header = new int[4];
            // Example: an 11-byte number and a 5-byte message give length 17 (0x11), so header[0]
            // is 0x01 and header[1] is 0x11. Only the low 8 bits of the length fit in these two
            // nibbles.
            header[0] = 0x00 | (length >>> 4 & 0xf);
            if (header[0] == 0) {
                header[0] = 0x08; // prevent writing '0's until payload
            }
            header[1] = 0x10 | (length & 0xf);
            // The header checksum covers only the phone number; message bytes are covered by the
            // block checksums.
            int checksum = checksumString(phone);
            header[2] = 0x20 | (checksum >>> 4 & 0xf);
            header[3] = 0x30 | (checksum & 0xf);
            for (int i = 0; i < 20; i++) {
                for (int j : header) {
                    append(j);
                }
            }
        }

        /** Output the length of the message and its checksum */
        private void writeLength(String message) {
            int length = message.getBytes().length;
            // - 0x40 | Length (MSB Bits)
            // - 0x50 | Length (LSB Bits)
            // - 0x60 | Checksum (Length) (MSB Bits)
            // - 0x70 | Checksum (Length) (LSB Bits)
            int[] footer = new int[4];
            // Uses the same nibble split as the header, but for the message length alone, and the
            // checksum is taken over that length cast to a single byte. Lengths above 255 lose
            // their upper bits in both.
            footer[0] = 0x40 | (length >>> 4 & 0xf);
            footer[1] = 0x50 | (length & 0xf);
            int checksum = checksum(new byte[]{(byte) length});
            footer[2] = 0x60 | (checksum >>> 4 & 0xf);
            footer[3] = 0x70 | (checksum & 0xf);
            for (int j : footer) {
                append(j);
            }
        }

        /**
         * FRAME_SYNC_CS_PKT = 0x80 FRAME_SYNC_PKTLEN = 0x80
         */
        private void writeBlock(int blockNumber, byte[] block) {
            //---------------------------------
            // Continue on the regular message
            //---------------------------------
            byte[] foo = new byte[block.length + 1];
            // The checksum covers the block number byte followed by the data, so the same data at
            // a different index gives a different checksum.
            foo[0] = (byte) (blockNumber & 0xFF);
            System.arraycopy(block, 0, foo, 1, block.length);
            int checksum = checksum(foo);
            append(0x80 | checksum);
            append(0x80 | blockNumber);
            for (byte b : block) {
                // Data bytes are masked to 0–255 and tagged with 0x100, which keeps them above
                // every header, length and block symbol.
                append(((b & 0xFF) | 0x100));
            }
        }
    }
}
