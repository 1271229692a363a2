/*
 * Shows a three-level chooser of province, city and county NumberPickers, filled from the RegionVo
 * tree that AddressManager supplies, where each RegionVo's childrenList holds the next level.
 * onFinishInflate fills each picker from the first entry of the level above. The endSelect
 * listeners keep that chain consistent: a province change reloads cities and counties from the new
 * province's first city, and a city change reloads counties. The temp index fields hold the last
 * id each listener accepted, so reloads happen only when the id changes. setRegion selects by
 * names, and getCityName joins the current selection back into one string.
 */
package com.solrara.lib.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.solrara.lib.R;
import com.solrara.lib.manager.AddressManager;
import com.solrara.lib.vo.RegionVo;
import com.solrara.lib.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class CityPicker extends LinearLayout {

    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker countyPicker;

    /**
     * Starts at -1 so that the first endSelect counts as a change, even for id 0; the city and
     * county fields below work the same way.
     */
    private int tempProvinceIndex = -1;
    private int tempCityIndex = -1;
    private int tempCountyIndex = -1;

    /**
     * Fetched once when the view is constructed; every picker index is used as a position in this
     * list or in a childrenList under it.
     */
    private List<RegionVo> provinceList = AddressManager.getInstance().getProvinceList();

    public CityPicker(Context context) {
        super(context);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflates into this layout, so the three pickers exist only after this call; the layout
        // must contain the province, city and couny ids.
        LayoutInflater.from(getContext()).inflate(R.layout.view_city_picker, this);

        provincePicker = (NumberPicker) findViewById(R.id.province);
        cityPicker = (NumberPicker) findViewById(R.id.city);
        countyPicker = (NumberPicker) findViewById(R.id.couny);

        // Order matters: the province selection must be set before it is read to choose the city
        // data, and the city selection before the county data.
        provincePicker.setData(getProvince(provinceList));
        provincePicker.setDefault(0);

        RegionVo provinceVo = provinceList.get(provincePicker.getSelected());

        cityPicker.setData(getCity(provinceVo));
        cityPicker.setDefault(0);

        // Requires the selected province to have at least one city, because get throws on an empty
        // childrenList.
        RegionVo cityVo = provinceVo.childrenList.get(cityPicker.getSelected());

        countyPicker.setData(getCounty(cityVo));
        countyPicker.setDefault(0);


        // Listeners are attached only after all three pickers hold data, because each listener
        // reads the other pickers' selected text.
        provincePicker.setOnSelectListener(mOnProvinceSelectListener);
        cityPicker.setOnSelectListener(mOnCitySelectListener);
        countyPicker.setOnSelectListener(mOnCountySelectListener);
    }

    /**
     * Matching uses exact names and stops at the first level with no match. If the city is not
     * found, the city and county pickers keep their previous data even though the province picker
     * has moved. If only the county is not found, the city's first county is selected.
     */
    public void setRegion(String provinceName,String cityName,String countyName){
        int provinceIndex = -1;
        int cityIndex = -1;
        for (int i = 0;i < provinceList.size();i++){
            RegionVo vo = provinceList.get(i);
            if(vo.name.equals(provinceName)){
                provinceIndex = i;
                provincePicker.setDefault(i);
                break;
            }
        }

        // With no province match nothing below runs, so all three pickers keep their current data
        // and selection.
        if(provinceIndex >= 0) {
            RegionVo provinceVo = provinceList.get(provinceIndex);
            List<RegionVo> cityListTemp = provinceVo.childrenList;

            for (int i = 0; i < cityListTemp.size(); i++) {
                RegionVo vo = cityListTemp.get(i);
                if (vo.name.equals(cityName)) {
                    cityIndex = i;
                    cityPicker.setData(getCity(provinceVo));
                    cityPicker.setDefault(i);
                    break;
                }
            }

            // Example: names matching province 2 and its city 1, but no county, leave the pickers
            // at 2, 1 and 0.
            if(cityIndex >= 0) {
                RegionVo cityVo = provinceVo.childrenList.get(cityIndex);
                // The found city's counties are shown even when the county is not among them.
                countyPicker.setData(getCounty(cityVo));
                countyPicker.setDefault(0);
                List<RegionVo> countyListTemp = cityVo.childrenList;
                for (int i = 0; i < countyListTemp.size(); i++) {
                    RegionVo vo = countyListTemp.get(i);
                    if (vo.name.equals(countyName)) {
                        countyPicker.setData(getCounty(cityVo));
                        countyPicker.setDefault(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 选中省份的监听
     */
    private NumberPicker.OnSelectListener mOnProvinceSelectListener = new NumberPicker.OnSelectListener() {

        // Runs when the province picker settles on id; a changed id resets the city picker to the
        // new province's cities and the county picker to that province's first city's counties.
        @Override
        public void endSelect(int id, String text) {
            // Returning here, or at the two checks below, leaves tempProvinceIndex unchanged, so
            // the same id counts as a change next time.
            if (text.equals("") || text == null)
                return;
            if (tempProvinceIndex != id) {
                String selectCity = cityPicker.getSelectedText();
                if (selectCity == null || selectCity.equals(""))
                    return;
                String selectCounty = countyPicker.getSelectedText();
                if (selectCounty == null || selectCounty.equals(""))
                    return;
                //城市数组
                cityPicker.setData(getCity(provinceList.get(id)));
                // The city picker restarts at 0, so the county list is built from the new
                // province's first city, which must exist.
                cityPicker.setDefault(0);
                //区县数组
                countyPicker.setData(getCounty(provinceList.get(id).childrenList.get(0)));
                countyPicker.setDefault(0);
                int listSize = provincePicker.getListSize();

                if (id > listSize) {
                    provincePicker.setDefault(listSize - 1);
                }
            }
            tempProvinceIndex = id;
        }


        // Positions passed while the wheel is still moving are ignored; only endSelect reacts, and
        // the same holds for the other two listeners.
        @Override
        public void selecting(int id, String text) {
        }
    };



    /**
     * 选中城市监听
     */
    private NumberPicker.OnSelectListener mOnCitySelectListener = new NumberPicker.OnSelectListener() {


        // Runs when the city picker settles; a changed id reloads the counties for that city
        // within the province currently selected in the province picker, not the one in
        // tempProvinceIndex.
        @Override
        public void endSelect(int id, String text) {
            if (text.equals("") || text == null)
                return;
            if (tempCityIndex != id) {
                String selectProvince = provincePicker.getSelectedText();
                if (selectProvince == null || selectProvince.equals(""))
                    return;
                String selectCounty = countyPicker.getSelectedText();
                if (selectCounty == null || selectCounty.equals(""))
                    return;
                RegionVo provinceVo = provinceList.get(provincePicker.getSelected());
                // Falls back to the province's first city when id lies outside its city list; for
                // example, with 3 cities an id of 5 loads the counties of city 0.
                RegionVo cityVo = provinceVo.childrenList.get(0);
                if (id >= 0 && id < provinceVo.childrenList.size()) {
                    cityVo = provinceVo.childrenList.get(id);
                }
                countyPicker.setData(getCounty(cityVo));
                countyPicker.setDefault(0);
                int listSize = cityPicker.getListSize();
                if (id > listSize) {
                    cityPicker.setDefault(listSize - 1);
                }
            }
            tempCityIndex = id;
        }

        @Override
        public void selecting(int id, String text) {
        }
    };


    /**
     * 选中区县监听
     */
    private NumberPicker.OnSelectListener mOnCountySelectListener = new NumberPicker.OnSelectListener() {


        // Runs when the county picker settles; it changes no other picker and only moves an id
        // greater than the list size back to the last entry.
        @Override
        public void endSelect(int id, String text) {
            if (text.equals("") || text == null)
                return;
            if (tempCountyIndex != id) {
                String selectProvince = provincePicker.getSelectedText();
                if (selectProvince == null || selectProvince.equals(""))
                    return;
                String selectCity = cityPicker.getSelectedText();
                if (selectCity == null || selectCity.equals(""))
                    return;
                int listSize = countyPicker.getListSize();
                if (id > listSize) {
                    countyPicker.setDefault(listSize - 1);

                }
            }

            tempCountyIndex = id;
        }

        @Override
        public void selecting(int id, String text) {

        }
    };

    /**
     * 返回省份
     */
    private List<String> getProvince(List<RegionVo> province) {
        // Names keep the source list order, so picker index i is RegionVo index i. The same holds
        // in getCity and getCounty.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < province.size(); i++) {
            list.add(province.get(i).name);
        }
        return list;
    }


    /**
     * 返回城市
     */
    private List<String> getCity(RegionVo province) {
        List<RegionVo> city = province.childrenList;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < city.size(); i++) {
            list.add(city.get(i).name);
        }
        return list;
    }

    /**
     * 返回区县
     */
    private List<String> getCounty(RegionVo city) {
        List<RegionVo> county = city.childrenList;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < county.size(); i++) {
            list.add(county.get(i).name);
        }
        return list;
    }

    /**
     * Uses each picker's selection as an index into the list chosen by the level above; selections
     * 2, 1 and 0 give province 2, its city 1 and that city's county 0, joined as
     * province-city-county. An index outside its list throws from get.
     */
    public String getCityName() {
        String province = provinceList.get(provincePicker.getSelected()).name;
        String city = provinceList.get(provincePicker.getSelected()).childrenList.get(cityPicker.getSelected()).name;
        String county = provinceList.get(provincePicker.getSelected()).childrenList.get(cityPicker.getSelected()).childrenList.get(countyPicker.getSelected()).name;
        return province+"-"+city + "-" + county;
    }
}
