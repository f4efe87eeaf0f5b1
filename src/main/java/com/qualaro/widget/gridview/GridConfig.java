/*
 * Half the display width, shared statically; it is set at launch and is 0 until then.
 */
package com.qualaro.widget.gridview;

public final class GridConfig {
    public static float halfScreenWidth;
}
