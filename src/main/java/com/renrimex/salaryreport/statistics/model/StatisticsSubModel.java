/*
 * Empty CanCopyModel subclass used as the element type of StatisticsProdModel's list.
 */
package com.renrimex.salaryreport.statistics.model;

import com.renrimex.common.CanCopyModel;

public class StatisticsSubModel extends CanCopyModel
{

}
