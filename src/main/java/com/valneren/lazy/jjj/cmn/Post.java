package com.valneren.lazy.jjj.cmn;

import android.text.Spanned;

import com.valneren.lazy.jjj.util.HTMLUtil;

import java.io.Serializable;
import java.util.List;

/**
 * A post as the WordPress JSON posts give it. Field names are the JSON keys.
 */
public class Post implements Serializable {
    private String id;
    private String url;
    private String title;
    private String content;
    private List<Category> categories;
    private List<Attachment> attachments;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The raw HTML of the post.
     */
    public String getContentString() {
        return content;
    }

    /**
     * The content as plain text, links kept as spans.
     */
    public Spanned getContent() {
        return HTMLUtil.parseHTMLTextWithLinks(content);
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }
}
