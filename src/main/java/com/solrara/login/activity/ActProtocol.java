/*
 * Shows a protocol text picked by the caller through the int extra "ptl", which names a string
 * resource; the screen title stays the registration protocol title.
 */
package com.solrara.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrara.lib.BaseActivity;
import com.solrara.lib.widget.TopTitleBarView;
import com.solrara.login.R;

/**
 * 常用的协议
 */
public class ActProtocol extends BaseActivity {
	private TextView txtProtocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_protocol);
		// Without a ptl extra the mobile-registration protocol is used; an id that is not a string
		// resource would make getString throw.
		int ptlRes = getIntent().getIntExtra("ptl", R.string.txt_mobilereg_protocol_text);
		txtProtocol = (TextView) findViewById(R.id.txtProtocol);
		txtProtocol.setText(getString(ptlRes));
		TopTitleBarView topTitleBarView= (TopTitleBarView) findViewById(R.id.toptitlebarview);
		topTitleBarView.setTitleTxt(getString(R.string.txt_mobilereg_protocol_title));
	}

	public void btnBackClick(View v) {
		finish();
	}
}
