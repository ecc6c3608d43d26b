package com.edu.utilslibrary.publicsbean.userbean;

import com.edu.utilslibrary.BaseBean;

/**
 * Common abstract type for user-info responses. It adds nothing to BaseBean and cannot be
 * instantiated.
 */
public abstract class UserInfoBean extends BaseBean{//获取用户信息的
}
