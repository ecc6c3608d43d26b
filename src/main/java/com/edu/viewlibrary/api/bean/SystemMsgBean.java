package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Read state of the system message kinds.
 */
public class SystemMsgBean extends BaseBean {

    private List<ObjectBean> object;

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {

        // 1 when the user has read the messages of this kind
        private int readFlag;

        public int getReadFlag() {
            return readFlag;
        }
    }
}
