/*
 * Data-free marker event; AdActivity and AdFragment subscribers run their close callback on
 * receiving it.
 */
package com.meldetec.hpsoe.ad;

public class ADCloseEvent {
    public ADCloseEvent() {
    }
}
