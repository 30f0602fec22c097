/*
 * Plain holder of long-valued heap and memory figures for the current process.
 */
package com.teldanex.miss8.bean;

public final class MemoryInfo {

	public long nativeHeapSize;           // 用于分析当前进程（应用）内存使用的情况
	public long nativeHeapAllocatedSize;
	public long nativeHeapFressSize;
	public long totalSize; 
	public long freeSize; 
	public long maxSize; 
}
