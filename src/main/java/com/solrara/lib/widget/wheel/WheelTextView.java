/*
 * Turns a TextView into a region field: after init, a click opens a bottom popup with province,
 * city and county WheelViews, built fresh each time from the RegionVo tree that AddressManager
 * supplies. initData parses the current text, split on '-', into the three index fields. The
 * wheels' scroll-finished listeners reload the adapters down the levels and refresh a preview
 * label. OK writes the wheels' selection back into this view as province-city-county, the form
 * initData parses; cancel only dismisses the popup.
 */
package com.solrara.lib.widget.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrara.lib.BaseConfig;
import com.solrara.lib.R;
import com.solrara.lib.manager.AddressManager;
import com.solrara.lib.utils.CommonUtil;
import com.solrara.lib.vo.RegionVo;
import com.solrara.lib.widget.wheel.adapters.AbstractWheelTextAdapter;
import com.solrara.lib.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.List;

/**
 * an exitsting textview extend this view and call setOnClickListener
 * 
 */
public class WheelTextView extends TextView implements View.OnClickListener {

	/*
	 * 宽
	 */
	private int width;
	/*
	 * 长
	 */
	private int height;

	private View view;
	/**
	 * Preview label inside the popup, refreshed after each wheel finishes scrolling.
	 */
	private TextView tv;

	// Scrolling flag
	private boolean scrolling = false;
	// 省wheel
	private WheelView province;
	// 城市wheel
	private WheelView city;
	// 区wheel
	private WheelView county;

	/**
	 * Set by initData on each click. A lookup that finds no match gives 0.
	 */
	int provinceIndex = 0;
	int cityIndex = 1;
	int countyIndex = 0;

	private Button button_ok;
	private Button button_cancel;

	private Context context;

	private List<RegionVo> provinceList;

