/*
 * Copies the praiseTotal extra into total and sets a fixed title on the intent before the parent
 * list page's onCreate runs, so both are present when it starts.
 */
package com.prinero.tv.base.imple.detail.project;

import android.os.Bundle;

import com.prinero.tv.project.ProjectPraiseListActivity;

/**
 * 赞过项目的人: 项目页传来 pid 和 praiseTotal, 由项目的点赞列表页显示
 */
public class PraiselistActivity extends ProjectPraiseListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("total", getIntent().getStringExtra("praiseTotal")).putExtra("title", "赞过的人");
		super.onCreate(savedInstanceState);
	}
}
