package com.sellanex.ooacademy.RecordedCourse;

import com.sellanex.ooacademy.helper.ParentItem;

import java.util.List;

/**
 * One category row: its name, its id and the recorded courses shown inside it.
 */
public class RCourse_ParentItem extends ParentItem<RCourse_ChildItem> {

    public RCourse_ParentItem(String itemTitle, String itemId, List<RCourse_ChildItem> subItemList) {
        super(itemTitle, itemId, subItemList);
    }
}
