// Stand-in for the RongIM IM SDK, which no registry here serves: only the members this project calls.
package io.rong.imkit.fragment;

/**
 * Stand-in for RongIM's sub-conversation list (named by layout act_sub_conversation_layout): empty
 * like {@link ConversationListFragment}.
 */
public class SubConversationListFragment extends ConversationListFragment {
}
