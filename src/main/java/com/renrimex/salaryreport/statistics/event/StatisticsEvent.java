/*
 * Wraps a StatisticsEventArg as an EventBus event, and getEventArg casts the stored arg back to
 * that type.
 */
package com.renrimex.salaryreport.statistics.event;

import com.renrimex.data.EventBus;

public class StatisticsEvent extends EventBus.BaseEvent
{
	public StatisticsEvent(Object source, StatisticsEventArg arg)
	{
		super(source, arg);
	}

	public StatisticsEventArg getEventArg()
	{
		return (StatisticsEventArg) this.arg;
	}
}
