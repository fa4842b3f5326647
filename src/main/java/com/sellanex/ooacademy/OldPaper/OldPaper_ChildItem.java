package com.sellanex.ooacademy.OldPaper;

import android.content.Context;

/**
 * One exam tile of an old-paper category: its id and name. The context is kept with the item.
 */
public class OldPaper_ChildItem {

    private Context context;
    private String exam_id;
    private String exam_name;

    public OldPaper_ChildItem(Context context, String exam_id, String exam_name) {
        this.context = context;
        this.exam_id = exam_id;
        this.exam_name = exam_name;
    }

    public String getExam_id() {
        return exam_id;
    }

    public String getExam_name() {
        return exam_name;
    }
}
