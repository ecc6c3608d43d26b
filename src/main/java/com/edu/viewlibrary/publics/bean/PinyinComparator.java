/*
 * Orders SchoolBean entries by their pinyin string, with a dedicated rule for the exact value "#".
 */
package com.edu.viewlibrary.publics.bean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SchoolBean> {
    // Entries whose pinyin is "#" are sorted after all others
    @Override
    public int compare(SchoolBean o1, SchoolBean o2) {
        if (o1.getPinyin().equals("#") && o2.getPinyin().equals("#")) {
            return 0;
        } else if (o2.getPinyin().equals("#")) {
            return -1;
        } else if (o1.getPinyin().equals("#")) {
            return 1;
        } else {
            // String.compareTo is case-sensitive and compares by code unit, so "B" sorts before
            // "a".
            return o1.getPinyin().compareTo(o2.getPinyin());
        }
    }
}
