/*
 * Payload for TalentRecruitmentEvent: an integer event type plus untyped data that the receiver
 * casts according to that type.
 */
package com.renrimex.salaryreport.talentrecruitment.event;

public class TalentRecruitmentEventArg {

    public int eventType;   // 事件类型.

    public Object data;  // 数据

    public TalentRecruitmentEventArg(int eventType, Object data){
        this.eventType = eventType;
        this.data = data;
    }
}
