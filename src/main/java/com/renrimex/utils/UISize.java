/*
 * Mutable pair of float width and height, set by the constructor.
 */
package com.renrimex.utils;

/**
 * 宽高（像素）
 */
public class UISize {
    public float width;
    public float height;

    public UISize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
