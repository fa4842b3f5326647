/*
 * Opens a screen that commits a PrizeQuizFragment into frame_a and a WinnerFragment into frame_b
 * in a single transaction. New fragment instances are created and swapped in on every onCreate.
 */
package com.sellanex.ooacademy.PrizeQuiz;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sellanex.ooacademy.PrizeQuiz.Winner.WinnerFragment;
import com.sellanex.ooacademy.R;

public class RankingQuiz extends AppCompatActivity {

    private PrizeQuizFragment prizeQuizFragment;
    private WinnerFragment winnerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_quiz);

        prizeQuizFragment = new PrizeQuizFragment();
        winnerFragment = new WinnerFragment();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_a, prizeQuizFragment)
                .replace(R.id.frame_b, winnerFragment)
                .commit();

    }
}
