package com.sellanex.ooacademy.RecordedCourse;

import com.sellanex.ooacademy.helper.RecyclerModel;

/** One bought recorded course; the same fields as a bought course. */
public class RecordedModel extends RecyclerModel {
}
