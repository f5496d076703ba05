/*
 * Holds an int icon resource id, an image string, a title and a url, with a no-arg constructor and
 * a getter and setter for each.
 */
package com.dream.xcyf.zhousan12345.model;

/** A tool entry shown as an icon in a grid. */
public class App {
    /**
     * An int resource id that stays 0 when it is never set; it is kept apart from the img string.
     */
    private int iconResource;
    private String img;
    private String title;
    private String url;

    public App() {
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
