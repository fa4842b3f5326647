/*
 * Data holder for one paper, filled by PrizeQuizFragment.generateList2 and read by
 * PrizeRecyclerAdapter. Every value stays the string the server sent.
 */
package com.sellanex.ooacademy.PrizeQuiz;

public class PrizeRecyclerModel {

    /**
     * These values are parsed later by the adapter: paperTime as yyyy-MM-dd HH:mm:ss,
     * paperDuration and paperQuestions as integers, and paperScheme as two numbers split by a
     * comma.
     */
    private String paperId,paperName,paperTime, paperDuration, paperQuestions, paperScheme;

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPaperTime() {
        return paperTime;
    }

    public void setPaperTime(String paperTime) {
        this.paperTime = paperTime;
    }

    public String getPaperDuration() {
        return paperDuration;
    }

    public void setPaperDuration(String paperDuration) {
        this.paperDuration = paperDuration;
    }

    public String getPaperQuestions() {
        return paperQuestions;
    }

    public void setPaperQuestions(String paperQuestions) {
        this.paperQuestions = paperQuestions;
    }

    public String getPaperScheme() {
        return paperScheme;
    }

    public void setPaperScheme(String paperScheme) {
        this.paperScheme = paperScheme;
    }

    @Override
    public String toString() {
        // Labels the output RecyclerModel rather than the class name, and prints unset fields as
        // null.
        return "RecyclerModel{" +
                "paperId='" + paperId + '\'' +
                ", paperName='" + paperName + '\'' +
                ", paperTime='" + paperTime + '\'' +
                ", paperDuration='" + paperDuration + '\'' +
                ", paperQuestions='" + paperQuestions + '\'' +
                ", paperScheme='" + paperScheme + '\'' +
                '}';
    }
}
