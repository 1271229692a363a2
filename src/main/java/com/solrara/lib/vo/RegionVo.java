package com.solrara.lib.vo;

import java.util.List;

/**
 * @ClassName: RegionVo 
 */
public class RegionVo {

    public int id;//地区id
    public String name;//地区名字
    public int regioN_LEVEL;//地区等级
    public int parenT_ID;//父级ID
    /**
     * Nested regions form a tree; parenT_ID holds the parent's id.
     */
    public List<RegionVo> childrenList;//子地区

}
