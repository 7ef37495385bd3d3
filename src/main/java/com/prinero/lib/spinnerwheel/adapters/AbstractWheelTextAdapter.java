package com.prinero.lib.spinnerwheel.adapters;

/**
 * 滚轮的文字数据适配器
 */
public abstract class AbstractWheelTextAdapter {
	private int textColor = 0xFF101010;

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);
}
