package com.meldetec.hpsoe.model;

import java.util.List;

/**
 * The answer options of one quiz question and the index of the right one.
 */
public class AddGuessModel {
    public List<String> options;
    public int pos;
}
