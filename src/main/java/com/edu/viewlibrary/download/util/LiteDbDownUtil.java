/*
 * Lazily created singleton over a cascade LiteOrm database named edu_db, opened with the inherited
 * mContext. It inserts, updates, deletes and queries LiteOrmDownInfo records and updates
 * ItemM3U8Ts items. Lookups by id or url return the first matching row or null.
 */
package com.edu.viewlibrary.download.util;

import android.database.sqlite.SQLiteDatabase;

import com.edu.utilslibrary.BaseUtils;
import com.edu.viewlibrary.download.bean.ItemM3U8Ts;
import com.edu.viewlibrary.download.bean.LiteOrmDownInfo;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class LiteDbDownUtil extends BaseUtils {
    /**
     * volatile so that a thread checking outside the lock in getInstance sees a fully built
     * instance.
     */
    private static volatile LiteDbDownUtil db;
    private static final String dbName = "edu_db";
    /**
     * Opened when the singleton is built; LiteDbM3U8DownUtil opens its own LiteOrm on the same
     * database name.
     */
    private LiteOrm liteOrm=LiteOrm.newCascadeInstance(mContext,dbName);

    /**
     * The second null check inside the lock stops two racing threads from each building an
     * instance.
     */
    public static LiteDbDownUtil getInstance(){
        if(db==null){
            synchronized(LiteDbDownUtil.class){
                if(db==null){
                    db=new LiteDbDownUtil();
                }
            }
        }
        return db;
    }

    private SQLiteDatabase getReadableDatabase(){
        return liteOrm.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase(){
        return liteOrm.getWritableDatabase();
    }

    public List<LiteOrmDownInfo> queryDownAll(){
        return liteOrm.query(LiteOrmDownInfo.class);
    }

    public void save(LiteOrmDownInfo info){
        liteOrm.insert(info);
    }

    public void update(LiteOrmDownInfo info){
        liteOrm.update(info);
    }

    public void update(ItemM3U8Ts info){
        liteOrm.update(info);
    }

    public void update(List<ItemM3U8Ts> info){
        liteOrm.update(info);
    }

    public void deleteDowninfo(LiteOrmDownInfo info){
        liteOrm.delete(info);
    }

    /**
     * If several rows match, only the first row LiteOrm returns is used; no match gives null.
     */
    public LiteOrmDownInfo queryDownBy(long Id){
        QueryBuilder<LiteOrmDownInfo> qb =
                new QueryBuilder<LiteOrmDownInfo>(LiteOrmDownInfo.class).whereEquals("id", Id);
        ArrayList<LiteOrmDownInfo> rows = liteOrm.query(qb);
        if(rows.isEmpty()){
            return null;
        }else{
            return rows.get(0);
        }
    }

    /**
     * Same first-row-or-null rule, matched on the url column.
     */
    public LiteOrmDownInfo queryDownByUrl(String url){
        QueryBuilder<LiteOrmDownInfo> qb =
                new QueryBuilder<LiteOrmDownInfo>(LiteOrmDownInfo.class).whereEquals("url", url);
        ArrayList<LiteOrmDownInfo> rows = liteOrm.query(qb);
        if(rows.isEmpty()){
            return null;
        }else{
            return rows.get(0);
        }
    }
}
