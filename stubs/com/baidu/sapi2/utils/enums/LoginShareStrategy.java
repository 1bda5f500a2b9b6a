/*
 * Stand-in for the sign-in SDK's LoginShareStrategy enum (com.baidu.sapi2), which is not available: the
 * way accounts are shared between apps.
 */
package com.baidu.sapi2.utils.enums;

public enum LoginShareStrategy {
    CHOICE
}
