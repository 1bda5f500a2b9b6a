package com.baidu.barcode.config;

/** The tools a scanner's tool bar can offer. */
public enum ToolType {
    /**
     * The internal client handles only PICK, HISTORY and INPUT; it returns false for the rest.
     */
    PICK, HISTORY, INPUT, CREATE, HELP, TORCH
}
