package com.prinero.lib.melnykov.fab;

/**
 * Listener for determining scroll direction.
 */
public interface ScrollDirectionListener {

    /**
     * Invoked when scroll direction is changed to up.
     */
    void onScrollUp();

    /**
     * Invoked when scroll direction is changed to down.
     */
    void onScrollDown();
}
