package com.beltania.widget;

/**
 * Settings of a view clipped to rounded corners or a circle, with a stroke: radii and stroke in
 * pixels, the stroke colour as an ARGB int.
 */
public interface RCAttrs {
    void setClipBackground(boolean clipBackground);

    /**
     * In circle mode the corner radii are not used.
     */
    void setRoundAsCircle(boolean roundAsCircle);

    void setRadius(int radius);

    void setTopLeftRadius(int topLeftRadius);

    void setTopRightRadius(int topRightRadius);

    void setBottomLeftRadius(int bottomLeftRadius);

    void setBottomRightRadius(int bottomRightRadius);

    void setStrokeWidth(int strokeWidth);

    void setStrokeColor(int strokeColor);

    boolean isClipBackground();

    boolean isRoundAsCircle();

    /**
     * Radii are set as ints but read back as floats.
     */
    float getTopLeftRadius();

    float getTopRightRadius();

    float getBottomLeftRadius();

    float getBottomRightRadius();

    int getStrokeWidth();

    int getStrokeColor();
}
