/*
 * Declares a callback that gets the AdapterView item-click arguments: the parent, the clicked
 * view, the position and the row id.
 */
package com.solrara.lib.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
	void onOperItemClick(AdapterView<?> parent, View view, int position,
                         long id);
}
