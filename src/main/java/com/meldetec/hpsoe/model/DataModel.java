package com.meldetec.hpsoe.model;

import java.io.Serializable;

/**
 * One drama row as SQLdm maps it; travels between screens as a Serializable extra.
 */
public class DataModel implements Serializable {
    public String title;
    public String des;
    public String img;
    public String content;
    public String movieContentType;
    public String movieType;
    public String rating;
    public String directors;
    public String actors;
    public String locationName;
    public int pos;
}
