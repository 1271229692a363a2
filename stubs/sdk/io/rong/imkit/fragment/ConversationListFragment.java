// Stand-in for the RongIM IM SDK, which no registry here serves: only the members this project calls.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for RongIM's conversation list: without an IM server there are no conversations, so it
 * shows an empty ListView whose empty view says 暂无会话.
 */
public class ConversationListFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(inflater.getContext());
		ListView list = new ListView(inflater.getContext());
		TextView empty = new TextView(inflater.getContext());
		empty.setText("暂无会话");
		empty.setGravity(Gravity.CENTER);
		root.addView(list);
		root.addView(empty);
		list.setEmptyView(empty);
		return root;
	}
}
