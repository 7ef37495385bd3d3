/*
 * Puts an empty name extra on the incoming intent before the parent player's onCreate runs, so the
 * extra is already present when the parent starts.
 */
package com.prinero.tv.base.imple.detail.project;

import android.os.Bundle;

import com.prinero.tv.media.VitamioPlayerActivity;

/**
 * 评审项目的视频: 视频地址 vurl 交给全屏播放页播放(没有片名)
 */
public class PlayVideoActivity extends VitamioPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("name", "");
		super.onCreate(savedInstanceState);
	}
}
