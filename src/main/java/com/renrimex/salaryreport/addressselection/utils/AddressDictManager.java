package com.renrimex.salaryreport.addressselection.utils;

import com.renrimex.salaryreport.addressselection.bean.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取省市县数据
 *
 */
public class AddressDictManager {

    /**
     * 根据ID获取省市区对象
     * @param id 省市区的ID
     * @param cityList  省市区的列表
     * @return 最后一个匹配的对象，未找到时为空对象
     */
    public static City getProvince(long id, List<City> cityList){
        // A miss returns this blank City rather than null, with id 0 and null strings.
        City city = new City();
        // No break: the whole list is scanned and a later duplicate id overrides an earlier one.
        for (City entity : cityList){
           if (id == entity.id){
               city = entity;
           }
        }
        return city;
    }

    /**
     * 获取指定ID在列表中的下标
     * @param id  省的ID
     * @param cityList  省的列表
     * @return 最后一个匹配的下标，未找到时为0
     */
    public static int getProvinceSubscript(long id, List<City> cityList){
        // A miss also returns 0, which can't be told from a match at the first position.
        int tempId = 0;
        for (int i = 0; i < cityList.size(); i++){
            City cityBean = cityList.get(i);
            if (id == cityBean.id){
                tempId = i;
            }
        }
        return tempId;
    }

    /**
     * 获取省的列表（level 为 1）
     * @param cityList  省市区的列表
     * @return 省的列表
     */
    public static List<City> getProvinceBean(List<City> cityList){
        List<City> strings = new ArrayList<>();
        for (City city : cityList){
            // Input order is kept in the result.
            if (1 == city.level){
                strings.add(city);
            }
        }
        return strings;
    }

    /**
     * 获取下级城市列表
     * @param id  省或者市的ID
     * @param cityList  城市列表
     * @return pid 等于该ID的城市列表
     */
    public static List<City> getCityList(long id, List<City> cityList){
        List<City> strings = new ArrayList<>();
        for (City city : cityList){
            // Only direct children match. Grandchildren need a second call with a child's id.
            if (id == city.pid){
                strings.add(city);
            }
        }
        return strings;
    }
}
