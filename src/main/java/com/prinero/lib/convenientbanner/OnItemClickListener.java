package com.prinero.lib.convenientbanner;

public interface OnItemClickListener {

	void onItemClick(int position);
}
