package com.bririvio.intelligent.view;

/**
 * Click on the video surface; isBigScreen tells whether the surface is zoomed in.
 */
public interface TouchSurfaceViewClickInterface {
    /**
     * isBigScreen is the zoom state at the moment of the click.
     */
    void surfaceViewOnClick(boolean isBigScreen);
}
