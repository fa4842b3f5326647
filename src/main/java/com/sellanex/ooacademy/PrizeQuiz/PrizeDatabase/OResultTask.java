/*
 * Holds one stored quiz result as a serializable bean: an int id plus text fields for the paper,
 * question counts, marks, penalty, score and attempt time, each reached through a plain getter and
 * setter. ResultActivity fills one from a finished attempt before inserting it, and reads rows
 * back by paper id to show a past result again.
 */
package com.sellanex.ooacademy.PrizeQuiz.PrizeDatabase;

import java.io.Serializable;

public class OResultTask implements Serializable {
    /**
     * The only numeric field; ResultActivity never sets or reads it.
     */
    private int id;
    /**
     * ResultActivity uses this as the key both for the existence check before inserting and for
     * fetching rows back, so at most one row per paper is inserted from there.
     */
    private String paper_id;
    /**
     * Counts and scores are kept as display text rather than numbers, e.g. score "35.0/100.0",
     * question_solved "15/25", rightQ "10"; readers parse them back when needed.
     */
    private String paper_name, total_question, question_solved, rightQ, wrongQ, minus_mark, score, mark, totalmark, time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(String paper_id) {
        this.paper_id = paper_id;
    }

    public String getRightQ() {
        return rightQ;
    }

    public void setRightQ(String rightQ) {
        this.rightQ = rightQ;
    }

    public String getWrongQ() {
        return wrongQ;
    }

    public void setWrongQ(String wrongQ) {
        this.wrongQ = wrongQ;
    }

    public String getTotal_question() {
        return total_question;
    }

    public void setTotal_question(String total_question) {
        this.total_question = total_question;
    }

    public String getMinus_mark() {
        return minus_mark;
    }

    public void setMinus_mark(String minus_mark) {
        this.minus_mark = minus_mark;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getTotalmark() {
        return totalmark;
    }

    public void setTotalmark(String totalmark) {
        this.totalmark = totalmark;
    }
}
