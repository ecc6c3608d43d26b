/*
 * Holds one page of messages. object carries the entries in content, and last marks the final
 * page. Each entry has an id, title, text, date and read state, plus infoType and infoId, which
 * name the question the message refers to.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * A page of system messages under the key content.
 */
public class MessageNotifyBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private List<ContentBean> content;
        /**
         * A boolean, so a missing flag reads as false, meaning more pages to come.
         */
        private boolean last;

        public List<ContentBean> getContent() {
            return content;
        }

        public boolean isLast() {
            return last;
        }

        public static class ContentBean {

            /**
             * A boxed Long, so a missing id reads as null, and unboxing it into a long throws
             * NullPointerException.
             */
            private Long id;
            private String title;
            private String content;
            private String updateDate;
            private boolean readFlag;
            private String infoType; // "1" education question, "2" career question
            private String infoId; // id of the question the message is about

            public Long getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public boolean isReadFlag() {
                return readFlag;
            }

            /**
             * The only setter in this type, so marking a message read changes this entry in place.
             */
            public void setReadFlag(boolean readFlag) {
                this.readFlag = readFlag;
            }

            public String getInfoType() {
                return infoType;
            }

            public String getInfoId() {
                return infoId;
            }
        }
    }
}
