/*
 * Two-valued scroll state: either idle or being dragged.
 */
package com.vk.newsfeed.holders;

public enum ScrollState
{
    Idle, 
    Dragging;
}
