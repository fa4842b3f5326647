package com.sellanex.ooacademy.RecordedCourse;

import com.sellanex.ooacademy.PaymentCourse;

/**
 * Pays for one recorded-course plan as PaymentCourse does for a course, and records it with the
 * recorded courses' script. Same extras: "courseid", "coursename", "price", "validity".
 */
public class PaymentRecordCourse extends PaymentCourse {

    @Override
    protected String purchaseUrl() {
        return BASE_URL + "Recorded_Course/PurchaseRCourse2.php";
    }
}
