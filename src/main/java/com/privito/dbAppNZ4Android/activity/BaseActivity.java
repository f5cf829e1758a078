package com.privito.dbAppNZ4Android.activity;

/**
 * 应用页面的基类
 */
public class BaseActivity extends MyActivity {
}
