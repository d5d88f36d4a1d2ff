/*
 * Plain mutable pair of float x and y coordinates for a touch point.
 */
package com.renrimex.ui;

/**
 * 触点坐标
 */
public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
