package com.sellanex.ooacademy.NewCourse;

import com.sellanex.ooacademy.helper.ParentItem;

import java.util.List;

/**
 * One category row: its name, its id and the courses shown inside it.
 */
public class Course_ParentItem extends ParentItem<Course_ChildItem> {

    public Course_ParentItem(String itemTitle, String itemId, List<Course_ChildItem> subItemList) {
        super(itemTitle, itemId, subItemList);
    }
}
