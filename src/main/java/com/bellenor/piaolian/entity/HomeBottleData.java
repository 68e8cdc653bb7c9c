package com.bellenor.piaolian.entity;

import com.fennovo.baselibrary.base.entity.BaseEntity;

import java.util.List;

/**
 * The ids of the bottles shown on the home screen.
 */
public class HomeBottleData extends BaseEntity {

    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
