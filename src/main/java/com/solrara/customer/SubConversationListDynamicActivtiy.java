/*
 * Fragment activity whose onCreate only sets act_sub_conversation_layout as its content, adding no
 * other logic to BaseFragmentActivity.
 */
package com.solrara.customer;

import android.os.Bundle;

import com.solrara.lib.BaseFragmentActivity;

public class SubConversationListDynamicActivtiy extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sub_conversation_layout);
    }


}
