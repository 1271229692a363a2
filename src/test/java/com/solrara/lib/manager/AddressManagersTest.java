/*
 * Plain JUnit tests of two singletons. PhpAddressManager picks a base URL from the m= module of a
 * query, and AddressManager builds a three-level region tree from a flat RegionVo list using level
 * and parent id.
 */
package com.solrara.lib.manager;

import static org.junit.Assert.assertEquals;

import com.solrara.lib.BaseConfig;
import com.solrara.lib.vo.RegionVo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The server address mapping and the region tree. */
public class AddressManagersTest {

  @Test
  public void phpBaseUrlFollowsTheModuleMapping() {
    PhpAddressManager manager = PhpAddressManager.getInstance();
    // The mapping is singleton state shared by the whole process, so finally resets it to an empty
    // map for later tests.
    try {
      manager.setPhpAddressMapping("{\"User\":\"http://127.0.0.1:1/user?\"}");
      // Only a query whose module, here User, is in the mapping and that has an a= part gets the
      // mapped URL. An unmapped module, a query with no a= part and an empty module all fall back
      // to BASE_URL.
      assertEquals("http://127.0.0.1:1/user?", manager.getPhpBaseUrl("m=User&a=login"));
      assertEquals(BaseConfig.BASE_URL, manager.getPhpBaseUrl("m=Order&a=RegionFilter"));
      assertEquals(BaseConfig.BASE_URL, manager.getPhpBaseUrl("m=User"));
      assertEquals(BaseConfig.BASE_URL, manager.getPhpBaseUrl("m=&a=login"));
    } finally {
      manager.setPhpAddressMapping("{}");
    }
  }

  private static RegionVo region(int id, int level, int parent) {
    RegionVo vo = new RegionVo();
    vo.id = id;
    vo.name = "r" + id;
    vo.regioN_LEVEL = level;
    vo.parenT_ID = parent;
    return vo;
  }

  private static List<String> names(List<RegionVo> regions) {
    List<String> names = new ArrayList<>();
    for (RegionVo vo : regions) {
      names.add(vo.name);
    }
    return names;
  }

  @Test
  public void initAddressDataBuildsTheTreeByLevelAndParent() {
    // Level 2 regions are roots, level 3 are their cities and level 4 are those cities' districts.
    // Region 13 names parent 99, which is absent, and region 5 has level 5, so neither appears in
    // the tree.
    List<RegionVo> regions = Arrays.asList(region(1, 2, 0), region(11, 3, 1), region(12, 3, 1),
        region(13, 3, 99), region(111, 4, 11), region(121, 4, 12), region(112, 4, 11), region(5, 5, 1));
    AddressManager.getInstance().initAddressData(regions);
    // Loading the same list twice and then null must leave exactly one copy of the tree, with no
    // duplicated children and nothing cleared.
    AddressManager.getInstance().initAddressData(regions);
    AddressManager.getInstance().initAddressData(null);

    List<RegionVo> provinces = AddressManager.addressData.childrenList;
    assertEquals(Arrays.asList("r1"), names(provinces));
    List<RegionVo> cities = provinces.get(0).childrenList;
    assertEquals(Arrays.asList("r11", "r12"), names(cities));
    // Children keep their input order, so 111 comes before 112 under 11.
    assertEquals(Arrays.asList("r111", "r112"), names(cities.get(0).childrenList));
    assertEquals(Arrays.asList("r121"), names(cities.get(1).childrenList));
  }
}
