/*
 * Holds the tokens and user name of one login. Two instances are equal when their bduss values
 * match, with two nulls counting as equal, so pToken, stoken and userName play no part in
 * equality.
 */
package com.baidu.searchbox.login;

/**
 * 登录信息存储结构类
 */
public class LoginInfo {

    public String bduss; // 用户操作权限token

    public String pToken; // 调用API的操作权限key

    public String userName; // 用户名

    public String stoken;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LoginInfo) {
            LoginInfo target = (LoginInfo) obj;
            if (this.bduss == null) {
                return target.bduss == null;
            }
            return this.bduss.equals(target.bduss);
        }
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return "\r\nuserName=" + this.userName + "\r\nbduss=" + this.bduss
                + "\r\npToken=" + this.pToken;
    }
}
