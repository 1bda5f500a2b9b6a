/*
 * Holds an int of bit flags that subclasses set and any caller can test.
 */
package com.baidu.searchbox.video.cache;

public abstract class BitFlags {
	private int flags = 0;

	public boolean hasFlag(final int flag) {
		return (this.flags & flag) != 0;
	}

	protected void addFlag(final int flag) {
		this.flags |= flag;
	}
}
