/*
 * Callback interface whose single method receives a string tag.
 */
package com.edu.viewlibrary.webx5;

public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);

}
