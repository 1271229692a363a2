/*
 * Customer-service tab whose layout is inflated by BaseFragment. Once the root view exists,
 * initialView puts a new IM ConversationListFragment into the conversation_list container as a
 * child fragment.
 */
package com.solrara.business.view.home;

import com.solrara.business.R;
import com.solrara.lib.BaseFragment;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * 客服Tab: 标题栏下是IM会话列表
 */
public class FragmentCustomer extends BaseFragment {

	@Override
	protected int genRootViewResource() {
		return R.layout.home_customer_layout;
	}

	@Override
	protected void initialView() {
		super.initialView();
		getChildFragmentManager().beginTransaction()
				.replace(R.id.conversation_list, new ConversationListFragment())
				.commit();
	}
}
