/*
 * Stand-in for the sign-in SDK's SapiResponse (com.baidu.sapi2), which is not available: the base
 * of the answers the account service passes to SapiCallBack.onSuccess.
 */
package com.baidu.sapi2.shell.response;

public class SapiResponse {
}
