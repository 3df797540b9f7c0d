package com.selnotia.smartparty.ActivityModule;

/**
 * Reply of the weather service's "cityinfo" page: {"weatherinfo":{"weather":"多云", ...}}. Only
 * the weather text is read.
 */
public class WeatherInfo {
    private Weatherinfo weatherinfo;

    public Weatherinfo getWeatherinfo() {
        return weatherinfo;
    }

    public static class Weatherinfo {
        private String weather;

        public String getWeather() {
            return weather;
        }
    }
}
