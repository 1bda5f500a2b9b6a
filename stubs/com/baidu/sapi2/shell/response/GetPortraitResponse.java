/*
 * Stand-in for the sign-in SDK's GetPortraitResponse (com.baidu.sapi2), which is not available: the
 * answer of SapiAccountService.getPortrait.
 */
package com.baidu.sapi2.shell.response;

public class GetPortraitResponse extends SapiResponse {
    /** The URL of the account's portrait image; null when the account has none. */
    public String portrait;
}
