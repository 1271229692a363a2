/*
 * Built from XML through the two-argument constructor, it inflates its children, then initView
 * looks them up and sets the row heights from BaseConfig.screenWidth, and only after that does it
 * call initData. The row height is correct only if screenWidth was assigned before this view is
 * inflated.
 */
package com.solrara.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrara.business.BusinessActivityProxy;
import com.solrara.business.R;
import com.solrara.lib.BaseConfig;
import com.solrara.lib.interfaces.InitializaInterface;

/**
 * Inflates store_content_layout into itself and sizes its two rows at construction; its 今日访客 cell
 * opens today's visitors. initData binds nothing.
 */
public class StoreContentLayout extends LinearLayout implements InitializaInterface {

    private SimpleDraweeView draweeView;
    private LinearLayout oneLayout;
    private LinearLayout twoLayout;

    public StoreContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.store_content_layout, this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        draweeView = (SimpleDraweeView) findViewById(R.id.header_imge);
        oneLayout = (LinearLayout) findViewById(R.id.one_layout);
        twoLayout = (LinearLayout) findViewById(R.id.two_layout);
        // Both rows are given this one LayoutParams object, so each row is a third of the screen
        // width high. On a 1080-pixel-wide screen that is 360 pixels, and if screenWidth is still
        // 0 both rows are 0 high.
        ViewGroup.LayoutParams params = oneLayout.getLayoutParams();
        params.height = BaseConfig.screenWidth / 3;
        oneLayout.setLayoutParams(params);
        twoLayout.setLayoutParams(params);
        findViewById(R.id.today_visitors).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessActivityProxy.jumpToActTodayVistors(getContext());
            }
        });
    }

    @Override
    public void initData() {

    }
}
