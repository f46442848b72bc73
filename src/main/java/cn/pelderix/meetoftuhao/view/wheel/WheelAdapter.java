/*
 * Supplies WheelView with strings by index, their count, and the length of the longest one, which
 * the wheel uses to size its width.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * WheelView的数据源：一组字符串
 */
public class WheelAdapter {
	private String[] items;

	public WheelAdapter() {
	}

	public WheelAdapter(String[] items) {
		this.items = items;
	}

	public String getItem(int index) {
		return items[index];
	}

	public int getItemsCount() {
		return items.length;
	}

	public int getItemCount() {
		return getItemsCount();
	}

	/**
	 * 最长一项的字数
	 */
	public int getMaxLength() {
		// Counts characters, not pixels; an empty array gives 0.
		int max = 0;
		for (String item : items) {
			max = Math.max(max, item.length());
		}
		return max;
	}
}
