package com.selnotia.smartparty.Main;

/**
 * A banner of the home page; type 1 is the home banner, url its image.
 */
public class Banner {

    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
