/*
 * Callback contract for reporting one benchmark: its tag, timings, thread count, extra text and an
 * exception.
 */
package com.vk.bridges;

public interface BenchmarkBridge
{
	void reportBenchmark(String tag, long allTime, long timeout, int threadCount, String others, Exception e);
}
