/*
 * Stand-in for com.youth.banner (an image carousel library, not served here): names of page
 * change animations. The stand-in Banner only stores the chosen one.
 */
package com.youth.banner;

public final class Transformer {
    public static final Transformer Default = new Transformer("Default");
    public static final Transformer Accordion = new Transformer("Accordion");
    public static final Transformer DepthPage = new Transformer("DepthPage");
    public static final Transformer ZoomOut = new Transformer("ZoomOut");

    private final String name;

    private Transformer(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
