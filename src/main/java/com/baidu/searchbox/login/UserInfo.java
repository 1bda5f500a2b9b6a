/*
 * Carries a bduss and a user name as CommandData, with no behaviour of its own.
 */
package com.baidu.searchbox.login;

import com.baidu.searchbox.pad.protocol.request.CommandData;

public class UserInfo implements CommandData {

    public String bduss;

    public String userName;

}
