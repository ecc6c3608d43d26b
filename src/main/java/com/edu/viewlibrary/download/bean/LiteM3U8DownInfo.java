/*
 * Holds one playlist download: its url and base url, save path, header text, key url and key
 * bytes, byte and time totals, a progress bar, a listener and the list of segment items. The state
 * is kept as an int code and converted to and from DownState by getState and setState.
 * getM3U8ItemStatus walks the segments to work out the overall state and how many bytes are
 * already finished. deleteError resets every unfinished segment and deletes its file through
 * HttpDownM3Manager.
 */
package com.edu.viewlibrary.download.bean;

import com.edu.utilslibrary.XLog;
import com.edu.viewlibrary.download.DownState;
import com.edu.viewlibrary.download.HttpDownM3Manager;
import com.edu.viewlibrary.download.listener.HttpDownOnNextListener;
import com.edu.viewlibrary.widget.RoundProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LiteM3U8DownInfo {
    private String url;
    private String baseUrl;
    private String savePath;
    private String key;
    private String startStr;
    private String dkUrl;
    private byte[] dkCode;

    private long countLength;
    private long readLength;
    private long duration;
    private long studyDuration;//学习时长

    private long lastDownLength;//上一下载总长度
    private long pickLength;//提取下载长度

    private HttpDownOnNextListener listener;
    private RoundProgressBar progressBar;

    /**
     * Int code read by getState: 0 START, 1 DOWN, 2 PAUSE, 3 STOP, 4 ERROR, and 5 or any other
     * value FINISH.
     */
    private int stateInte;//下载状态

    public List<ItemM3U8Ts> getTsList() {
        return tsList;
    }

    public void setTsList(List<ItemM3U8Ts> tsList) {
        this.tsList = tsList;
    }

    /**
     * Starts empty so addTs works at once; setTsList may replace it with null, which
     * getM3U8ItemStatus reports as START and deleteError skips.
     */
    private List<ItemM3U8Ts> tsList=new ArrayList<>();

    public LiteM3U8DownInfo(String url){
        setUrl(url);
    }

    public LiteM3U8DownInfo(String url, HttpDownOnNextListener listener) {
        setUrl(url);
        setListener(listener);
    }

    public DownState getState() {
        DownState state;
        switch (getStateInte()) {
            case 0:
                state = DownState.START;
                break;
            case 1:
                state = DownState.DOWN;
                break;
            case 2:
                state = DownState.PAUSE;
                break;
            case 3:
                state = DownState.STOP;
                break;
            case 4:
                state = DownState.ERROR;
                break;
            case 5:
            default:
                state = DownState.FINISH;
                break;
        }
        return state;
    }

    public void setState(DownState state) {
        // Stores the enum's own code, so getState gives back the same state only when that code
        // matches a case in the switch above.
        this.setStateInte(state.getState());
    }

    public long getPickLength() {
        return pickLength;
    }

    public void setPickLength(long pickLength) {
        this.pickLength = pickLength;
    }

    public int getStateInte() {
        return stateInte;
    }

    public void setStateInte(int stateInte) {
        this.stateInte = stateInte;
    }

    public HttpDownOnNextListener getListener() {
        return listener;
    }

    public void setListener(HttpDownOnNextListener listener) {
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public long getLastDownLength() {
        return lastDownLength;
    }

    public void setLastDownLength(long lastDownLength){
        this.lastDownLength=lastDownLength;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStartStr() {
        return startStr;
    }

    public void setStartStr(String startStr) {
        this.startStr = startStr;
    }

    public void addTs(ItemM3U8Ts ts){
        tsList.add(ts);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDkUrl() {
        return dkUrl;
    }

    public void setDkUrl(String dkUrl) {
        this.dkUrl = dkUrl;
    }

    public byte[] getDkCode() {
        return dkCode;
    }

    public void setDkCode(byte[] dkCode) {
        this.dkCode = dkCode;
    }

    public RoundProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(RoundProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public long getStudyDuration() {
        return studyDuration;
    }

    public void setStudyDuration(long studyDuration) {
        this.studyDuration = studyDuration;
    }

    @Override
    public boolean equals(Object o) {
        // Records are equal when their urls are equal; any other object, null included, falls
        // through to Object.equals and gives false.
        if(o instanceof LiteM3U8DownInfo){
            LiteM3U8DownInfo items=(LiteM3U8DownInfo)o;
            return items.getUrl().equals(getUrl());
        }else {
            return super.equals(o);
        }
    }

    /**
     * 判断下载状态
     */
    public void getM3U8ItemStatus(){
        // first stays true until a DOWN segment is seen or the state has settled on PAUSE; after
        // that only finished lengths are still summed.
        boolean first=true;
        long lastDownLength=0;
        if(getTsList()==null){
            setState(DownState.START);
            return;
        }
        DownState lastState=null;
        DownState tempState=DownState.START;
        for(ItemM3U8Ts info:getTsList()){
            if (info.getState() == DownState.FINISH) {
                lastDownLength+=info.getCountLength();
                tempState= DownState.FINISH;
            }

            // Segments in states other than DOWN, START and FINISH leave tempState as it was.
            // Example: FINISH, FINISH, START gives FINISH, then FINISH, then START after FINISH,
            // which becomes PAUSE; all FINISH stays FINISH; a DOWN seen while first is true makes
            // the result DOWN.
            if(first){
                if (info.getState() == DownState.DOWN) {
                    lastState= DownState.DOWN;
                    first=false;
                    continue;
                }
                if (info.getState() == DownState.START) {
                    tempState= DownState.START;
                }
                // A switch between START and FINISH in either order means only part of the
                // playlist is done, so it is reported as PAUSE.
                if (tempState == DownState.START && lastState == DownState.FINISH) {
                    tempState= DownState.PAUSE;
                }
                if (tempState == DownState.FINISH && lastState == DownState.START) {
                    tempState= DownState.PAUSE;
                }
                // Once the previous step produced PAUSE, PAUSE is kept and the walk stops judging
                // states.
                if (lastState == DownState.PAUSE) {
                    tempState= DownState.PAUSE;
                    first=false;
                }
                lastState= tempState;
            }
        }
        XLog.e("Tag4","----"+lastState);
        setLastDownLength(lastDownLength);
        // An empty list leaves lastState null, so the result is START with zero bytes finished.
        setState(lastState==null?DownState.START:lastState);
    }
    /**
     * 删除下载中的错误数据，包括文件
     * */
    public void deleteError(){
        if(getTsList()!=null){
            for(ItemM3U8Ts info:getTsList()){
                // Only the in-memory items are reset; this method writes nothing to the database.
                if (info.getState() != DownState.FINISH) {
                    info.setState(DownState.START);
                    info.setReadLength(0);
                    HttpDownM3Manager.getInstance().deleteDirWihtFile(new File(info.getSavePath()));
                }
            }
        }
    }

}
