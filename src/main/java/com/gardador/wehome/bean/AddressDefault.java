/*
 * Wraps a single AddressData object found under the reply's "data" key.
 */
package com.gardador.wehome.bean;

import com.gardador.wehome.bean.brivaro.AddressData;

public class AddressDefault {
    private AddressData data;
    public AddressData getData() { return data; }
}
