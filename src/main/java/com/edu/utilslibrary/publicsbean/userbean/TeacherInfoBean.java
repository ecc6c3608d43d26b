package com.edu.utilslibrary.publicsbean.userbean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of teacher/info: the signed-in teacher (teacher app type only).
 */
public class TeacherInfoBean extends UserInfoBean {
    @SerializedName("object")
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    /**
     * The teacher: the shared user fields plus the teacher's own.
     */
    public static class ObjectBean extends UserInfoBean.ObjectBean {
        @SerializedName("birthday")
        private String birthday;

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
    }
}
