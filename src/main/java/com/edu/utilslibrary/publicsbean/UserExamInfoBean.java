package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.BaseBean;

/**
 * Answer of exam/user-getExamCountByFinishStatus. No caller reads anything beyond code and
 * message.
 */
public class UserExamInfoBean extends BaseBean {
}
