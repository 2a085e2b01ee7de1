/*
 * Both methods have defaults, so an implementer overrides only what differs: no edge flags (0) and
 * one span.
 */
package com.dalsaza.lite.ui.recyclerview;

/**
 * Tells a card decoration how the row at a position joins the rows around it, as edge flags, and a grid how many
 * spans the row takes.
 */
public interface Provider {
    default int getEdgeFlags(int position) {
        return 0;
    }

    default int getSpanSize(int position) {
        return 1;
    }
}
