/*
 * Mirrors a weather reply as data.result with a resultcode beside it. Inside result, sk holds
 * current humidity, temperature, time and wind, today holds the day's temperature, weather and
 * several index texts, and future holds one entry per coming day. Every leaf value is text, and
 * only getters exist.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;
import java.util.List;

public class Weather implements Serializable {
    private DataBean data;
    public DataBean getData() { return data; }
    /**
     * Every nested class implements Serializable because a Weather is serialized with its whole
     * tree; if one level did not, writing a Weather whose field of that type is non-null would
     * throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private ResultBean result;
        /**
         * resultcode is text, so a success check compares strings rather than numbers.
         */
        private String resultcode;
        public ResultBean getResult() { return result; }
        public String getResultcode() { return resultcode; }
        public static class ResultBean implements Serializable {
            private SkBean sk;
            private TodayBean today;
            /**
             * future starts null and holds as many days as were filled in, possibly none, so
             * readers should guard before indexing it.
             */
            private List<FutureBean> future;
            public SkBean getSk() { return sk; }
            public TodayBean getToday() { return today; }
            public List<FutureBean> getFuture() { return future; }
            public static class FutureBean implements Serializable {
                private String date;
                private String temperature;
                private String weather;
                private String week;
                private String wind;
                public String getDate() { return date; }
                public String getTemperature() { return temperature; }
                public String getWeather() { return weather; }
                public String getWeek() { return week; }
                public String getWind() { return wind; }
            }
            public static class SkBean implements Serializable {
                private String humidity;
                private String temp;
                private String time;
                /**
                 * wind_direction, wind_strength and the index fields in TodayBean keep underscored
                 * names, and their getters keep the underscores as well.
                 */
                private String wind_direction;
                private String wind_strength;
                public String getHumidity() { return humidity; }
                public String getTemp() { return temp; }
                public String getTime() { return time; }
                public String getWind_direction() { return wind_direction; }
                public String getWind_strength() { return wind_strength; }
            }
            public static class TodayBean implements Serializable {
                private String dressing_index;
                private String exercise_index;
                private String temperature;
                private String travel_index;
                private String uv_index;
                private String wash_index;
                private String weather;
                /**
                 * weather_id is a nested WeatherIdBean rather than text, so reaching fa takes
                 * getToday().getWeather_id().getFa(), with a null check at each step.
                 */
                private WeatherIdBean weather_id;
                public String getDressing_index() { return dressing_index; }
                public String getExercise_index() { return exercise_index; }
                public String getTemperature() { return temperature; }
                public String getTravel_index() { return travel_index; }
                public String getUv_index() { return uv_index; }
                public String getWash_index() { return wash_index; }
                public String getWeather() { return weather; }
                public WeatherIdBean getWeather_id() { return weather_id; }
                public static class WeatherIdBean implements Serializable {
                    private String fa;
                    public String getFa() { return fa; }
                }
            }
        }
    }
}
