package com.renrimex.salaryreport.manage.model;

/**
 * 工艺管理Model类
 */
public class CraftModel {
}
