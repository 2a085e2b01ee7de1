package com.dalsaza.lite.ui.recyclerview;

/**
 * Tells a card decoration how the row at a position joins the rows around it, as edge flags.
 */
public interface Provider {
    int getEdgeFlags(int position);
}
