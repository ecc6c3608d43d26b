/*
 * Holds wallet entries under object, each with a billing name and a pay time kept as text.
 */
package com.edu.viewlibrary.publics.bean;

import com.edu.utilslibrary.BaseBean;

import java.util.List;

/**
 * Wallet entries under the key capitalDetailsDTOList.
 */
public class MoneyDetailBean extends BaseBean {

    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private List<CapitalDetailsDTOListBean> capitalDetailsDTOList;

        public List<CapitalDetailsDTOListBean> getCapitalDetailsDTOList() {
            return capitalDetailsDTOList;
        }

        public static class CapitalDetailsDTOListBean {

            private String billingName;
            /**
             * In this fixed-width pattern, SimpleDateFormat with the same pattern parses it into a
             * Date. Comparing two such strings as text also orders them by time, since every field
             * is zero-padded.
             */
            private String payTime; // "yyyy-MM-dd HH:mm:ss"

            public String getBillingName() {
                return billingName;
            }

            public String getPayTime() {
                return payTime;
            }
        }
    }
}
