/*
 * Adds one InputFilter after the filters the view already has, and it removes every rejected char
 * from typed or pasted text.
 */
package com.solrara.login.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;

/**
 * 不接受表情的输入框: 输入中的代理对(多数emoji)、符号类字符及表情用的连接/变体字符都被丢掉.
 */
public class LimitEmojiEditText extends EditText {
	private static final InputFilter EMOJI_FILTER = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			StringBuilder sb = new StringBuilder();
			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				int type = Character.getType(c);
				// U+FE0F is checked by value because its category is a non-spacing mark, which
				// none of the type checks cover.
				if (!Character.isSurrogate(c) && type != Character.OTHER_SYMBOL && type != Character.FORMAT
						&& type != Character.ENCLOSING_MARK && c != '\uFE0F') {
					sb.append(c);
				}
			}
			// Returning null keeps the input as it is; only when something was dropped is the
			// shorter text used, so "a", an emoji and "b" give "ab".
			return sb.length() == end - start ? null : sb;
		}
	};

	public LimitEmojiEditText(Context context) {
		this(context, null);
	}

	public LimitEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 保留XML中设的过滤器(如maxLength)
		InputFilter[] filters = getFilters();
		filters = Arrays.copyOf(filters, filters.length + 1);
		filters[filters.length - 1] = EMOJI_FILTER;
		setFilters(filters);
	}
}
