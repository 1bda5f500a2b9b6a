package com.baidu.barcode.utils;

/** The covered screens of BarcodeView, last covered on top. */
public class Stack extends java.util.Stack<Object> {
}
