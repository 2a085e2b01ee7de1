package com.dalsaza.lite.live.views.broadcast;

/**
 * Broadcast states. MODEL_ERROR and LIVE_ERROR are separate error states.
 */
public enum BroadcastPresenter$State {
    NOT_INITED,
    MODEL_ERROR,
    PREPARE,
    LIVE,
    LIVE_ERROR,
    END_SCREEN
}
