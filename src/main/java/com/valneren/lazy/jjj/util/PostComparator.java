/*
 * Compares posts by title and treats a trailing space and number as a chapter number. Titles that
 * share a base after trimming sort by that number numerically, so "Tale 2" comes before "Tale 10".
 * Titles without that form, or with different bases, fall back to plain string order.
 */
package com.valneren.lazy.jjj.util;

import com.valneren.lazy.jjj.cmn.Post;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class PostComparator implements Comparator<Post> {
    @Override
    public int compare(Post post, Post t1) {
        Pattern p = Pattern.compile("(.+)\\s(\\d+)");
        Matcher matcher1 = p.matcher(post.getTitle());
        Matcher matcher2 = p.matcher(t1.getTitle());

        if(!matcher1.find() || !matcher2.find()) {
            return post.getTitle().compareTo(t1.getTitle());
        }

        String baseTitle1 = matcher1.group(1);
        String chapterNumber1 = matcher1.group(2);

        String baseTitle2 = matcher2.group(1);
        String chapterNumber2 = matcher2.group(2);


        if (baseTitle1.trim().equals(baseTitle2.trim())) {
            return Integer.parseInt(chapterNumber1) - Integer.parseInt(chapterNumber2);
        } else {
            return post.getTitle().compareTo(t1.getTitle());
        }
    }
}
