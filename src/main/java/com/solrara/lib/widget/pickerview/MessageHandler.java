/*
 * Handler that maps message codes to LoopView actions: 1000 redraws it, 2000 runs
 * LoopView.smoothScroll, and 3000 calls itemSelected; other codes only reach the base Handler.
 */
package com.solrara.lib.widget.pickerview;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final LoopView loopview;

    MessageHandler(LoopView loopview)
    {
        this.loopview = loopview;
    }

    public final void handleMessage(Message msg)
    {
        if(msg.what == 1000)
            loopview.invalidate();
        if(msg.what == 2000)
            LoopView.smoothScroll(loopview);
        else
        if(msg.what == 3000)
            loopview.itemSelected();
        super.handleMessage(msg);
    }
}
