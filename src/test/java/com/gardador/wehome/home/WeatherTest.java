/*
 * Feeds the main screen fake AMap locations and checks the weather that follows. The city name is
 * stored without its trailing 市. The weather row seeded for 北京 fills the home tab and the detail
 * screen. A city with no row, or a failed location, opens no detail and keeps the last city.
 */
package com.gardador.wehome.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.WeatherActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.utils.AppDataUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Locate the user's city and its weather on the home tab, with the detail screen. */
public class WeatherTest extends HomeCase {

    private void weather() throws Exception {
        // The only weather row is for 北京; any other located city has none.
        row("weather", "{cityName:'北京',result:{sk:{temp:'-3',time:'10:00',humidity:'35%',wind_direction:'北风',wind_strength:'3级'},"
                + "today:{temperature:'-5℃~6℃',weather:'晴',weather_id:{fa:'00'}},"
                + "future:[{date:'20261215',week:'星期二',temperature:'-4℃~5℃',weather:'多云',wind:'北风'},"
                + "{date:'20261216',week:'星期三',temperature:'-2℃~7℃',weather:'晴',wind:'南风'}]}}");
    }

    /** The location the AMap client reports to the listener the main screen registered. */
    private void locate(String city, int error) {
        AMapLocation location = new AMapLocation("lbs");
        location.setCity(city);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        location.setErrorCode(error);
        // Calls the main screen's location listener directly with the built location.
        main.onLocationChanged(location);
    }

    @Test
    public void locatedCityShowsItsWeatherAndDetail() throws Exception {
        homes();
        weather();
        open();
        untilText(R.id.tv_home, "Home A");
        locate("北京市", 0);
        assertEquals("北京", MyApplication.cityName);
        assertEquals(39.9, MyApplication.location.get("latitude"), 0);
        assertEquals("北京", text(R.id.tv_pos));
        untilText(R.id.tv_temperature, "3");
        // Today's range '-5℃~6℃' is shown high first, as "6/-5".
        assertEquals("6/-5", text(R.id.tv_weather_range));

        click(R.id.rl_weather);
        WeatherActivity detail = next(main, WeatherActivity.class);
        assertEquals("晴", ((TextView) detail.findViewById(R.id.tv_wtype)).getText().toString());
        assertEquals("湿度35%", ((TextView) detail.findViewById(R.id.tv_wet)).getText().toString());
    }

    @Test
    public void unknownCityOrFailedLocationOpensNoDetail() throws Exception {
        homes();
        weather();
        open();
        untilText(R.id.tv_home, "Home A");
        locate("拉萨市", 0);
        // 拉萨 has no weather row. The test waits until the stored weather carries result code 202
        // before tapping, and the tap then starts no activity.
        until(() -> AppDataUtils.getWeather() != null && "202".equals(AppDataUtils.getWeather().getData().getResultcode()));
        click(R.id.rl_weather);
        assertNull(started(main));

        locate("北京市", 12);
        // Error code 12 shows a toast asking for location to be switched on and leaves the city
        // from the last good fix.
        assertEquals("请打开位置信息开关", ShadowToast.getTextOfLatestToast());
        assertEquals("拉萨", MyApplication.cityName);
    }
}
