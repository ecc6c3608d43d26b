/*
 * Lazily created singleton over a cascade LiteOrm on the edu_db database, used for playlist
 * records and their segment items. DownUtils.parseIndex relies on queryItemDownByUrl to find
 * segments saved earlier and on save(ItemM3U8Ts) to store new ones. The other queries return the
 * first matching row or null.
 */
package com.edu.viewlibrary.download.util;

import android.database.sqlite.SQLiteDatabase;

import com.edu.utilslibrary.BaseUtils;
import com.edu.viewlibrary.download.bean.ItemM3U8Ts;
import com.edu.viewlibrary.download.bean.LiteM3U8DownInfo;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class LiteDbM3U8DownUtil extends BaseUtils {
    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile LiteDbM3U8DownUtil db;
    private static final String dbName = "edu_db";
    /**
     * A separate LiteOrm instance from LiteDbDownUtil's, pointed at the same database name.
     */
    private LiteOrm liteOrm=LiteOrm.newCascadeInstance(mContext, dbName);

    /**
     * The second null check inside the lock stops two racing threads from each building an
     * instance.
     */
    public static LiteDbM3U8DownUtil getInstance(){
        if(db==null){
            synchronized(LiteDbM3U8DownUtil.class){
                if(db==null){
                    db=new LiteDbM3U8DownUtil();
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

    public List<LiteM3U8DownInfo> queryDownAll(){
        return liteOrm.query(LiteM3U8DownInfo.class);
    }

    public void save(LiteM3U8DownInfo info){
        liteOrm.insert(info);
    }

    /**
     * Inserts a segment; DownUtils calls this for each segment not found by url.
     */
    public void save(ItemM3U8Ts info){
        liteOrm.insert(info);
    }

    public void update(ItemM3U8Ts info){
        liteOrm.update(info);
    }

    public void update(List<ItemM3U8Ts> itemM3U8Tses){
        liteOrm.update(itemM3U8Tses);
    }

    public void deleteDowninfo(ItemM3U8Ts info){
        liteOrm.delete(info);
    }

    public ItemM3U8Ts queryDownBy(long Id){
        QueryBuilder<ItemM3U8Ts> qb =
                new QueryBuilder<ItemM3U8Ts>(ItemM3U8Ts.class).whereEquals("id", Id);
        ArrayList<ItemM3U8Ts> rows = liteOrm.query(qb);
        if(rows.isEmpty()){
            return null;
        }else{
            return rows.get(0);
        }
    }

    public LiteM3U8DownInfo queryDownByUrl(String url){
        QueryBuilder<LiteM3U8DownInfo> qb =
                new QueryBuilder<LiteM3U8DownInfo>(LiteM3U8DownInfo.class).whereEquals("url", url);
        ArrayList<LiteM3U8DownInfo> rows = liteOrm.query(qb);
        if(rows.isEmpty()){
            return null;
        }else{
            return rows.get(0);
        }
    }

    /**
     * The url must match the stored value exactly, since this is an equality test on the url
     * column; the first match wins and no match gives null.
     */
    public ItemM3U8Ts queryItemDownByUrl(String url){
        QueryBuilder<ItemM3U8Ts> qb =
                new QueryBuilder<ItemM3U8Ts>(ItemM3U8Ts.class).whereEquals("url", url);
        ArrayList<ItemM3U8Ts> rows = liteOrm.query(qb);
        if(rows.isEmpty()){
            return null;
        }else{
            return rows.get(0);
        }
    }
}
