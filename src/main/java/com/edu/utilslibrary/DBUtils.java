/*
 * Lazily creates one cascade LiteOrm on edu_student.db and reuses it afterwards; BaseUtils.init
 * must run first.
 */
package com.edu.utilslibrary;

import com.litesuits.orm.LiteOrm;

public class DBUtils extends BaseUtils{
    private static LiteOrm liteOrm;
    private final static String dbName = "edu_student.db";

    public static LiteOrm getLiteOrm()
    {
        if (liteOrm==null)
            liteOrm = LiteOrm.newCascadeInstance(mContext,dbName);

        return liteOrm;
    }


}
