/*
 * Pairs an integer event type with an untyped payload for statistics events.
 */
package com.renrimex.salaryreport.statistics.event;

public class StatisticsEventArg
{
	public int eventType;
	public Object data;

	public StatisticsEventArg(int eventType, Object data)
	{
		this.eventType = eventType;
		this.data = data;
	}
}
