/*
 * The cue kinds that CueParser accepts from a data element's name attribute.
 */
package com.baidu.searchbox.net.parser;

public enum CueType {
    tieba;
}
