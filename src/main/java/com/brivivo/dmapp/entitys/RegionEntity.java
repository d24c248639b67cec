package com.brivivo.dmapp.entitys;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * An area of assets/region.json (province with its child areas), also used for the education and
 * exam category choices. The pickers show areaName.
 */
public class RegionEntity implements IPickerViewData {
    private int id;
    private String areaName;
    private List<RegionEntity> childAreaList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<RegionEntity> getChildAreaList() {
        return childAreaList;
    }

    /**
     * IPickerViewData asks each item for its label. Returning areaName lets provinces, their child
     * areas and the education and exam choices share one picker item type.
     */
    @Override
    public String getPickerViewText() {
        return areaName;
    }
}
