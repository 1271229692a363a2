/*
 * Declares the title-bar setup and click-binding hooks that an implementing screen provides.
 */
package com.solrara.login.interfaces;

public interface IInt {

    /*
    *  标题栏事件接口
    * */
    public void initTopBar();

    /*
    * 绑定点击事件
    * */
    public void init();

}
