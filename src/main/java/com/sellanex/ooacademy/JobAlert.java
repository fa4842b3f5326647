package com.sellanex.ooacademy;

/**
 * Job alerts: the current-affairs screen over the job-alert list, whose rows (id, title, link,
 * date) open their link the same way.
 */
public class JobAlert extends CurrentAffairs {

    @Override
    String listUrl() {
        return BASE_URL + "ListJobAlert.php";
    }
}
