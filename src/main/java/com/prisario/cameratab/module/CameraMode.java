/*
 * Ten camera modes; each trailing comment gives the mode's ordinal position.
 */
package com.prisario.cameratab.module;

public enum CameraMode {
    PRO,//0
    PANORAMA,//1
    PHOTO,//2
    VIDEO,//3
    BEAUTY,//4
    NIGHT,//5
    SHORT_VIDEO,//6
    TIMELAPSE,//7
    SQUARE,//8
    FOOD,//9
}
