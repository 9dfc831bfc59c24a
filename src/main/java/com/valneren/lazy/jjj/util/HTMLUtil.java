package com.valneren.lazy.jjj.util;

import android.text.Html;
import android.text.Spanned;

public class HTMLUtil {
    /**
     * Html.fromHtml is called without an image getter.
     */
    public static Spanned parseHTMLTextWithLinks(String html) {
        // trim() only strips characters up to U+0020, so non-breaking spaces and U+FFFC at the
        // ends must become plain spaces first to be removed.
        String htmlWithOutWhiteSpace = html.replace('\u00A0',' ');
        String htmlWithOutWhiteSpace2 = htmlWithOutWhiteSpace.replace('\uFFFC',' ');
        String clearedHtml = htmlWithOutWhiteSpace2.trim();

        return Html.fromHtml(clearedHtml);
    }
}
