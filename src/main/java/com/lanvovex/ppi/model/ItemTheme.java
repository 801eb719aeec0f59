package com.lanvovex.ppi.model;

public class ItemTheme {

    private String themeId;
    private String themUrl;
    private String themeImag;
    private String themeView;

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getThemUrl() {
        return themUrl;
    }

    public void setThemUrl(String themUrl) {
        this.themUrl = themUrl;
    }

    public String getThemeImag() {
        return themeImag;
    }

    public void setThemeImag(String themeImag) {
        this.themeImag = themeImag;
    }

    public void setThemeView(String themeView) {
        this.themeView = themeView;
    }
}
