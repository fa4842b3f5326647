package com.sellanex.ooacademy.PrizeQuiz.Winner;

import com.sellanex.ooacademy.PrizeQuiz.PrizeRecyclerModel;

/**
 * One winner row: the quiz's id, name and the attempt time (as a quiz card's), with the student's
 * name and score ("mark/totalmark").
 */
public class WinnerRecyclerModel extends PrizeRecyclerModel {

    private String studentName, score;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
