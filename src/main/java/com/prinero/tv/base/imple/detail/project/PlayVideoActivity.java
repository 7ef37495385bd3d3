package com.prinero.tv.base.imple.detail.project;

import com.prinero.tv.media.VitamioPlayerActivity;

/**
 * 评审项目的视频: 视频地址 vurl 交给全屏播放页播放
 */
public class PlayVideoActivity extends VitamioPlayerActivity {
}
