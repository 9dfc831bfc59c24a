/*
 * Orders categories by id, highest first, because right's id is compared against left's.
 */
package com.valneren.lazy.jjj.util;

import java.util.Comparator;

public class CategoryIndexComparator implements Comparator<com.valneren.lazy.jjj.cmn.Category>{
    @Override
    public int compare(com.valneren.lazy.jjj.cmn.Category left, com.valneren.lazy.jjj.cmn.Category right){
        return right.getId().compareTo(left.getId());
    }
}
