package com.edu.utilslibrary.publicsbean;

import com.edu.utilslibrary.BaseBean;

/**
 * Answer of balancePay/unifiedorder. Only the code is read: 0 means the order was paid from the
 * wallet balance.
 */
public class BelancePayResultResponse extends BaseBean {
}
