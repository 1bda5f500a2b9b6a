/*
 * Stand-in for the sign-in SDK's Domain enum (com.baidu.sapi2), which is not available: the
 * runtime environment (which passport servers the SDK talks to).
 */
package com.baidu.sapi2.utils.enums;

public enum Domain {
    DOMAIN_ONLINE
}
