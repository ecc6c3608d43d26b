/*
 * Gives a sort order for FriendBean items keyed on the string from getPinyin(); every key must be
 * non-null, since each branch calls equals or compareTo on it.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.viewlibrary.publics.friends.bean.FriendBean;

import java.util.Comparator;

public class PinyinFriendComparator implements Comparator<FriendBean> {

    @Override
    public int compare(FriendBean o1, FriendBean o2) {
        // "#" entries are sorted last and are equal to each other
        if (o1.getPinyin().equals("#") && o2.getPinyin().equals("#")) {
            return 0;
        } else if (o2.getPinyin().equals("#")) {
            // Only o2 is "#", so o1 goes first.
            return -1;
        } else  if(o1.getPinyin().equals("#")){
            return 1;
        }else{
            // Case-sensitive code-unit order, so "Zhang" sorts before "li".
            return o1.getPinyin().compareTo(o2.getPinyin());
        }
    }

}
