package com.prinero.lib.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
