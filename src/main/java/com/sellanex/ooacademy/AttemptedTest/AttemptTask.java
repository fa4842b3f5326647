package com.sellanex.ooacademy.AttemptedTest;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One attempted paper in attempt_table; the columns are those AttemptDatabase_Impl creates and
 * AttemptDatabaseDao_Impl binds, in that order.
 */
@Entity(tableName = "attempt_table")
public class AttemptTask {
    /**
     * With autoGenerate, an entity inserted with id 0 gets the next free key from Room, so new
     * attempts need no id set.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Score, time and questions solved are kept as text, so any sorting or comparing of them is by
     * string, not by number.
     */
    private String quiz_id, quiz_name, paper_id, paper_name, question_solved, score, time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuiz_id() {
        return quiz_id;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public String getQuiz_name() {
        return quiz_name;
    }

    public void setQuiz_name(String quiz_name) {
        this.quiz_name = quiz_name;
    }

    public String getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(String paper_id) {
        this.paper_id = paper_id;
    }

    public String getPaper_name() {
        return paper_name;
    }

    public void setPaper_name(String paper_name) {
        this.paper_name = paper_name;
    }

    public String getQuestion_solved() {
        return question_solved;
    }

    public void setQuestion_solved(String question_solved) {
        this.question_solved = question_solved;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
