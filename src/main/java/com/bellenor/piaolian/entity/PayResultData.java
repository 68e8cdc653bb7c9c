/*
 * Holds the payment order the server returns for a recharge. An Alipay order is a single opaque
 * string. A WeChat order is the nested WechatPayParam, six string fields that are read out through
 * getters. Either field may be null, depending on which payment method the reply covers.
 */
package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

/**
 * The order to pay: an Alipay order string or the WeChat pay parameters.
 */
public class PayResultData extends BaseEntity {

    /**
     * The order string, kept untouched so it can be passed to the Alipay SDK as received.
     */
    private String alipay_res;
    /**
     * The fields a WeChat pay request needs.
     */
    private WechatPayParam wechat_res;

    public String getAlipay_res() {
        return alipay_res;
    }

    public void setAlipay_res(String alipay_res) {
        this.alipay_res = alipay_res;
    }

    public WechatPayParam getWechat_res() {
        return wechat_res;
    }

    public void setWechat_res(WechatPayParam wechat_res) {
        this.wechat_res = wechat_res;
    }

    /**
     * The WeChat pay request parameters, all strings.
     */
    public static class WechatPayParam extends BaseEntity {

        /**
         * Merchant id for the WeChat request.
         */
        private String partnerid;
        /**
         * Prepay id issued for this order.
         */
        private String prepayid;
        /**
         * Holds the package value; package is a Java keyword.
         */
        private String package_w;
        /**
         * Random string that takes part in the signature.
         */
        private String noncestr;
        /**
         * Kept as text, as the pay request takes it.
         */
        private String timestamp;
        /**
         * Signature over the other parameters; changing any of them locally would no longer match
         * it.
         */
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        /**
         * Returns the value for the request's package field.
         */
        public String getPackage_w() {
            return package_w;
        }

        public void setPackage_w(String package_w) {
            this.package_w = package_w;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
