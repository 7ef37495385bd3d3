/*
 * Edits one text value passed in under "intro" and, when saved, returns it with its "key" and
 * result code 119. A missing value or the literal text "null" starts the field empty. Cancelling
 * finishes with no result set.
 */
package com.prinero.tv.personal.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.ToastUtils;

/**
 * 编辑单项文本信息
 */
public class EXEditPActivity extends BaseActivity {

    private String key;
    private TextView mTitle;
    private TextView mEditName;
    private String editName;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getIntent().getStringExtra("key");
        title = getIntent().getStringExtra("title");
        editName=getIntent().getStringExtra("intro");
        if(editName == null || "null".equals(editName)){
        	editName="";
        }
        initView();
    }



    private void initView() {
        setContentView(R.layout.activity_exp_edit);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mEditName = (EditText) findViewById(R.id.et_edit_name);
        mTitle.setText(title); 
        mEditName.setText(editName);;
    }

    /**
     * 保存修改的信息
     * @param v
     */
    public void savaInfo(View v) {
    	String content = mEditName.getText().toString().trim();
    	// Input that is empty after trimming, or exactly "null", is rejected with a toast naming
    	// the title. Input "  Bob " is saved as "Bob".
    	if(!TextUtils.isEmpty(content)&&!"null".equals(content)&&content!=null){
    		//传回修改的信息，并返回上一页
    		editName = content;
    		Intent intent = new Intent();
    		intent.putExtra("key", key);
    		intent.putExtra("intro", editName);
    		// The caller tells which field changed from the returned key, since this screen edits
    		// any single field.
    		setResult(119, intent);
    		finish();
    	}else{
    		ToastUtils.showToast(title+"不能为空！");
    	}
    	
    }

    /**
     * 退出编辑信息页面
     * @param v
     */
    public void exitEdit(View v) {
        finish();
    }

}
