package com.selnotia.smartparty.ActivityModule;

/**
 * Reply of the weather service's "sk" (current conditions) page:
 * {"weatherinfo":{"temp":"25", ...}}. Only the temperature is read.
 */
public class WeatherSK {
    private Weatherinfo weatherinfo;

    public Weatherinfo getWeatherinfo() {
        return weatherinfo;
    }

    public static class Weatherinfo {
        private String temp;

        public String getTemp() {
            return temp;
        }
    }
}
