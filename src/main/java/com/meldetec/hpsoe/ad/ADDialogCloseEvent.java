/*
 * Data-free marker event; AdActivity and AdFragment subscribers clear their isShowDialog flag on
 * receiving it.
 */
package com.meldetec.hpsoe.ad;

public class ADDialogCloseEvent {
    public ADDialogCloseEvent() {
    }
}
