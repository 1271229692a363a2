/*
 * Declares one no-argument callback, onBtnClick, for an implementer to run.
 */
package com.solrara.lib.dialog.listener;

public interface OnBtnClickL {
	void onBtnClick();
}
