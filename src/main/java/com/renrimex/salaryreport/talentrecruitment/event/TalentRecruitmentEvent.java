/*
 * EventBus event announcing a change in recruitment data. getEventArg casts the generic argument,
 * so senders must pass a TalentRecruitmentEventArg or the cast throws ClassCastException.
 */
package com.renrimex.salaryreport.talentrecruitment.event;

import com.renrimex.data.EventBus;

/**
 * 招聘信息 数据发生改变的 事件  used by EventBus
 */
public class TalentRecruitmentEvent extends EventBus.BaseEvent{

    public TalentRecruitmentEvent(Object sender, Object arg) {
        super(sender, arg);
    }

    public TalentRecruitmentEventArg getEventArg(){
        return (TalentRecruitmentEventArg) arg;
    }

}
