/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package cn.quasavex.zhaideshuang.cityselect.wheelcity.wheelview;

public class WheelView {
}
