/*
 * Callback contract for an address picker: one call hands over the whole chosen address, from
 * province down to street, once a choice is made.
 */
package com.gardador.wehome.widget.jdaddressselector;

import com.gardador.wehome.widget.jdaddressselector.b.City;
import com.gardador.wehome.widget.jdaddressselector.b.County;
import com.gardador.wehome.widget.jdaddressselector.b.Province;
import com.gardador.wehome.widget.jdaddressselector.b.Street;

/**
 * Gets the picked address; levels below the last one offered are null.
 */
public interface OnAddressSelectedListener {

    void onAddressSelected(Province province, City city, County county, Street street);
}
