/*
 * Stand-in for play-services-maps' Circle (Google Maps is not served here): a circle on the
 * stand-in map, with the options it was drawn with and its tag.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final CircleOptions options;
    private final List<Circle> map;
    private Object tag;

    /** Made by GoogleMap.addCircle; map is the map's list of circles. */
    public Circle(CircleOptions options, List<Circle> map) {
        this.options = options;
        this.map = map;
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }

    public int getFillColor() {
        return options.getFillColor();
    }

    public int getStrokeColor() {
        return options.getStrokeColor();
    }

    public boolean isClickable() {
        return options.isClickable();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void remove() {
        map.remove(this);
    }
}
