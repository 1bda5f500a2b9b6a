/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.baidu.searchbox.historyrecommend.proto;

class RecommendHolder {
}
