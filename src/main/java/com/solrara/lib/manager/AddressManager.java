/*
 * Builds and holds a three-level region tree: level 2 entries become top-level regions, level 3
 * entries are hung under them, and level 4 entries are hung under those. saveAddressData fetches
 * the flat list over HTTP once, shows a loading dialog until the callback, and parseAddressConfig
 * fills the instance lists before linking children with addCity and then addArea. initAddressData
 * builds the same shape from a caller-supplied list into the static addressData root instead. The
 * instance lists are shared through getters and are read by reference.
 */
package com.solrara.lib.manager;

import android.content.Context;

import com.solrara.lib.BaseHttpClient;
import com.solrara.lib.R;
import com.solrara.lib.dialog.LoadingDialog;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.solrara.lib.vo.RegionVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddressManager {
    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static AddressManager addressManager = new AddressManager();

    /**
     * Static root whose childrenList is replaced by initAddressData; it is separate from the
     * instance lists filled by saveAddressData.
     */
    public static RegionVo addressData = new RegionVo();

    private List addressConfigList = new ArrayList();
    private List<RegionVo> provinceList = new ArrayList<RegionVo>(); // 一级地址
    private List<RegionVo> cityList = new ArrayList<RegionVo>(); // 二级地址
    private List<RegionVo> areaList = new ArrayList<RegionVo>(); // 三级地址

    private LoadingDialog pDialog;

    private AddressManager() {
    }

    public static AddressManager getInstance() {
        return addressManager;
    }

    /*
     * 保存地址信息
     */
    public void saveAddressData(Context context) {
        // The fetch runs only while provinceList is empty. A failed request leaves it empty, so
        // the next call retries.
        if (provinceList.size() > 0) {
            return;
        }
        // The dialog is kept in a field so that either callback can dismiss it; each new fetch
        // replaces it.
        pDialog = new LoadingDialog(context, context.getString(R.string.loading));
        pDialog.show();
        // The city and area lists can hold entries even when provinceList is empty, for example
        // after a response with no level-2 items. Clearing them keeps a new parse from appending
        // duplicates.
        provinceList.clear();
        cityList.clear();
        areaList.clear();

        // 获得地址信息
        BaseHttpClient.getAddress(context, new OnJsonResultListener<List<RegionVo>>() {

            @Override
            public void onSuccess(List<RegionVo> vo, JSONObject response) {
                // The tree is fully linked before the dialog closes.
                parseAddressConfig(vo);
                pDialog.dismiss();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                pDialog.dismiss();
            }
        });
    }

    /*
     * 初始化地址信息
     */
    public void initAddressData(List<RegionVo> regionVos) {
        // A null list leaves addressData untouched. Entries with levels other than 2, 3 or 4 are
        // ignored.
        if (regionVos != null) {
            List<RegionVo> provincesList = new ArrayList<RegionVo>();
            for (RegionVo regionVo : regionVos) {
                if (regionVo.regioN_LEVEL == 2) {
                    provincesList.add(regionVo);
                }
            }
            List<RegionVo> cityList = new ArrayList<RegionVo>();
            for (RegionVo regionVo : regionVos) {
                if (regionVo.regioN_LEVEL == 3) {
                    cityList.add(regionVo);
                }
            }
            List<RegionVo> ccityList = new ArrayList<RegionVo>();
            for (RegionVo regionVo : regionVos) {
                if (regionVo.regioN_LEVEL == 4) {
                    ccityList.add(regionVo);
                }
            }
            // Each city gets a new child list, replacing any it had. A city whose id no area names
            // as its parent ends up with an empty list.
            for (RegionVo cityRegion : cityList) {
                List<RegionVo> ccityListVo = new ArrayList<RegionVo>();
                for (RegionVo ccityRegion : ccityList) {
                    if (ccityRegion.parenT_ID == cityRegion.id)
                        ccityListVo.add(ccityRegion);
                }
                cityRegion.childrenList = ccityListVo;
            }

            // Cities whose parenT_ID matches no province are left out of the tree that addressData
            // exposes.
            for (RegionVo provincesVo : provincesList) {
                List<RegionVo> cityListVo = new ArrayList<RegionVo>();
                for (RegionVo cityVo : cityList) {
                    if (cityVo.parenT_ID == provincesVo.id)
                        cityListVo.add(cityVo);
                }
                provincesVo.childrenList = cityListVo;
            }
            addressData.childrenList = provincesList;
        }
    }

    /**
     * 解析address
     */
    private void parseAddressConfig(List<RegionVo> regionVos) {

        // Level 2 and 3 entries get fresh empty child lists so that addCity and addArea can append
        // to them. Level 4 entries keep whatever childrenList they already had.
        for (int i = 0; i < regionVos.size(); i++) {
            RegionVo tempVo = regionVos.get(i);

            if (tempVo.regioN_LEVEL == 2) {// 一级地址
                tempVo.childrenList = new ArrayList<RegionVo>();
                provinceList.add(tempVo);
            } else if (tempVo.regioN_LEVEL == 3) { // 二级地址
                tempVo.childrenList = new ArrayList<RegionVo>();
                cityList.add(tempVo);
            } else if (tempVo.regioN_LEVEL == 4) {// 三级地址
                areaList.add(tempVo);
            }
        }
        // 加入城市数据
        addCity();
        // 加入地区数据
        addArea();
    }

    /**
     * 加入城市数据
     */
    private void addCity() {
        for (int i = 0; i < cityList.size(); i++) {
            RegionVo tempCityVo = cityList.get(i);
            for (int j = 0; j < provinceList.size(); j++) {
                RegionVo tempProvinceVo = provinceList.get(j);

                if (tempCityVo != null && tempProvinceVo != null) {
                    // The break attaches a city to the first province with a matching id only.
                    // Example: a city with parenT_ID 5 goes under the earliest province whose id
                    // is 5.
                    if (tempCityVo.parenT_ID == tempProvinceVo.id) {
                        tempProvinceVo.childrenList.add(tempCityVo);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the live field, so callers see later parses and can change the list.
     */
    public List<RegionVo> getProvinceList() {
        return provinceList;
    }

    public List<RegionVo> getCityList() {
        return cityList;
    }

    public List<RegionVo> getAreaList() {
        return areaList;
    }

    /**
     * 加入地区数据
     */
    private void addArea() {
        for (int i = 0; i < areaList.size(); i++) {
            RegionVo tempAreaVo = areaList.get(i);

            // A city not linked to any province in addCity is never reached here, so its areas are
            // dropped. There is no break, so an area is added to every reachable city whose id
            // matches its parenT_ID.
            for (int j = 0; j < provinceList.size(); j++) {
                RegionVo tempProvinceVo = provinceList.get(j);

                for (int n = 0; n < tempProvinceVo.childrenList.size(); n++) {
                    RegionVo tempCityVo = tempProvinceVo.childrenList.get(n);

                    if (tempCityVo != null && tempAreaVo != null) {
                        if (tempAreaVo.parenT_ID == tempCityVo.id) {
                            tempCityVo.childrenList.add(tempAreaVo);
                        }
                    }
                }
            }
        }
    }
}