	public WheelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
	}

	/**
	 * Must be called before clicks do anything, because the click listener is registered only when
	 * AddressManager returns a non-null list; it also stores the screen size used to size and
	 * place the popup.
	 */
	public void init(View contentView) {
		width = BaseConfig.screenWidth;
		height = BaseConfig.screenHeight;

		view = contentView;

		/* 初始化省数据 */
		provinceList = AddressManager.getInstance().getProvinceList();

		if (null != provinceList) {
			setOnClickListener(this);
		}
	}

	/**
	 * Only acts on non-empty text, which must split on '-' into at least three parts, or indexing
	 * info throws.
	 */
	private void initData() {

		if (!TextUtils.isEmpty(getText())) {
			String[] info = getText().toString().split("-");
			String provinceName = info[0];
			String cityName = info[1];
			String countyName = info[2];
			// 寻找省的下标
			provinceIndex = 0;
			int provincesLength = provinceList.size();
			for (int i = 0; i < provincesLength; i++) {
				// Matching uses contains, so the first entry in list order whose name includes the
				// text part wins; with no match the index stays 0, and the city search then runs
				// under province 0.
				if (provinceList.get(i).name.contains(provinceName)) {
					provinceIndex = i;
					break;
				}
			}
			// 寻找城市的下标
			cityIndex = 0;
			List<RegionVo> cityTemList = provinceList.get(provinceIndex).childrenList;
			int cityLength = cityTemList.size();
			for (int i = 0; i < cityLength; i++) {
				if (cityTemList.get(i).name.contains(cityName)) {
					cityIndex = i;
					break;
				}
			}
			// 寻找区县的下标
			countyIndex = 0;
			// The county search runs inside the city found above, or inside city 0 if none
			// matched.
			List<RegionVo> areaTempList = provinceList.get(provinceIndex).childrenList.get(cityIndex).childrenList;
			int countyLength = areaTempList.size();
			for (int i = 0; i < countyLength; i++) {
				if (areaTempList.get(i).name.contains(countyName)) {
					countyIndex = i;
					break;
				}
			}
		}
	}

	/**
	 * Each call inflates a new layout and replaces the province, city, county and tv fields that
	 * the listeners and setAddressTxt read.
	 */
	private PopupWindow makePopupWindow(Context cx) {

		final PopupWindow window = new PopupWindow(cx);

		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.cities_layout, null);
		window.setContentView(contentView);

		tv = (TextView) contentView.findViewById(R.id.tv_cityName);

		province = (WheelView) contentView.findViewById(R.id.country);
		province.setViewAdapter(new CountryAdapter(context));
		province.setVisibleItems(3);

		city = (WheelView) contentView.findViewById(R.id.city);
		city.setVisibleItems(0);

		county = (WheelView) contentView.findViewById(R.id.ccity);
		county.setVisibleItems(0);

		province.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				// updateCities resets the city wheel to 0, so the counties are loaded from city 0
				// to match.
				updateCities(city, provinceList, province.getCurrentItem());
				updateCounties(county, provinceList, province.getCurrentItem(), 0);
				setAddressTxt(tv);

			}
		});

		city.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				// A new city reloads only the county wheel; the province wheel is left as it is.
				updateCounties(county, provinceList, province.getCurrentItem(),
						city.getCurrentItem());
				setAddressTxt(tv);

			}
		});

		county.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				// Re-checks the indices before the preview is written: a province index greater
				// than the list size resets the province wheel, and a city index at or past the
				// city count, or a county index greater than the county count, resets city and
				// county to 0.
				if (province.getCurrentItem() > provinceList.size()) {
					province.setCurrentItem(0);
				}
				if (provinceList.get(province.getCurrentItem()).childrenList.size() <= city
						.getCurrentItem()) {
					city.setCurrentItem(0);
					county.setCurrentItem(0);
				}
				if (provinceList.get(province.getCurrentItem()).childrenList
						.get(city.getCurrentItem()).childrenList.size() < county
						.getCurrentItem()) {
					city.setCurrentItem(0);
					county.setCurrentItem(0);
				}
				setAddressTxt(tv);

			}
		});

		button_ok = (Button) contentView.findViewById(R.id.button_ok);
		button_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes the selection into this view, in the form initData parses on the next
				// click.
				setAddressTxt(WheelTextView.this);
				window.dismiss();

			}
		});

		button_cancel = (Button) contentView.findViewById(R.id.button_cancel);
		button_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				window.dismiss();
			}
		});

		// The cities must load before the counties because the county adapter is built from
		// city.getCurrentItem().
		province.setCurrentItem(0);
		updateCities(city, provinceList, province.getCurrentItem());
		updateCounties(county, provinceList, province.getCurrentItem(),
				city.getCurrentItem());
		setAddressTxt(tv);

		window.setWidth(width);
		// The popup spans the full screen width and one third of the screen height stored by init.
		window.setHeight(height / 3);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);

		return window;

	}

	/**
	 * Updates the city wheel
	 */
	private void updateCities(WheelView city, List<RegionVo> regionVos, int index)
			throws ArrayIndexOutOfBoundsException {
		// Wraps the province's children in a new adapter and resets the wheel to 0, so its current
		// item lies inside the new list.
		ArrayWheelAdapter<RegionVo> adapter = new ArrayWheelAdapter<RegionVo>(
				context, regionVos.get(index).childrenList);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}

	/**
	 * Updates the county wheel
	 */
	private void updateCounties(WheelView county, List<RegionVo> regionVos,
			int index, int city) throws ArrayIndexOutOfBoundsException {
		// Out-of-range indices fall back to 0; for example, city 5 in a province with 3 cities
		// loads the counties of city 0.
		if (regionVos.size() <= index) {
			index = 0;
		}
		if (regionVos.get(index).childrenList.size() <= city) {
			city = 0;
		}
		ArrayWheelAdapter<RegionVo> adapter = new ArrayWheelAdapter<RegionVo>(
				context, regionVos.get(index).childrenList.get(city).childrenList);
		county.setViewAdapter(adapter);
		county.setCurrentItem(0);
	}

	/**
	 * Set info text
	 */
	private void setAddressTxt(TextView tvs) {
		try {
			// Each wheel's current item indexes the list chosen by the level above, giving
			// province-city-county.
			tvs.setText(provinceList.get(province.getCurrentItem()).name + "-"
					+ provinceList.get(province.getCurrentItem()).childrenList
							.get(city.getCurrentItem()).name + "-"
					+ provinceList.get(province.getCurrentItem()).childrenList
							.get(city.getCurrentItem()).childrenList.get(
							county.getCurrentItem()).name);
		} catch (Exception e) {
			// 下标越界时不更新文本
		}

	}

	public void onClick(View v) {
		// A null or empty list shows a toast instead of opening the popup.
		if (null == provinceList || provinceList.size() == 0) {
			// 显示没有地址
			CommonUtil.showShortToast(context,context.getResources().getString(R.string.address_no_data));
			
		} else {
			// 隐藏键盘
			InputMethodManager inputmanger = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// 初始化数据
			initData();
			// 打开地址选择控件
			PopupWindow mPopup = makePopupWindow(context);
			int[] xy = new int[2];
			v.getLocationOnScreen(xy);
			// Anchored at the bottom centre of the screen, with a y offset equal to minus the
			// screen height.
			mPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -height);
		}
	}

	/**
	 * Supplies province names to the province wheel. It reads provinceList live, so the count
	 * follows that list's current size.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {

		/**
		 * Constructor
		 */
		protected CountryAdapter(Context context) {
			// Each item is inflated from country_layout, and its text is written into the
			// country_name view.
			super(context, R.layout.country_layout, 0);
			setItemTextResource(R.id.country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);

			return view;
		}

		@Override
		public int getItemsCount() {
			return provinceList.size();

		}

		@Override
		protected CharSequence getItemText(int index) {

			// Indices past the current list size give empty text instead of throwing.
			if (index >= provinceList.size()) {

				return "";
			} else {
				return provinceList.get(index).name;
			}

		}

	}

}
