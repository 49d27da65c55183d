package com.meldetec.hpsoe.model;

/**
 * One quiz question: the drama it is about, the picture shown and its options.
 */
public class GuessModel {
    public DataModel mDataModel;
    public String img;
    public AddGuessModel mAddGuessModel;

    public GuessModel(DataModel mDataModel, String img, AddGuessModel mAddGuessModel) {
        this.mDataModel = mDataModel;
        this.img = img;
        this.mAddGuessModel = mAddGuessModel;
    }
}
