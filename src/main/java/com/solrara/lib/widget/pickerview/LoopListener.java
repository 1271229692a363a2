/*
 * Callback contract that reports a selected item's index.
 */
package com.solrara.lib.widget.pickerview;

public interface LoopListener {
    void onItemSelect(int index);
}
