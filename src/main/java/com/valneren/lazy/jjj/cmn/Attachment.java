package com.valneren.lazy.jjj.cmn;

import java.io.Serializable;
import java.util.Map;

/**
 * An attachment of a post, with its image sizes keyed by size name (full, medium, thumbnail...).
 */
public class Attachment implements Serializable {
    private Map<String, Image> images;

    /**
     * Returns the narrowest image at least as wide as the given width, else the widest one.
     */
    public Image giveMeBestAttachmentForWidth(int width) {
        Image best = null;
        for (Image image : images.values()) {
            if (best == null) {
                best = image;
            } else if (best.width < width) {
                if (image.width > best.width) best = image;
            } else if (image.width >= width && image.width < best.width) {
                best = image;
            }
        }
        return best;
    }

    public static class Image implements Serializable {
        private String url;
        private int width;

        public String getUrl() {
            return url;
        }
    }
}
