/*
 * Parses a list of addresses held under "data".
 */
package com.gardador.wehome.bean;

import com.gardador.wehome.bean.brivaro.AddressData;
import java.util.List;

public class AddressItem {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        private List<AddressInfoBean> addressInfo;
        public List<AddressInfoBean> getAddressInfo() { return addressInfo; }
        /**
         * Adds nothing to AddressData, so each entry has exactly the fields of AddressDefault's
         * data.
         */
        public static class AddressInfoBean extends AddressData {
        }
    }
}
