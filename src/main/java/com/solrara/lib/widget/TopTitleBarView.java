/*
 * Builds a reusable top bar by inflating a shared layout into this LinearLayout, then lets callers
 * swap what shows on the left (back, icon, text, side arrow, close), the center (title text, logo
 * or a custom view) and the right (search, cart, share and extra icons, or a text action). The
 * constructor reads four show flags and a theme from XML attributes and inflates the layout. init
 * then caches every child view before setButtonStatusByAttr applies those flags and the theme, so
 * all setters rely on init having run. Count badges are created lazily per button. Rotation
 * callbacks reach interpolatedTime and are forwarded to an optional listener.
 */
package com.solrara.lib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.lib.BaseConfig;
import com.solrara.lib.R;
import com.solrara.lib.animation.RotateAnimation;

/**
 * title bar
 *
 */
public class TopTitleBarView extends LinearLayout implements
        RotateAnimation.InterpolatedTimeListener {
    /**
     * setTheme checks only for THEME_LIGHT, so any other value, not just THEME_TRANSPARENT, gets
     * the transparent look.
     */
    public static final int THEME_LIGHT = 0;
    public static final int THEME_TRANSPARENT = 1;
    /**
     * Receives, through interpolatedTime, each interpolated time reported by the badge rotation
     * that startAnimation starts.
     */
    public static interface RotateAnimationInterpolatedTimeListener {
        void rotateAnimationinterpolatedTime(float interpolatedTime);
    }

    private Context mContext;
    private LinearLayout titleLayout;
    private RotateAnimationInterpolatedTimeListener listener;
    private ImageView leftIcon;
    private ImageView leftIcon2;
    private ImageView leftIcon3;
    private TextView leftText;
    private ImageView backBtn;
    private ImageView logoImg;
    private ImageView actionShopBtn0;// 购物车
    private ImageView actionBtn1;// 分享
    private ImageView actionBtn2;
    private ImageView leftArrow;
    private TextView titleNameTxt;
    private TextView actionTxt;// 完成

    private LinearLayout titleL;
    private View lineV;
    private View.OnClickListener mArrowClickListener;
    private ImageView actionSearch;
    private ImageView imgClose;
    /**
     * Each badge stays null until its matching ...Num method creates it; for badge1,
     * startAnimation can also create it.
     */
    private BadgeView2 badge0;
    private BadgeView2 badge1;
    private BadgeView2 badge2;
    /**
     * Off by default, so startAnimation only rotates the share badge after this has been set to
     * true.
     */
    private boolean isRotateAnimation;
    /**
     * Read from the BGTheme attribute and updated by setTheme; the two ...Enabled methods check it
     * again to pick the text style they restore.
     */
    private int theme;// 主题
    private BadgeView2 badgeShop;


    /**
     * Attribute defaults are all false except isShowBack, which is true, so a bar with no
     * attributes shows only the back button.
     */
    private boolean isShowSearch, isShowShop, isShowArrow  , isShowBack  ;

    public TopTitleBarView(Context context, AttributeSet attrs ) {

        super(context, attrs);   mContext = context;
        // Every attribute value is copied into a field before recycle, because the TypedArray
        // can't be read after it is recycled.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TopTitleBarView );
        isShowSearch   = typedArray.getBoolean   (R.styleable.TopTitleBarView_IsShowSearch, false);
        isShowShop  = typedArray.getBoolean      (R.styleable.TopTitleBarView_IsShowShop, false);
        isShowArrow  = typedArray.getBoolean     (R.styleable.TopTitleBarView_IsShowArrow, false);
        isShowBack = typedArray.getBoolean       (R.styleable.TopTitleBarView_IsShowBack, true);
        theme = typedArray.getInteger(R.styleable.TopTitleBarView_BGTheme, THEME_LIGHT);//默认是普通的主题
        typedArray.recycle();

        // Inflating with this view as root attaches the layout's children directly, which is why
        // init can find them with findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.u_top_bar_view, this);

        init();
    }

    /**
     * Each child view is looked up once here; all public setters work on these cached references.
     */
    private void init() {
         titleL = (LinearLayout) findViewById(R.id.titleL);
        lineV = findViewById(R.id.lineV);
        backBtn = (ImageView) findViewById(R.id.backBtn);
        leftText = (TextView) findViewById(R.id.leftText);
        logoImg = (ImageView) findViewById(R.id.logoImg);
        leftIcon = (ImageView) findViewById(R.id.leftIcon);
        leftIcon2 = (ImageView) findViewById(R.id.leftIcon2);
        leftIcon3 = (ImageView) findViewById(R.id.leftIcon3);
        actionShopBtn0 = (ImageView) findViewById(R.id.actionBtn0);
        actionBtn1 = (ImageView) findViewById(R.id.actionBtn1);
        actionBtn2 = (ImageView) findViewById(R.id.actionBtn2);
        titleNameTxt = (TextView) findViewById(R.id.titleNameTxt);
        actionTxt = (TextView) findViewById(R.id.actionTxt);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        actionSearch = (ImageView) findViewById(R.id.action_search);
        leftArrow = (ImageView) findViewById(R.id.leftArrow);
        imgClose = (ImageView) findViewById(R.id.imgColse);


        // The default back action finishes the host, which requires the view's context to be an
        // Activity; setBackListen replaces this listener.
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });


        // Placeholder so the cart icon has a click listener; setActionBtn0 replaces it with the
        // caller's listener.
        actionShopBtn0.setOnClickListener(new View.OnClickListener() {// 购物车
            @Override
            public void onClick(View v) {
            }
        });

        // Does nothing until setOnSearchListener replaces it.
        actionSearch.setOnClickListener(new View.OnClickListener() {// 搜索
            @Override
            public void onClick(View v) {
            }
        });

        // The arrow's listener is installed once and delegates to mArrowClickListener, so
        // setOnArrowClickListener can change or clear the action later without touching the view.
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mArrowClickListener != null)
                    mArrowClickListener.onClick(v);
            }
        });
        // Must follow the lookups above. It sets visibility from the attribute flags and calls
        // setTheme, which calls setShopNum itself, so the cart badge count is set twice during
        // construction.
        setButtonStatusByAttr();
        setShopNum();

    }

    public void setOnArrowClickListener(View.OnClickListener arrowClickListener) {
        this.mArrowClickListener = arrowClickListener;
    }

    public void setIsRotateAnimation(boolean isRotateAnimation) {
        this.isRotateAnimation = isRotateAnimation;
    }

    public void setListener(
            RotateAnimationInterpolatedTimeListener listener) {
        this.listener = listener;
    }


    /**
     * 设置主题
     *
     * @param theme
     */
    public void setTheme(int theme) {
        // Stored so setActionTxtEnabled and setLeftFilterTxtEnabled later pick the matching text
        // style.
        this.theme = theme;
        if (theme == THEME_LIGHT) {
            titleL.setBackgroundResource(R.color.c_white);
            backBtn.setImageResource(R.drawable.top_back);
            leftText.setTextAppearance(getContext(), R.style.text_style_dark);

            leftArrow.setImageResource(R.drawable.top_cebian);
            imgClose.setImageResource(R.drawable.top_close);

            logoImg.setImageResource(R.drawable.pic_logo);
            actionSearch.setImageResource(R.drawable.top_search);
            actionShopBtn0.setImageResource(R.drawable.top_purchase);
            actionBtn1.setImageResource(R.drawable.icon_share);
            actionTxt.setTextAppearance(getContext(), R.style.text_style_dark);
            titleNameTxt.setTextAppearance(getContext(), R.style.text_style_dark);
            lineV.setVisibility(View.VISIBLE);
        } else {
            // Every non-light value lands here: transparent background, white back, cart and share
            // icons, and no divider line.
            titleL.setBackgroundColor(Color.TRANSPARENT);
            backBtn.setImageResource(R.drawable.top_back_white);
            leftText.setTextAppearance(getContext(), R.style.text_style_transparent);


            leftArrow.setImageResource(R.drawable.top_cebian);
            imgClose.setImageResource(R.drawable.top_close);
            logoImg.setImageResource(R.drawable.pic_logo);
            actionSearch.setImageResource(R.drawable.top_search);
            actionShopBtn0.setImageResource(R.drawable.top_purchase_white);
            actionBtn1.setImageResource(R.drawable.top_share_white);
            actionTxt.setTextAppearance(getContext(), R.style.text_style_transparent);
            titleNameTxt.setTextAppearance(getContext(), R.style.text_style_transparent);
            lineV.setVisibility(View.GONE);
        }
        // Applied after the appearance calls because a text appearance can change the text size;
        // the t4 dimension is used in raw pixels.
        actionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.t4));
        // Refreshes the cart badge from BaseConfig on every theme change; it has no effect unless
        // the cart was enabled by attribute.
        setShopNum();
    }

    /**
     * 设置返回按钮的显示
     */
    public void showBack(int visibility) {
        backBtn.setVisibility(visibility);
    }

    /**
     * 设置关闭按钮的显示，点击关闭当前界面
     */
    public void showClose(int visibility) {
        imgClose.setVisibility(visibility);

        // A new listener is set on every call, even when hiding. It finishes the host only when
        // mContext is non-null, and that context must be an Activity.
        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    /**
     * 用左侧图标替换返回按钮
     */
    public void setLeftIcon(int id, View.OnClickListener listener) {
        // Hides the back button so the icon takes its place; nothing here restores it, so showBack
        // is needed to bring it back.
        backBtn.setVisibility(View.GONE);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(id);
        leftIcon.setOnClickListener(listener);
    }

    /**
     * 用左侧文本替换返回按钮
     */
    public void setLeftText(String txtStr, View.OnClickListener listener) {
        backBtn.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);

        // A null string keeps the layout's existing text, while the view is still made visible and
        // the listener still attached.
        if (txtStr != null) {
            leftText.setText(txtStr);
        }

        leftText.setOnClickListener(listener);
    }

    /**
     * 返回按钮监听事件
     *
     * @param listen
     */
    public void setBackListen(View.OnClickListener listen) {
        backBtn.setOnClickListener(listen);
    }


    /**
     * 搜索按钮监听事件
     *
     * @param onSearchListener
     */
    public void setOnSearchListener(View.OnClickListener onSearchListener) {
        if (actionSearch != null) {
            actionSearch.setOnClickListener(onSearchListener);
        }
    }

    /**
     * 设置返回按钮
     *
     * @param id
     */
    public void setBackBtn(int id) {
        backBtn.setImageResource(id);
    }

    /**
     * 设置logo图标
     */
    public void setLogoImg(OnClickListener listener) {
        // The logo takes the center by hiding the title text; setTitleTxt reverses this.
        titleNameTxt.setVisibility(View.GONE);
        logoImg.setVisibility(View.VISIBLE);
        logoImg.setOnClickListener(listener);
    }

    /**
     * 设置中间的标题
     *
     * @param title
     */
    public void setTitleTxt(String title) {

        // A null title hides both center views and leaves the center empty; any non-null string,
        // even an empty one, shows the text view and hides the logo.
        if (title == null) {
            logoImg.setVisibility(View.GONE);
            titleNameTxt.setVisibility(View.GONE);
        } else {
            logoImg.setVisibility(View.GONE);
            titleNameTxt.setVisibility(View.VISIBLE);
            titleNameTxt.setText(title);
        }

    }

    /**
     * 设置title字体大小
     */
    public void setTitleTxtSize() {
        // setTextSize(float) uses scaled pixels, so this gives 17sp whatever the screen density.
        titleNameTxt.setTextSize(17);
    }

    /**
     * 设置title字体颜色
     */
    public void setTitleTxtColor(int colorId) {
        // The argument goes straight to setTextColor, so it must be a resolved ARGB color, not a
        // resource id.
        titleNameTxt.setTextColor(colorId);
    }

    /**
     * 设置只某按钮显示
     */
    public void showActionBtn0(int visibility) {
        actionShopBtn0.setVisibility(visibility);
    }

    public void showSearchBtn(int visibility) {
        actionSearch.setVisibility(visibility);
    }

    /**
     * 设置只某按钮隐藏
     */
    public void goneActionBtn0() {
        actionShopBtn0.setVisibility(View.GONE);
    }

    /**
     * 设置只某按钮显示
     */
    public void showActionBtn1(int visibility) {
        actionBtn1.setVisibility(visibility);
    }

    /**
     * 设置只某按钮显示
     */
    public void showActionBtn2(int visibility) {
        actionBtn2.setVisibility(visibility);
    }

    /**
     * 设置只某按钮显示
     */
    public void showArrowBtn(int visibility) {
        leftArrow.setVisibility(visibility);
    }

    /**
     * 设置返回按钮
     *
     * @param visibility
     */
    public void showBackBtn(int visibility) {
        backBtn.setVisibility(visibility);
    }

    /**
     * 购物车按钮 设置按钮图片及监听事件
     */
    public void setActionBtn0(int id, View.OnClickListener listener) {
        // Zero or negative ids count as no image: the cart button is hidden and its listener is
        // left as it was.
        if (id <= 0) {
            actionShopBtn0.setVisibility(View.GONE);
        } else {
            actionShopBtn0.setImageResource(id);
            actionShopBtn0.setOnClickListener(listener);
            actionShopBtn0.setVisibility(VISIBLE);
        }
    }

    /**
     * 购物车按钮数量
     */
    public void setActionBtn0Num(int num) {
        // The badge is made once and reused; setTargetView runs on every update to attach it to
        // the cart button before the count is set.
        if (null == badge0) {
            badge0 = new BadgeView2(this.getContext());
        }
        badge0.setTargetView(actionShopBtn0);

        badge0.setBadgeCount(num);

    }

    /**
     * 购物车按钮数量
     */
    public void setActionBtn0RoundDot(int num) {
        // Same steps as setActionBtn0Num on the shared badge0, so both methods drive one badge.
        if (null == badge0) {
            badge0 = new BadgeView2(this.getContext());
        }
        badge0.setTargetView(actionShopBtn0);

        badge0.setBadgeCount(num);
    }


    /**
     * 分享按钮 设置按钮图片及监听事件
     */
    public void setActionBtn1(int id, View.OnClickListener listener) {
        // Showing the share button always hides leftIcon2.
        leftIcon2.setVisibility(View.GONE);
        actionBtn1.setImageResource(id);
        actionBtn1.setOnClickListener(listener);
        actionBtn1.setVisibility(VISIBLE);

    }

    /**
     * 分享按钮数量
     */
    public void setActionBtn1Num(int num) {
        // Lazily creates the share badge, which startAnimation and updateCartNum also use.
        if (null == badge1) {
            badge1 = new BadgeView2(this.getContext());
        }
        badge1.setTargetView(actionBtn1);
        badge1.setBadgeCount(num);
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        if (null == badge1) {
            badge1 = new BadgeView2(this.getContext());
        }
        badge1.setTargetView(actionBtn1);

        if (isRotateAnimation) {

            // The pivot is the badge's own center; before the badge is laid out its size is 0,
            // which gives a pivot of (0, 0).
            final float centerX = badge1.getWidth() / 2.0f;
            final float centerY = badge1.getHeight() / 2.0f;
            final RotateAnimation rotation = new RotateAnimation(centerX,
                    centerY, false);
            // Each animation frame then reaches interpolatedTime, which passes it on to the
            // outside listener.
            rotation.setInterpolatedTimeListener(this);

            // Keeps the badge in its end state after the animation finishes.
            rotation.setFillAfter(true);
            badge1.startAnimation(rotation);
        }
    }

    /**
     * 更新集合数量
     *
     * @param num
     */
    public void updateCartNum(int num) {
        // Expects badge1 to exist already, created by setActionBtn1Num or startAnimation.
        badge1.setBadgeCount(num);

    }

    /**
     * 按钮 设置按钮图片及监听事件
     */
    public void setActionBtn2(int id, View.OnClickListener listener) {
        // Showing this button always hides leftIcon3.
        leftIcon3.setVisibility(View.GONE);

        actionBtn2.setImageResource(id);
        actionBtn2.setOnClickListener(listener);
        actionBtn2.setVisibility(VISIBLE);
    }

    /**
     * 按钮数量
     */
    public void setActionBtn2Num(int num) {
        if (null == badge2) {
            badge2 = new BadgeView2(this.getContext());
        }
        badge2.setTargetView(actionBtn2);
        badge2.setBadgeCount(num);
    }

    /**
     * 设置actionTxt
     */
    public void setActionTxt(String txt, View.OnClickListener listener) {
        // Hides the share button so the text takes its slot; null or empty text also hides the
        // text view and stores an empty string.
        actionBtn1.setVisibility(View.GONE);
        actionTxt.setVisibility(!TextUtils.isEmpty(txt) ? View.VISIBLE
                : View.GONE);
        actionTxt.setText(TextUtils.isEmpty(txt) ? "" : txt);

        actionTxt.setOnClickListener(listener);

    }

    /**
     * 设置右上文本
     *
     * @param bl
     */
    public void setActionTxtEnabled(boolean bl) {
        actionTxt.setEnabled(bl);
        // Enabled restores the theme's text style; disabled only switches the color to gray, so
        // the rest of the current style stays.
        if (bl)

        {
            if (theme == THEME_LIGHT) {
                actionTxt.setTextAppearance(getContext(), R.style.text_style_dark);
            } else {
                actionTxt.setTextAppearance(getContext(), R.style.text_style_transparent);
            }
        } else {
            actionTxt.setTextColor(Color.GRAY);
        }
    }

    /**
     * 设置左上文本
     *
     * @param bl
     */
    public void setLeftFilterTxtEnabled(boolean bl) {
        // Same rule as setActionTxtEnabled, applied to the left text.
        leftText.setEnabled(bl);
        if (bl)
        {
            if (theme == THEME_LIGHT) {
                leftText.setTextAppearance(getContext(), R.style.text_style_dark);
            } else {
                leftText.setTextAppearance(getContext(), R.style.text_style_transparent);
            }
        } else {
            leftText.setTextColor(Color.GRAY);
        }
    }

    /**
     * 显示actionTxt
     */
    public void showActionTxt(int vi) {
        actionTxt.setVisibility(vi);
    }

    /**
     * 设置只某按钮隐藏
     */
    public void hideLeftIcon2() {
        leftIcon2.setVisibility(View.GONE);
    }

    /**
     * 设置只某按钮隐藏
     */
    public void hideLeftIcon3() {
        leftIcon3.setVisibility(View.GONE);
    }

    /**
     * 自定义头部
     *
     * @param layoutView
     */
    public void addTitleLayout(View layoutView) {
        // Each call adds one more child; custom views added earlier stay in titleLayout.
        titleLayout.setVisibility(VISIBLE);
        titleNameTxt.setVisibility(GONE);

        // LayoutParams resolves to LinearLayout.LayoutParams here, so the added view fills
        // titleLayout in both directions.
        LayoutParams p = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        titleLayout.addView(layoutView, p);

        logoImg.setVisibility(View.GONE);
    }

    @Override
    public void interpolatedTime(float interpolatedTime) {
        // Frames are dropped while no listener has been set.
        if (listener != null) {
            listener.rotateAnimationinterpolatedTime(interpolatedTime);
        }
    }

    /**
     * 设置购物车数量
     */
    private void setShopNum() {
        // badgeShop is created even when the cart is hidden, but it is attached and given a count
        // only when isShowShop is true. The count comes from the shared
        // BaseConfig.SHOPPING_CART_NUM, not from setActionBtn0Num.
        if (badgeShop == null) {
            badgeShop = new BadgeView2(getContext());
        }
        if (isShowShop) {
            badgeShop.setBadgeCount(BaseConfig.SHOPPING_CART_NUM);// 购物车
            badgeShop.setTargetView(actionShopBtn0);
        }
    }

    /**
     * Applies the four attribute flags through the public show methods, then the stored theme. For
     * example, IsShowShop false with IsShowBack left at its default gives a bar with the back
     * button visible and the cart gone.
     */
    private void setButtonStatusByAttr() {
        showSearchBtn(isShowSearch ? View.VISIBLE : View.GONE);
        showActionBtn0(isShowShop ? View.VISIBLE : View.GONE);
        showArrowBtn(isShowArrow ? View.VISIBLE : View.GONE);
        showBackBtn(isShowBack ? View.VISIBLE: View.GONE);
        setTheme(theme);
    }
}
