/*
 * Holds one shared MyLgPro named "logic", handed out by getProInstance.
 */
package com.ixviVan;

//我的程序参数设置
public class MyLgPro extends lgPro {
    //配置 mSingPro ,保证单例使用， 多个请区分
    private final static MyLgPro mSingPro = new MyLgPro("logic");
    public MyLgPro(String usename) {
        super(usename);
    }
    public static MyLgPro getProInstance() {
        return mSingPro;
    }
}
