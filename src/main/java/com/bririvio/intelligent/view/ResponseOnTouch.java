package com.bririvio.intelligent.view;

/**
 * Told by CustomSeekbar which section the user released on.
 */
public interface ResponseOnTouch {
    /**
     * volume carries the section the user released on.
     */
    void onTouchResponse(int volume);
}
