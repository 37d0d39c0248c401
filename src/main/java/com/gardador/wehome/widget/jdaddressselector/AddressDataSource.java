/*
 * Declares how province, city, county and street lists are fetched, one level per method. Each
 * method hands its result to a DataCallback, whose onLoaded receives the list. The interface
 * leaves threading and timing of that call to the implementer.
 */
package com.gardador.wehome.widget.jdaddressselector;

import com.gardador.wehome.widget.jdaddressselector.b.City;
import com.gardador.wehome.widget.jdaddressselector.b.County;
import com.gardador.wehome.widget.jdaddressselector.b.Province;
import com.gardador.wehome.widget.jdaddressselector.b.Street;

import java.util.List;

public interface AddressDataSource {

    void loadProvinces(DataCallback<Province> callback);

    void loadCities(int id, DataCallback<City> callback);

    void loadCounties(int id, DataCallback<County> callback);

    void loadTowns(int id, DataCallback<Street> callback);

    interface DataCallback<T> {
        void onLoaded(List<T> items);
    }
}
