/*
 * A post's category as Gson fills it from JSON, known only by its id.
 */
package com.valneren.lazy.jjj.cmn;

import java.io.Serializable;

public class Category implements Serializable {
    private Integer id;

    public Integer getId() {
        return id;
    }
}
