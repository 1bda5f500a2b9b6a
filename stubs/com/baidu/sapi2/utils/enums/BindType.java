/*
 * Stand-in for the sign-in SDK's BindType enum (com.baidu.sapi2), which is not available: the
 * way social accounts are bound.
 */
package com.baidu.sapi2.utils.enums;

public enum BindType {
    IMPLICIT
}
