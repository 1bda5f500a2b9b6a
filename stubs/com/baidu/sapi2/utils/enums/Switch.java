/*
 * Stand-in for the sign-in SDK's Switch enum (com.baidu.sapi2), which is not available: the
 * on/off switch of an SDK option.
 */
package com.baidu.sapi2.utils.enums;

public enum Switch {
    OFF
}
