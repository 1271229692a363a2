/*
 * Holds the two refresh counts as strings, which showAppMsgTip parses into integers.
 */
package com.solrara.login.vo;

/**
 * 功能描述：记录首页刷新数据时返回的新数据量
 */
public class HomeRefreshQtyVo {

    public String specialNum;//资讯更新数量
    public String productNum;//单品更新数量

}
