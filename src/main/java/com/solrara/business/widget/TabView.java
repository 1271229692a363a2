/*
 * Tab cell for a bottom bar: setData binds a TabDataVo, shows its name and paints the unselected
 * look, and later setSelected calls swap the icon and text color. An icon comes from the
 * TabDataVo's cached bitmap when one is present; otherwise loadLocalImage decodes the resource id
 * and writes the result back into that TabDataVo, so later switches reuse it.
 */
package com.solrara.business.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrara.business.BusinessApplication;
import com.solrara.business.R;
import com.solrara.business.model.TabDataVo;
import com.solrara.lib.widget.BadgeView2;

/**
 * 底边按钮View
 */
public class TabView extends RelativeLayout {
    private ImageView mImageView;
    private ImageView img_issign;
    private TextView mTextView;
    private BadgeView2 mBadgeView;

    /**
     * Null until setData runs; setSelected returns early while it is null.
     */
    private TabDataVo mTabVo;
    private Context mContext;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_item, this);
        mImageView = (ImageView) findViewById(R.id.iv_tab);
        img_issign = (ImageView) findViewById(R.id.img_issign);
        mTextView = (TextView) findViewById(R.id.tv_tab);
        mBadgeView = (BadgeView2) findViewById(R.id.bv_tab);
    }

    /**
     * 封装数据
     * @param tabVo
     */
    public void setData(TabDataVo tabVo) {
    	mTabVo = tabVo;
        // Paints the unselected state first. The override does not call the superclass, so the
        // View's own selected flag is not changed.
        setSelected(false);
        mTextView.setText(tabVo.name);
    }

    /**
     * BadgeView控制
     * @param numberValue
     */
    public void setTabBadge(String numberValue) {
        // Null or empty input counts as 0 and hides the badge. "3" shows the badge with the text
        // "3", "0" or "-2" hide it, and a non-numeric string makes parseInt throw
        // NumberFormatException.
        int number = 0;
        if (TextUtils.isEmpty(numberValue)) {
            number = 0;
        } else {
            number = Integer.parseInt(numberValue);
        }
        if (number > 0) {
            mBadgeView.setVisibility(VISIBLE);
            mBadgeView.setText(numberValue);
        } else {
            mBadgeView.setVisibility(GONE);
        }
    }

    @Override
    public void setSelected(boolean isSelected) {
        if (mTabVo == null) {
            return;
        }
        if (isSelected) {
            if (mTabVo.selected_bitmap != null) {
            	mImageView.setImageBitmap(mTabVo.selected_bitmap);
            } else {
                loadLocalImage(mTabVo.selected_res, true);
            }
            mTextView.setTextColor(mContext.getResources().getColor(R.color.c_000000));

        } else {
            if (mTabVo.normal_bitmap != null) {
            	mImageView.setImageBitmap(mTabVo.normal_bitmap);
            } else {
                loadLocalImage(mTabVo.normal_res, false);
            }
            mTextView.setTextColor(mContext.getResources().getColor(R.color.c6));
        }
    }

    /**
     * 加载本地图片资源
     * @param res
     * @param isSelected
     */
    public void loadLocalImage(int res, boolean isSelected) {
        // Decodes through BusinessApplication.mainContext, not the view's context, and writes the
        // result into mTabVo, so setData must have run first. If decoding yields null, the cache
        // stays empty and the next call decodes again.
        Bitmap bitmap = BitmapFactory.decodeResource(BusinessApplication.mainContext.getResources(), res);
        if (isSelected) {
            mTabVo.selected_bitmap = bitmap;
        } else {
            mTabVo.normal_bitmap = bitmap;
        }
        mImageView.setImageBitmap(bitmap);
    }
}
