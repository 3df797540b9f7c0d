/*
 * Holds a point value and a sort number as two mutable int fields, each 0 until set.
 */
package com.selnotia.smartparty.Main.model;

public class PersonPoint {
    private int point;
    private int pointSortNum;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getPointSortNum() {
        return pointSortNum;
    }

    public void setPointSortNum(int pointSortNum) {
        this.pointSortNum = pointSortNum;
    }
}
