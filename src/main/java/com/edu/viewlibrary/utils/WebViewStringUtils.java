/*
 * Builds HTML strings and loads them into a WebView. One page shows a list of images; clicking an
 * image sends its index and all image URLs as JSON to a Java bridge registered as "androidImage".
 * Another wraps a rich-text fragment in a page with fixed styles. A null or empty input hides the
 * WebView instead of loading it. Also includes a char-by-char string reverse.
 */
package com.edu.viewlibrary.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.dlrj.xlog.XLog;
import com.edu.utilslibrary.BaseUtils;

import java.util.List;

public class WebViewStringUtils extends BaseUtils {
    /**
     * 只支持图片的Html 加载至WebView
     */
    public static void setImageTagFromStrListToWebView(WebView webView,
                                                       List<String> pictureList) {
        // A null or empty list, or a null WebView, takes the else branch and hides the view when
        // it exists.
        if (webView != null && pictureList != null && pictureList.size() > 0) {
            webView.getSettings().setJavaScriptEnabled(true);
            // JavaScript and the bridge are set up before the page loads, because the page's
            // script calls window.androidImage.openPhotoViewer. The bridge uses the inherited
            // mContext.
            webView.addJavascriptInterface(new ImageJavaScriptBridge(mContext, webView), "androidImage");
            StringBuilder contextTag = new StringBuilder();
            // All sides of the container get 10px padding except the bottom, which gets 0.
            int paddingTop = 10, paddingRight = 10, paddingLeft = 10, paddingBottom = 0;
            contextTag.append("<html> <div id=\"imgDiv\"");
            contextTag.append(" style= \"padding-left:").append(paddingLeft).append("px ;padding-right:").append(paddingRight)
                    .append("px ;padding-top:").append(paddingTop).append("px ;padding-bottom:").append(paddingBottom).append("px ; background:white\"");
            contextTag.append(";> ");
            for (int i = 0; i < pictureList.size(); i++) {
                String imageUrl = pictureList.get(i);
                // 转义地址，防止其中的引号破坏属性并注入脚本
                contextTag.append("<img onclick=\"getUrlArr(").append(i).append(")\" style=\"display: block;width: 100%;padding-top: 10px\" ").append("src=\"").append(imageUrl == null ? null : TextUtils.htmlEncode(imageUrl)).append("\"/>\n");
            }
            // On a click, the script gathers the src of every IMG child of imgDiv and sends a JSON
            // string such as {"index":1,"url":["a","b"]} to the bridge.
            contextTag.append("<script type=\"text/javascript\">\n" +
                    "function getUrlArr(index) {\n" +
                    "\tvar elementList =  document.getElementById(\"imgDiv\").childNodes;\n" +
                    "\tvar urlArr = new Array();\n" +
                    "\tfor ( var element in elementList) {\n" +
                    "\t\tif(elementList[element].tagName == 'IMG'){\n" +
                    "\t\t\turlArr.push(elementList[element].getAttribute(\"src\"))\n" +
                    "\t\t}\n" +
                    "\t}\n" +
                    "\tvar elObj = {index:index,url:urlArr};\n" +
                    "\twindow.androidImage.openPhotoViewer(JSON.stringify(elObj))\n" +
                    "}\n" +
                    "</script>\n");
            contextTag.append("</html>");
            XLog.i("pictureListView", contextTag);
            if (webView != null) {
                // A null base URL loads the page with no origin for resolving relative URLs.
                webView.loadDataWithBaseURL(null, contextTag.toString(), "text/html", "utf-8", null);
            }
        } else {
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }
    }

    public static void loadRichTextForWebView(String contexts,
                                              WebView contextView) {
        // Empty or null content hides the view and loads nothing.
        if (TextUtils.isEmpty(contexts)) {
            if (contextView != null) {
                contextView.setVisibility(View.GONE);
            }
            return;
        }

        final String HTML_begin = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">"
                + "<html><head>"
                + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=\">"
                + "<style type=\"text/css\">";

        final String HTML_head = "</style>" + "</head>" + "<body>";

        final String HTML_end = "</body></html>";
        // The log holds only the body part and leaves out the stylesheet in HTML_begin.
        XLog.i("WebViewStringUtils", HTML_head + contexts + HTML_end);
        if (contextView != null) {
            contextView.setVisibility(View.VISIBLE);
            // The inserted styles make long text wrap, add 10px of side padding and stretch images
            // to full width.
            String body = HTML_begin
                    + "body{word-wrap:break-word;font-family:Arial;padding:0px 10px 0px 10px;} img{display: block;width: 100%;}"
                    + HTML_head + contexts + HTML_end;
            contextView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
        }
    }


    /**
     * Appends the chars from last to first, one UTF-16 unit at a time.
     */
    public static String reverseString(@NonNull String str) {
        int length = str.length();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = length - 1; i >= 0; i--) {
            stringBuffer.append(String.valueOf(str.charAt(i)));
        }
        return stringBuffer.toString();
    }

}
