/*
 * Declares a single callback, onJsFunctionCalled, that receives one string tag.
 */
package com.selnotia.smartparty.utils;

/** 
 * 类描述: WebView与js的交互接口
 */ 
public interface WebViewJavaScriptFunction {  
    void onJsFunctionCalled(String tag);  
}
