/*
 * WheelAdapter created directly from a string array; it adds nothing of its own.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * 数组数据源
 */
public class ArrayWheelAdapter extends WheelAdapter {

	public ArrayWheelAdapter(String[] items) {
		super(items);
	}
}
