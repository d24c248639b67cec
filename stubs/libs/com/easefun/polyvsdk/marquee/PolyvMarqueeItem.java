/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here it holds the
 * text and look of the marquee that the stand-in's PolyvMarqueeView scrolls over the video.
 */
package com.easefun.polyvsdk.marquee;

/**
 * Settings of the marquee text, set fluently.
 */
public class PolyvMarqueeItem {

    int style;
    int duration = 10000;
    String text = "";
    int size = 14;
    int color = 0xffffffff;
    int textAlpha = 100;
    int interval;
    int lifeTime;
    int tweenTime;
    boolean hasStroke;
    int strokeWidth;
    int strokeColor = 0xff000000;
    int strokeAlpha = 100;

    /** 0 letter by letter, 1 fading, 2 rolling; the stand-in rolls the text in every style. */
    public PolyvMarqueeItem setStyle(int style) {
        this.style = style;
        return this;
    }

    /** Time in ms the text takes to cross the view. */
    public PolyvMarqueeItem setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public PolyvMarqueeItem setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    /** Text size in sp. */
    public PolyvMarqueeItem setSize(int size) {
        this.size = size;
        return this;
    }

    public PolyvMarqueeItem setColor(int color) {
        this.color = color;
        return this;
    }

    /** Opacity of the text, 0..100. */
    public PolyvMarqueeItem setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
        return this;
    }

    /** Pause in ms before the text crosses again. */
    public PolyvMarqueeItem setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /** Fading style only (kept; the stand-in does not fade). */
    public PolyvMarqueeItem setLifeTime(int lifeTime) {
        this.lifeTime = lifeTime;
        return this;
    }

    /** Fading style only (kept; the stand-in does not fade). */
    public PolyvMarqueeItem setTweenTime(int tweenTime) {
        this.tweenTime = tweenTime;
        return this;
    }

    public PolyvMarqueeItem setHasStroke(boolean hasStroke) {
        this.hasStroke = hasStroke;
        return this;
    }

    /** Stroke width in px. */
    public PolyvMarqueeItem setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public PolyvMarqueeItem setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    /** Opacity of the stroke, 0..100. */
    public PolyvMarqueeItem setStrokeAlpha(int strokeAlpha) {
        this.strokeAlpha = strokeAlpha;
        return this;
    }
}
