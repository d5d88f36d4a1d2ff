package com.renrimex.service.entity;

import com.renrimex.salaryreport.tailor.model.DeliverStatusModel;

import java.util.List;

/**
 * The envelope of every server reply: code 0 is success, 1 a bad token, anything else an error
 * whose message is shown. total and count carry list totals, statusList the receiving states.
 */
public class ResponseDataBody<T> {
    private int code;
    private String message;
    private T data;
    private int total;
    private int count;
    private List<DeliverStatusModel> statusList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }

    public List<DeliverStatusModel> getStatusList() {
        return statusList;
    }
}
