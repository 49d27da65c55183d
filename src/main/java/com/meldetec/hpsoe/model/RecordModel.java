package com.meldetec.hpsoe.model;

import org.litepal.crud.LitePalSupport;

/**
 * A recently opened own file, stored through LitePal: img is the file path, type the media flag
 * (0 picture, 1 audio, 2 video).
 */
public class RecordModel extends LitePalSupport {
    private long id;
    private String img;
    private String title;
    private int type;

    public long getId() {
        return id;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
