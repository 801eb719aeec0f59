/*
 * Holds one theme entry as four plain strings: its id, the link opened for it, its image name and
 * its view value. Every field starts null and changes only through its setter.
 */
package com.lanvovex.ppi.model;

public class ItemTheme {

    private String themeId;
    private String themeUrl;
    private String themeImage;
    private String themeView;

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getThemeUrl() {
        return themeUrl;
    }

    public void setThemeUrl(String themeUrl) {
        this.themeUrl = themeUrl;
    }

    public String getThemeImage() {
        return themeImage;
    }

    public void setThemeImage(String themeImage) {
        this.themeImage = themeImage;
    }

    public void setThemeView(String themeView) {
        this.themeView = themeView;
    }
}
