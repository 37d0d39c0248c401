/*
 * Holds a list of alert records; only the nested DataBean is Serializable, and since every field
 * in it is a String or a primitive, a single record can be Java-serialized on its own while the
 * wrapper cannot; HealthDocumentList reuses this same record type.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;
import java.util.List;

public class HomeSafeAlarm {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean implements Serializable {
        private String alertReason;
        private String code;
        /**
         * A long value, unlike the string-typed names around it; no unit is fixed here.
         */
        private long establish;
        private String firstName;
        private String iconAddress;
        private int orderId;
        private String secondName;
        private int sid;
        private String thirdName;
        private int vendor;
        public String getAlertReason() { return alertReason; }
        public String getCode() { return code; }
        public long getEstablish() { return establish; }
        public String getFirstName() { return firstName; }
        public String getIconAddress() { return iconAddress; }
        public int getOrderId() { return orderId; }
        public String getSecondName() { return secondName; }
        public int getSid() { return sid; }
        public String getThirdName() { return thirdName; }
        public int getVendor() { return vendor; }
    }
}
