/*
 * Maps each employee privilege to a single-bit code, a display label and an optional icon, and
 * turns a privilege into a RecyclerModel item for display. The codes run from 0b10 to
 * 0b100000000000000, one bit each. Constants with a null icon give no model through
 * getModelByCode.
 */
package com.renrimex.salaryreport.account.model;

import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.model.RecyclerModel;

/**
 * 员工权限
 */
public enum EmployeePrivilege {
    TAILORPRIVILEGE(0b10L, "裁剪列表", R.mipmap.icon_cutting_home),
    INITSUBPK(0b100L, "分包列表", R.mipmap.icon_branch_package),
    PUTOFFSUBPK(0b1000L, "管理发货", R.mipmap.icon_admin_delivery),
    PUTINSUBPK(0b10000L, "管理收货", R.mipmap.icon_admin_collect),
    MANAGE(0b100000L, "完工列表", R.mipmap.icon_complete_work),
    EMPMANAGE(0b1000000L, "员工管理", R.mipmap.icon_staff_list),
    CJJH(0b10000000L, "裁剪计划", R.mipmap.icon_cutting_plan),
    ZJCJ(0b100000000L, "直接裁剪", R.mipmap.icon_employee_list),
    LHJH(0b1000000000L, "领货交货", null),
    SMXGGN(0b10000000000L, "扫码修改员工", null),
    SPCK(0b100000000000L, "商品仓库", R.mipmap.icon_warehouse),
    XSGJ(0b1000000000000L, "显示工价", null),
    GJB(0b10000000000000L, "工价表", R.mipmap.icon_labour_cost),
    SJTJ(0b100000000000000L, "数据统计", R.mipmap.icon_statistics);


    private String name;
    private long code;
    /**
     * Boxed so that an entry can hold null, which getModelByCode treats as having no item.
     */
    private Integer picRes;

    EmployeePrivilege(long code, String name, Integer picRes) {
        this.code = code;
        this.name = name;
        this.picRes = picRes;
    }

    public String getName() {
        return name;
    }

    public Long getCode() {
        return code;
    }



    /**
     * Copies the label and the icon even when the icon is null, unlike getModelByCode.
     */
    public static RecyclerModel getModel(EmployeePrivilege item) {
        RecyclerModel model = new RecyclerModel();
        model.text = item.name;
        model.img = item.picRes;
        return model;
    }
    /**
     *通过权限码向每个元素查询相应的权限模块
     */
    public static RecyclerModel getModelByCode(long code) {
        RecyclerModel model = null;
        for (EmployeePrivilege myCode : EmployeePrivilege.values()
        ) {
            // Exact equality, not a bit test: 0b100 gives the 分包列表 item, but a combined mask such
            // as 0b110 matches nothing and returns null. A match whose icon is null also returns
            // null.
            if (code == myCode.code) {
                if (myCode.picRes != null) {
                    model = new RecyclerModel();
                    model.text = myCode.name;
                    model.img = myCode.picRes;
                    break;
                }
            }
        }
        return model;
    }

}
