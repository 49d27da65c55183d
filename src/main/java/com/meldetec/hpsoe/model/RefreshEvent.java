package com.meldetec.hpsoe.model;

/**
 * Carries no data; posted on EventBus to make the home page reload its lists.
 */
public class RefreshEvent {
}
