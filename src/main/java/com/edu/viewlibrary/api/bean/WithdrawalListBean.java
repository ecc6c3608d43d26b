/*
 * Declares no fields, so parsing yields only what BaseBean holds.
 */
package com.edu.viewlibrary.api.bean;

import com.edu.utilslibrary.BaseBean;

public class WithdrawalListBean extends BaseBean {
}
