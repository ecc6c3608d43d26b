/*
 * Fetches the current user's profile through UserInfoModel, picking the response bean type from
 * the app type. It saves the result with UserUtils and then reports it to the caller's OnResult. A
 * caller builds it with a listener and the object the request belongs to, then calls start; the
 * outcome arrives through the listener's Success or onErrorAndCode.
 */
package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.OkHttpCallback;
import com.edu.utilslibrary.Utils;
import com.edu.utilslibrary.publicmodel.UserInfoModel;
import com.edu.utilslibrary.publicsbean.userbean.ParentInfoBean;
import com.edu.utilslibrary.publicsbean.userbean.StudentInfoBean;
import com.edu.utilslibrary.publicsbean.userbean.TeacherInfoBean;
import com.edu.utilslibrary.userutils.UserUtils;

/*
 *<p>
 *开发公共接收个人信息接口
 *</p>
 */
public class ReceiveUserData {
    /**
     * May be null; every callback checks it before use, so a fetch without a listener still saves
     * the user data.
     */
    private OnResult onResult;
    private Object requestInstance;   //网络请求回来所属的对象

    public ReceiveUserData(OnResult onResult, Object requestInstance) {
        this.onResult = onResult;
        this.requestInstance = requestInstance;
    }

    /**
     * The three branches differ only in bean type: "1" parses StudentInfoBean, "2" ParentInfoBean
     * and "4" TeacherInfoBean.
     */
    public void start() {
        switch (Utils.getAppType()) {
            case "1": //学生
                UserInfoModel.getUserInfor(requestInstance, false, new OkHttpCallback<StudentInfoBean>(StudentInfoBean.class) {
                    @Override
                    public void onSuccess(StudentInfoBean userInforBean) {
                        // A reply with no bean or no object is turned into error code -1 through
                        // this callback's own onErrorAndCode, so the listener sees it like any
                        // other failure and nothing is saved.
                        if (userInforBean == null || userInforBean.getObject() == null) {
                            onErrorAndCode(-1, "用户数据获取失败！");
                            return;
                        }
                        // Saving happens before the listener is told, in this same order in every
                        // branch.
                        UserUtils.updateUserInfo(userInforBean);
                        if (onResult != null) {
                            onResult.Success(userInforBean);
                        }
                    }

                    @Override
                    public void onErrorAndCode(int code, String msg) {
                        // The base class handling runs first, then the same code and message are
                        // passed on unchanged.
                        super.onErrorAndCode(code, msg);
                        if (onResult != null) {
                            onResult.onErrorAndCode(code, msg);
                        }
                    }
                });
                break;
            case "2"://家长
                UserInfoModel.getUserInfor(requestInstance, false, new OkHttpCallback<ParentInfoBean>(ParentInfoBean.class) {
                    @Override
                    public void onSuccess(ParentInfoBean userInforBean) {
                        if (userInforBean == null || userInforBean.getObject() == null) {
                            onErrorAndCode(-1, "用户数据获取失败！");
                            return;
                        }
                        UserUtils.updateUserInfo(userInforBean);
                        if (onResult != null) {
                            onResult.Success(userInforBean);
                        }

                    }

                    @Override
                    public void onErrorAndCode(int code, String msg) {
                        super.onErrorAndCode(code, msg);
                        if (onResult != null) {
                            onResult.onErrorAndCode(code, msg);
                        }
                    }
                });
                break;
            case "4"://教师
                UserInfoModel.getUserInfor(requestInstance, false, new OkHttpCallback<TeacherInfoBean>(TeacherInfoBean.class) {
                    @Override
                    public void onSuccess(TeacherInfoBean userInforBean) {
                        if (userInforBean == null || userInforBean.getObject() == null) {
                            onErrorAndCode(-1, "用户数据获取失败！");
                            return;
                        }
                        UserUtils.updateUserInfo(userInforBean);
                        if (onResult != null) {
                            onResult.Success(userInforBean);
                        }

                    }

                    @Override
                    public void onErrorAndCode(int code, String msg) {
                        super.onErrorAndCode(code, msg);
                        if (onResult != null) {
                            onResult.onErrorAndCode(code, msg);
                        }
                    }

                });
                break;
            // Any other app type, "3" included, sends no request and never calls the listener, so
            // a caller waiting on it gets no answer.
            default:
                break;
        }
    }

    /**
     * 请求回调接口
     *
     * @param <T>
     */
    public interface OnResult<T> {
        /**
         * The onResult field is a raw OnResult, so T is not checked here; Success receives the
         * Student, Parent or Teacher bean that matches the app type.
         */
        void Success(T t);

        void onErrorAndCode(int code, String msg);
    }
}
