/*
 * Empty abstract base that CacheFactory extends; it declares no members.
 */
package com.baidu.searchbox.video.cache;

public abstract class CacheFactoryBase {
}
