/*
 * Two ways a view animates into or out of full screen: from a point or from a rectangle.
 */
package com.vk.stories;

enum InOutAnimation {
   PointToFullScreen,
   RectToFullScreen;
}
