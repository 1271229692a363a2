/*
 * Shows today's visitors as a line chart. onCreate inflates the layout and then calls initTop,
 * initView and initData in turn: initTop sets the title, initView finds the chart, and initData
 * styles the chart, adds a limit line and loads the points. The points come from setData, which
 * fills seven random values and fetches nothing. Axis labels, grids and the legend are hidden, so
 * the chart shows the smoothed curve, its points and one black limit line at the top of the range.
 */
package com.solrara.store.view;

import android.graphics.Color;
import android.os.Bundle;

import com.solrara.lib.BaseActivity;
import com.solrara.lib.interfaces.InitializaInterface;
import com.solrara.lib.widget.MyMarkerView;
import com.solrara.lib.widget.TopTitleBarView;
import com.solrara.store.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;

/******************************************
 * 类名称：ActTodayVistors
 * 类描述： 今日访客
 ******************************************/
public class ActTodayVistors extends BaseActivity implements InitializaInterface {
    private TopTitleBarView topView;
    private LineChart mChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_today_vistors_layout);
        // Order matters, because initData uses mChart, which only initView assigns; calling
        // initData first would throw a NullPointerException.
        initTop();
        initView();
        initData();
    }

    public void initTop() {
        topView = (TopTitleBarView) findViewById(R.id.top_bar);
        topView.setTitleTxt(getResources().getString(R.string.store_today_title));
    }

    @Override
    public void initView() {
        mChart = (LineChart) findViewById(R.id.chart1);
    }

    @Override
    public void initData() {
        //描述信息，在chart的右下角方向
        mChart.setDescription("");
        //空状态文字
        mChart.setNoDataTextDescription("You need to provide data for the chart.");
        //是否支持手势
        mChart.setTouchEnabled(true);
        //设置拖拽
        mChart.setDragEnabled(true);
        //设置缩放
        mChart.setScaleEnabled(false);
        //不强制设置成正比例缩放
        mChart.setPinchZoom(false);
        //设置边界的有色
        mChart.setBorderColor(Color.rgb(213, 216, 214));
        //设置标注
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        // Touch is enabled, so the marker can appear over a point that the user selects.
        mChart.setMarkerView(mv);
        // 页面中y轴对象
        YAxis yAxis = mChart.getAxisLeft();
        // 不显示标注
        yAxis.setDrawLabels(false);
        // 不绘制网格线
        yAxis.setDrawGridLines(false);
        // 不画左边框
        yAxis.setDrawAxisLine(false);

        // 正数滚动
        yAxis.setInverted(false);
        // 不绘制顶部的标注
        yAxis.setDrawTopYLabelEntry(false);
        // 从坐标轴开始不绘制0线
        yAxis.setDrawZeroLine(false);
        // y轴中右侧对象
        YAxis yAxis2 = mChart.getAxisRight();
        // 不显示标注
        yAxis2.setDrawLabels(false);
        // 不绘制网格
        yAxis2.setDrawGridLines(false);
        // 不绘制顶部的标注
        yAxis2.setDrawTopYLabelEntry(false);
        // 从坐标轴开始不绘制0线
        yAxis2.setDrawZeroLine(false);
        XAxis xAxis = mChart.getXAxis();
        //限制线绘制在数据之上
        xAxis.setDrawLimitLinesBehindData(false);
        //不绘制标注
        xAxis.setDrawLabels(false);
        //不绘制坐标轴
        xAxis.setDrawAxisLine(false);
        //是否避免第一个和最后一个坐标轴的裁剪（剪裁）
        xAxis.setAvoidFirstLastClipping(false);
        // 限制线
        LimitLine ll1 = new LimitLine(150f, "");
        // 限制线的颜色
        ll1.setLineColor(Color.BLACK);
        // The label text is empty, so this position only takes effect if a label is set later.
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        // 限制线的文字尺寸
        ll1.setTextSize(10f);

        // 先移除所有限制线
        yAxis.removeAllLimitLines();
        // 添加限制线
        yAxis.addLimitLine(ll1);
        // 设置坐标轴的最大范围
        yAxis.setAxisMaxValue(150f);
        // With the range running from -20 to 150, the limit line at 150 lies on the top edge.
        // setData's values fall between 3 and 104, which leaves space above the curve.
        yAxis.setAxisMinValue(-20f);
        // Data is loaded before animateX, so the two-second horizontal reveal plays over these
        // seven points.
        setData(7, 100);
        // 获取图例对象
        Legend l = mChart.getLegend();
        // 不显示
        l.setEnabled(false);
        // 动画时间间隔
        mChart.animateX(2000, Easing.EasingOption.EaseInOutQuart);
    }

    private void setData(int count, float range) {
        ArrayList<String> xVals = new ArrayList<String>();

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < count; i++) {
            // mult stays the same on every pass; with range 100, each value is a random number
            // from 0 up to 101, plus 3, so it falls between 3 and 104.
            float mult = range + 1;
            float val = (float) (Math.random() * mult) + 3;
            // Each Entry pairs a value with its x index, and the matching x label is just that
            // index as text, "0" to "6".
            yVals.add(new Entry(val, i));
            xVals.add(i + "");
        }
        LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
        //标注色彩
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        // 线颜色
        set1.setColor(Color.BLACK);
        // 线上点的颜色
        set1.setCircleColor(Color.BLUE);
        // 点的半径
        set1.setCircleRadius(3f);
        // 绘制点的空心圆
        set1.setDrawCircleHole(true);
        // 折线是直型还是弯曲
        set1.setDrawCubic(true);
        // 点文字尺寸
        set1.setValueTextSize(9f);
        // When a point is selected, only the vertical highlight line is drawn.
        set1.setDrawHorizontalHighlightIndicator(false);
        //点的空心圆的颜色
        set1.setCircleColorHole(Color.RED);
        //不绘制图表的值
        set1.setDrawValues(false);
        // create a data object with the datasets
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1);
        // xVals and yVals are built in the same loop, so each entry index has exactly one label.
        LineData data = new LineData(xVals, dataSets);
        // setData replaces any data the chart held before.
        mChart.setData(data);
    }
}
