/*
 * Builds a screen of quiz tiles grouped under category tiles and turns a tap on any tile into the
 * start of another activity. onCreateView inflates fragment_free_test, looks up each tile by id
 * into the LinearLayout fields, and attaches an anonymous click listener to it. A quiz-tile
 * listener reads the visible quiz name from a TextView inside the tapped tile, pairs it with a
 * fixed quiz id string, and hands both to ViewSet, which opens SubCategory. A category-tile
 * listener does the same with a category name and id and calls ViewAll, which opens the ViewAll
 * activity. Listeners have to be attached after the lookups, because each setOnClickListener call
 * dereferences a field that stays null until its findViewById has run.
 */
package com.sellanex.ooacademy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Fragment whose behaviour is all set up in onCreateView; the two helpers at the end only build
 * and fire Intents, and the only state kept is the set of tile references written during view
 * creation.
 */
public class FragmentFreeTest extends Fragment{

    /**
     * Category tiles, looked up near the end of onCreateView from linear_category1 to
     * linear_category8; the digit in each field name matches the layout id and the category id
     * sent, e.g. Lcat3 → linear_category3 → CID0003.
     */
    LinearLayout Lcat1,Lcat2,Lcat3,Lcat4,Lcat5,Lcat6,Lcat7,Lcat8;

    /**
     * First quiz group: L11..L18 bind to linear_quiz1..linear_quiz8, so the second digit of the
     * field name is the layout number.
     */
    LinearLayout L11,L12,L13,L14,L15,L16,L17,L18;
    /**
     * Second group: subtract ten from the field number to get the layout number, e.g. L21 →
     * linear_quiz11 and L30 → linear_quiz20.
     */
    LinearLayout L21,L22,L23,L24,L25,L26,L27,L28,L29,L30;
    /**
     * Third group: L31..L38 bind to linear_quiz21..linear_quiz28.
     */
    LinearLayout L31,L32,L33,L34,L35,L36,L37,L38;
    /**
     * Fourth group: L41..L50 bind to linear_quiz31..linear_quiz40, and L051 binds to
     * linear_quiz041 with txt_qname041, which are ids separate from the linear_quiz41 used by L51.
     */
    LinearLayout L41,L42,L43,L44,L45,L46,L47,L48,L49,L50,L051;
    /**
     * Fifth group: L51..L57 bind to linear_quiz41..linear_quiz47.
     */
    LinearLayout L51,L52,L53,L54,L55,L56,L57;
    /**
     * Sixth group: L61..L64 bind to linear_quiz51..linear_quiz54.
     */
    LinearLayout L61,L62,L63,L64;
    /**
     * Seventh group: here the field name and layout id share digits, e.g. L71 → linear_quiz71
     * through L77 → linear_quiz77.
     */
    LinearLayout L71,L72,L73,L74,L75,L76,L77,L78;
    /**
     * Eighth group: L81..L84 bind to linear_quiz81..linear_quiz84.
     */
    LinearLayout L81,L82,L83,L84;

    /**
     * Runs each time the fragment creates its view. Every run re-inflates the layout, overwrites
     * the fields with tiles from the new tree and attaches fresh listeners, so nothing from an
     * earlier view is reused. The inflated root is returned to the fragment manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflated with a null root, so the root's XML layout parameters are not resolved against
        // container; the tree is added to the screen only when the framework inserts the returned
        // view.
        ViewGroup viewall = (ViewGroup) inflater.inflate(R.layout.fragment_free_test, null);

        // Each lookup has to come before the setOnClickListener call on the same field below.
        // findViewById returns null for an id that this layout lacks, and the later call on that
        // field would then throw a NullPointerException.
        L11 = viewall.findViewById(R.id.linear_quiz1);
        L12 = viewall.findViewById(R.id.linear_quiz2);
        L13 = viewall.findViewById(R.id.linear_quiz3);
        L14 = viewall.findViewById(R.id.linear_quiz4);
        L15 = viewall.findViewById(R.id.linear_quiz5);
        L16 = viewall.findViewById(R.id.linear_quiz6);
        L17 = viewall.findViewById(R.id.linear_quiz7);
        L18 = viewall.findViewById(R.id.linear_quiz8);

        L21 = viewall.findViewById(R.id.linear_quiz11);
        L22 = viewall.findViewById(R.id.linear_quiz12);
        L23 = viewall.findViewById(R.id.linear_quiz13);
        L24 = viewall.findViewById(R.id.linear_quiz14);
        L25 = viewall.findViewById(R.id.linear_quiz15);
        L26 = viewall.findViewById(R.id.linear_quiz16);
        L27 = viewall.findViewById(R.id.linear_quiz17);
        L28 = viewall.findViewById(R.id.linear_quiz18);
        L29 = viewall.findViewById(R.id.linear_quiz19);
        L30 = viewall.findViewById(R.id.linear_quiz20);

        L31 = viewall.findViewById(R.id.linear_quiz21);
        L32 = viewall.findViewById(R.id.linear_quiz22);
        L33 = viewall.findViewById(R.id.linear_quiz23);
        L34 = viewall.findViewById(R.id.linear_quiz24);
        L35 = viewall.findViewById(R.id.linear_quiz25);
        L36 = viewall.findViewById(R.id.linear_quiz26);
        L37 = viewall.findViewById(R.id.linear_quiz27);
        L38 = viewall.findViewById(R.id.linear_quiz28);

        L41 = viewall.findViewById(R.id.linear_quiz31);
        L42 = viewall.findViewById(R.id.linear_quiz32);
        L43 = viewall.findViewById(R.id.linear_quiz33);
        L44 = viewall.findViewById(R.id.linear_quiz34);
        L45 = viewall.findViewById(R.id.linear_quiz35);
        L46 = viewall.findViewById(R.id.linear_quiz36);
        L47 = viewall.findViewById(R.id.linear_quiz37);
        L48 = viewall.findViewById(R.id.linear_quiz38);
        L49 = viewall.findViewById(R.id.linear_quiz39);
        L50 = viewall.findViewById(R.id.linear_quiz40);
        // Looked up together with the fourth group; its listener sends QID00051.
        L051 = viewall.findViewById(R.id.linear_quiz041);

        L51 = viewall.findViewById(R.id.linear_quiz41);
        L52 = viewall.findViewById(R.id.linear_quiz42);
        L53 = viewall.findViewById(R.id.linear_quiz43);
        L54 = viewall.findViewById(R.id.linear_quiz44);
        L55 = viewall.findViewById(R.id.linear_quiz45);
        L56 = viewall.findViewById(R.id.linear_quiz46);
        L57 = viewall.findViewById(R.id.linear_quiz47);

        L61 = viewall.findViewById(R.id.linear_quiz51);
        L62 = viewall.findViewById(R.id.linear_quiz52);
        L63 = viewall.findViewById(R.id.linear_quiz53);
        L64 = viewall.findViewById(R.id.linear_quiz54);

        L71 = viewall.findViewById(R.id.linear_quiz71);
        L72 = viewall.findViewById(R.id.linear_quiz72);
        L73 = viewall.findViewById(R.id.linear_quiz73);
        L74 = viewall.findViewById(R.id.linear_quiz74);
        L75 = viewall.findViewById(R.id.linear_quiz75);
        L76 = viewall.findViewById(R.id.linear_quiz76);
        L77 = viewall.findViewById(R.id.linear_quiz77);

        L81 = viewall.findViewById(R.id.linear_quiz81);
        L82 = viewall.findViewById(R.id.linear_quiz82);
        L83 = viewall.findViewById(R.id.linear_quiz83);
        L84 = viewall.findViewById(R.id.linear_quiz84);
//Cat 1
        L11.setOnClickListener(new View.OnClickListener() {
            // v is the tapped tile itself, so the name lookup below searches only that tile's
            // descendants.
            @Override
            public void onClick(View v) {

                // The name TextView must sit inside this tile. If it does not, findViewById
                // returns null and getText throws; a view that is not a TextView would fail the
                // cast instead.
                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname1);
                // Sends whatever text the tile currently shows, so changing the label or the
                // locale changes the name sent while the id stays the same.
                String qname= quizname_text.getText().toString();
                // The id is a literal tied to this tile and independent of the text above; the
                // first six tiles map in order to QID0001..QID0006.
                String qid="QID0001";
                // Launches on every tap with nothing checked or remembered, and no Intent flags
                // are set here, so the target's declared launch mode decides how repeated taps
                // stack.
                ViewSet(qname, qid);
            }
        });
        // linear_quiz2 tile: name from txt_qname2, id QID0002.
        L12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname2);
                String qname= quizname_text.getText().toString();
                String qid="QID0002";
                ViewSet(qname, qid);
            }
        });
        // linear_quiz3 tile: name from txt_qname3, id QID0003.
        L13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname3);
                String qname= quizname_text.getText().toString();
                String qid="QID0003";
                ViewSet(qname, qid);
            }
        });
        // linear_quiz4 tile: name from txt_qname4, id QID0004.
        L14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname4);
                String qname= quizname_text.getText().toString();
                String qid="QID0004";
                ViewSet(qname, qid);
            }
        });
        // linear_quiz5 tile: name from txt_qname5, id QID0005.
        L15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname5);
                String qname= quizname_text.getText().toString();
                String qid="QID0005";
                ViewSet(qname, qid);
            }
        });
        // linear_quiz6 tile: name from txt_qname6, id QID0006, the last of the in-order run for
        // this group.
        L16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname6);
                String qname= quizname_text.getText().toString();
                String qid="QID0006";
                ViewSet(qname, qid);
            }
        });
        // linear_quiz7 tile: name from txt_qname7.
        L17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname7);
                String qname= quizname_text.getText().toString();
                // This tile sends QID00047 rather than continuing the QID0001..QID0006 run, so an
                // id cannot be worked out from a tile's position; the second group picks up at
                // QID0007.
                String qid="QID00047";
                ViewSet(qname, qid);
            }
        });
        // linear_quiz8 tile: name from txt_qname8, id QID00048.
        L18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname8);
                String qname= quizname_text.getText().toString();
                String qid="QID00048";
                ViewSet(qname, qid);
            }
        });
//Cat 2
        L21.setOnClickListener(new View.OnClickListener() {
            // Second group starts here: L21 (linear_quiz11, txt_qname11) sends QID0007, continuing
            // from L16's QID0006.
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname11);
                String qname= quizname_text.getText().toString();
                String qid="QID0007";
                ViewSet(qname, qid);
            }
        });
        // L22 → linear_quiz12, txt_qname12, QID0008.
        L22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname12);
                String qname= quizname_text.getText().toString();
                String qid="QID0008";
                ViewSet(qname, qid);
            }
        });
        // L23 → linear_quiz13, txt_qname13, QID0009.
        L23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname13);
                String qname= quizname_text.getText().toString();
                String qid="QID0009";
                ViewSet(qname, qid);
            }
        });
        // L24 → linear_quiz14, txt_qname14.
        L24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname14);
                String qname= quizname_text.getText().toString();
                // From here the literals carry five digits after QID, so QID0009 is followed by
                // QID00010. The string is sent exactly as written, and nothing on this side pads
                // or parses it.
                String qid="QID00010";
                ViewSet(qname, qid);
            }
        });
        // L25 → linear_quiz15, txt_qname15, QID00011.
        L25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname15);
                String qname= quizname_text.getText().toString();
                String qid="QID00011";
                ViewSet(qname, qid);
            }
        });
        // L26 → linear_quiz16, txt_qname16, QID00012.
        L26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname16);
                String qname= quizname_text.getText().toString();
                String qid="QID00012";
                ViewSet(qname, qid);
            }
        });
        // L27 → linear_quiz17, txt_qname17, QID00013.
        L27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname17);
                String qname= quizname_text.getText().toString();
                String qid="QID00013";
                ViewSet(qname, qid);
            }
        });
        // L28 → linear_quiz18, txt_qname18, QID00014.
        L28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname18);
                String qname= quizname_text.getText().toString();
                String qid="QID00014";
                ViewSet(qname, qid);
            }
        });
        // L29 → linear_quiz19, txt_qname19; its id comes after the first group's QID00048 rather
        // than after QID00014.
        L29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname19);
                String qname= quizname_text.getText().toString();
                String qid="QID00049";
                ViewSet(qname, qid);
            }
        });
        // L30 → linear_quiz20, txt_qname20, QID00050.
        L30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname20);
                String qname= quizname_text.getText().toString();
                String qid="QID00050";
                ViewSet(qname, qid);
            }
        });
//Cat 3
        L31.setOnClickListener(new View.OnClickListener() {
            // Third group starts here: L31 (linear_quiz21, txt_qname21) sends QID00015, continuing
            // from L28's QID00014.
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname21);
                String qname= quizname_text.getText().toString();
                String qid="QID00015";
                ViewSet(qname, qid);
            }
        });
        // L32 → linear_quiz22, txt_qname22, QID00016.
        L32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname22);
                String qname= quizname_text.getText().toString();
                String qid="QID00016";
                ViewSet(qname, qid);
            }
        });
        // L33 → linear_quiz23, txt_qname23, QID00017.
        L33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname23);
                String qname= quizname_text.getText().toString();
                String qid="QID00017";
                ViewSet(qname, qid);
            }
        });
        // L34 → linear_quiz24, txt_qname24, QID00018.
        L34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname24);
                String qname= quizname_text.getText().toString();
                String qid="QID00018";
                ViewSet(qname, qid);
            }
        });
        // L35 → linear_quiz25, txt_qname25, QID00019.
        L35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname25);
                String qname= quizname_text.getText().toString();
                String qid="QID00019";
                ViewSet(qname, qid);
            }
        });
        // L36 → linear_quiz26, txt_qname26, QID00020.
        L36.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname26);
                String qname= quizname_text.getText().toString();
                String qid="QID00020";
                ViewSet(qname, qid);
            }
        });
        // L37 → linear_quiz27, txt_qname27, QID00021.
        L37.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname27);
                String qname= quizname_text.getText().toString();
                String qid="QID00021";
                ViewSet(qname, qid);
            }
        });
        // L38 → linear_quiz28, txt_qname28, QID00022.
        L38.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname28);
                String qname= quizname_text.getText().toString();
                String qid="QID00022";
                ViewSet(qname, qid);
            }
        });
//Cat 4
        L41.setOnClickListener(new View.OnClickListener() {
            // Fourth group starts here: L41 (linear_quiz31, txt_qname31) sends QID00023.
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname31);
                String qname= quizname_text.getText().toString();
                String qid="QID00023";
                ViewSet(qname, qid);
            }
        });
        // L42 → linear_quiz32, txt_qname32, QID00024.
        L42.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname32);
                String qname= quizname_text.getText().toString();
                String qid="QID00024";
                ViewSet(qname, qid);
            }
        });
        // L43 → linear_quiz33, txt_qname33, QID00025.
        L43.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname33);
                String qname= quizname_text.getText().toString();
                String qid="QID00025";
                ViewSet(qname, qid);
            }
        });
        // L44 → linear_quiz34, txt_qname34, QID00026.
        L44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname34);
                String qname= quizname_text.getText().toString();
                String qid="QID00026";
                ViewSet(qname, qid);
            }
        });
        // L45 → linear_quiz35, txt_qname35, QID00027.
        L45.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname35);
                String qname= quizname_text.getText().toString();
                String qid="QID00027";
                ViewSet(qname, qid);
            }
        });
        // L46 → linear_quiz36, txt_qname36, QID00028.
        L46.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname36);
                String qname= quizname_text.getText().toString();
                String qid="QID00028";
                ViewSet(qname, qid);
            }
        });
        // L47 → linear_quiz37, txt_qname37, QID00029.
        L47.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname37);
                String qname= quizname_text.getText().toString();
                String qid="QID00029";
                ViewSet(qname, qid);
            }
        });
        // L48 → linear_quiz38, txt_qname38, QID00030.
        L48.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname38);
                String qname= quizname_text.getText().toString();
                String qid="QID00030";
                ViewSet(qname, qid);
            }
        });
        // L49 → linear_quiz39, txt_qname39, QID00031.
        L49.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname39);
                String qname= quizname_text.getText().toString();
                String qid="QID00031";
                ViewSet(qname, qid);
            }
        });
        // L50 → linear_quiz40, txt_qname40, QID00032.
        L50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname40);
                String qname= quizname_text.getText().toString();
                String qid="QID00032";
                ViewSet(qname, qid);
            }
        });
        // L051 reads txt_qname041, not txt_qname41; the second belongs to L51's tile in the next
        // group.
        L051.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname041);
                String qname= quizname_text.getText().toString();
                String qid="QID00051";
                ViewSet(qname, qid);
            }
        });
//Cat 5
        L51.setOnClickListener(new View.OnClickListener() {
            // Fifth group starts here: L51 (linear_quiz41, txt_qname41) sends QID00033, continuing
            // from L50's QID00032.
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname41);
                String qname= quizname_text.getText().toString();
                String qid="QID00033";
                ViewSet(qname, qid);
            }
        });
        // L52 → linear_quiz42, txt_qname42, QID00034.
        L52.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname42);
                String qname= quizname_text.getText().toString();
                String qid="QID00034";
                ViewSet(qname, qid);
            }
        });
        // L53 → linear_quiz43, txt_qname43, QID00035.
        L53.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname43);
                String qname= quizname_text.getText().toString();
                String qid="QID00035";
                ViewSet(qname, qid);
            }
        });
        // L54 → linear_quiz44, txt_qname44, QID00036.
        L54.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname44);
                String qname= quizname_text.getText().toString();
                String qid="QID00036";
                ViewSet(qname, qid);
            }
        });
        // L55 → linear_quiz45, txt_qname45, QID00037.
        L55.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname45);
                String qname= quizname_text.getText().toString();
                String qid="QID00037";
                ViewSet(qname, qid);
            }
        });
        // L56 → linear_quiz46, txt_qname46, QID00038.
        L56.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname46);
                String qname= quizname_text.getText().toString();
                String qid="QID00038";
                ViewSet(qname, qid);
            }
        });
        // L57 → linear_quiz47, txt_qname47, QID00039.
        L57.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname47);
                String qname= quizname_text.getText().toString();
                String qid="QID00039";
                ViewSet(qname, qid);
            }
        });
//Cat 6
        L61.setOnClickListener(new View.OnClickListener() {
            // Sixth group starts here: L61 (linear_quiz51, txt_qname51) sends QID00040, and the
            // group runs to L64's QID00043.
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname51);
                String qname= quizname_text.getText().toString();
                String qid="QID00040";
                ViewSet(qname, qid);
            }
        });
        // L62 → linear_quiz52, txt_qname52, QID00041.
        L62.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname52);
                String qname= quizname_text.getText().toString();
                String qid="QID00041";
                ViewSet(qname, qid);
            }
        });
        // L63 → linear_quiz53, txt_qname53, QID00042.
        L63.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname53);
                String qname= quizname_text.getText().toString();
                String qid="QID00042";
                ViewSet(qname, qid);
            }
        });
        // L64 → linear_quiz54, txt_qname54, QID00043.
        L64.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname54);
                String qname= quizname_text.getText().toString();
                String qid="QID00043";
                ViewSet(qname, qid);
            }
        });
//Cat 7
        L71.setOnClickListener(new View.OnClickListener() {
            // Seventh group starts here: L71 (linear_quiz71, txt_qname71) sends QID00052, after
            // the fourth group's QID00051, and the group runs to QID00058.
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname71);
                String qname= quizname_text.getText().toString();
                String qid="QID00052";
                ViewSet(qname, qid);
            }
        });
        // L72 → linear_quiz72, txt_qname72, QID00053.
        L72.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname72);
                String qname= quizname_text.getText().toString();
                String qid="QID00053";
                ViewSet(qname, qid);
            }
        });
        // L73 → linear_quiz73, txt_qname73, QID00054.
        L73.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname73);
                String qname= quizname_text.getText().toString();
                String qid="QID00054";
                ViewSet(qname, qid);
            }
        });
        // L74 → linear_quiz74, txt_qname74, QID00055.
        L74.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname74);
                String qname= quizname_text.getText().toString();
                String qid="QID00055";
                ViewSet(qname, qid);
            }
        });
        // L75 → linear_quiz75, txt_qname75, QID00056.
        L75.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname75);
                String qname= quizname_text.getText().toString();
                String qid="QID00056";
                ViewSet(qname, qid);
            }
        });
        // L76 → linear_quiz76, txt_qname76, QID00057.
        L76.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname76);
                String qname= quizname_text.getText().toString();
                String qid="QID00057";
                ViewSet(qname, qid);
            }
        });
        // L77 → linear_quiz77, txt_qname77, QID00058.
        L77.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname77);
                String qname= quizname_text.getText().toString();
                String qid="QID00058";
                ViewSet(qname, qid);
            }
        });
        L71.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname71);
                String qname= quizname_text.getText().toString();
                String qid="QID00052";
                ViewSet(qname, qid);
            }
        });
        L72.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname72);
                String qname= quizname_text.getText().toString();
                String qid="QID00053";
                ViewSet(qname, qid);
            }
        });
        L73.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname73);
                String qname= quizname_text.getText().toString();
                String qid="QID00054";
                ViewSet(qname, qid);
            }
        });
        L74.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname74);
                String qname= quizname_text.getText().toString();
                String qid="QID00055";
                ViewSet(qname, qid);
            }
        });
        L75.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname75);
                String qname= quizname_text.getText().toString();
                String qid="QID00056";
                ViewSet(qname, qid);
            }
        });
        L76.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname76);
                String qname= quizname_text.getText().toString();
                String qid="QID00057";
                ViewSet(qname, qid);
            }
        });
        L77.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname77);
                String qname= quizname_text.getText().toString();
                String qid="QID00058";
                ViewSet(qname, qid);
            }
        });

//Cat 8
        L81.setOnClickListener(new View.OnClickListener() {
            // Eighth group starts here: L81 (linear_quiz81, txt_qname81) sends QID00059, and the
            // ids run in order to L84's QID00062.
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname81);
                String qname= quizname_text.getText().toString();
                String qid="QID00059";
                ViewSet(qname, qid);
            }
        });

        // L82 → linear_quiz82, txt_qname82, QID00060.
        L82.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname82);
                String qname= quizname_text.getText().toString();
                String qid="QID00060";
                ViewSet(qname, qid);
            }
        });

        // L83 → linear_quiz83, txt_qname83, QID00061.
        L83.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname83);
                String qname= quizname_text.getText().toString();
                String qid="QID00061";
                ViewSet(qname, qid);
            }
            });


        // L84 → linear_quiz84, txt_qname84, QID00062, the highest quiz id sent by this fragment.
        L84.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView quizname_text= (TextView)v.findViewById(R.id.txt_qname84);
                String qname= quizname_text.getText().toString();
                String qid="QID00062";
                ViewSet(qname, qid);
            }
        });

//Categories

        Lcat1 = viewall.findViewById(R.id.linear_category1);
        // These lookups only need to come before the category listeners below. Their position
        // after the quiz listeners is harmless, since the quiz listeners never touch these fields.
        Lcat2 = viewall.findViewById(R.id.linear_category2);
        Lcat3 = viewall.findViewById(R.id.linear_category3);
        Lcat4 = viewall.findViewById(R.id.linear_category4);
        Lcat5 = viewall.findViewById(R.id.linear_category5);
        Lcat6 = viewall.findViewById(R.id.linear_category6);
        Lcat7 = viewall.findViewById(R.id.linear_category7);
        Lcat8 = viewall.findViewById(R.id.linear_category8);
//Category 1

        Lcat1.setOnClickListener(new View.OnClickListener() {
            // Category tiles follow the same read-then-send pattern but call ViewAll, so the
            // target activity and the extra keys differ from a quiz tile's.
            @Override
            public void onClick(View v) {

                // The label is looked up inside the tapped category tile, so txt_category1 must be
                // a descendant of linear_category1, or getText throws on null.
                TextView quizname_text= (TextView)v.findViewById(R.id.txt_category1);
                String cname= quizname_text.getText().toString();
                // Category ids have a fixed width of four digits, CID0001 to CID0008, one per tile
                // in the order of the layout ids.
                String cid="CID0001";
                // A tap on a category tile never reaches ViewSet; the label and CID0001 go out
                // under the category_ keys.
                ViewAll(cname, cid);
            }
        });
        Lcat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lcat2 → txt_category2 → CID0002.
                TextView quizname_text= (TextView)v.findViewById(R.id.txt_category2);
                String cname= quizname_text.getText().toString();
                String cid="CID0002";
                ViewAll(cname, cid);

            }
        });

        Lcat3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lcat3 → txt_category3 → CID0003.
                TextView quizname_text= (TextView)v.findViewById(R.id.txt_category3);
                String cname= quizname_text.getText().toString();
                String cid="CID0003";
                ViewAll(cname, cid);

            }
        });

        Lcat4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lcat4 → txt_category4 → CID0004.
                TextView quizname_text= (TextView)v.findViewById(R.id.txt_category4);
                String cname= quizname_text.getText().toString();
                String cid="CID0004";
                ViewAll(cname, cid);
            }
        });

        Lcat5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lcat5 → txt_category5 → CID0005.
                TextView quizname_text= (TextView)v.findViewById(R.id.txt_category5);
                String cname= quizname_text.getText().toString();
                String cid="CID0005";
                ViewAll(cname, cid);
            }
        });

        Lcat6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Lcat6 → txt_category6 → CID0006.
                TextView quizname_text= (TextView)v.findViewById(R.id.txt_category6);
                String cname= quizname_text.getText().toString();
                String cid="CID0006";
                ViewAll(cname, cid);
            }
        });
        Lcat7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lcat7 → txt_category7 → CID0007.
                TextView quizname_text= (TextView)v.findViewById(R.id.txt_category7);
                String cname= quizname_text.getText().toString();
                String cid="CID0007";
                ViewAll(cname, cid);

            }
        });

        Lcat8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lcat8 → txt_category8 → CID0008, the last category tile.
                TextView quizname_text= (TextView)v.findViewById(R.id.txt_category8);
                String cname= quizname_text.getText().toString();
                String cid="CID0008";
                ViewAll(cname, cid);
            }
        });

        // The returned root is the tree the fields point into, and the fragment manager adds it to
        // container.
        return viewall;
    }

    /**
     * Called by the quiz-tile listeners with the displayed quiz name and that tile's literal id.
     * It starts SubCategory with both values as extras, so the receiving activity has to read them
     * under exactly these keys, and renaming a key here needs the matching change there.
     */
    public void  ViewSet(String quizNmae, String quizId){
        // The host activity is the Context for this explicit Intent. getActivity() returns null
        // while the fragment is detached, so this method relies on being called from a click on
        // the attached view.
        Intent toAllSets = new Intent(getActivity(), SubCategory.class);
        // A null argument would still be stored under its key, but the listeners always pass a
        // toString() result and a non-null literal.
        Bundle bundle = new Bundle();
        // Key read by the receiver for the display name, e.g. the text of txt_qname1 when tile
        // linear_quiz1 is tapped.
        bundle.putString("quiz_name",quizNmae);
        // Key read by the receiver for the id, e.g. QID0001 for that same tile.
        bundle.putString("quiz_id",quizId);
        toAllSets.putExtras(bundle);
        // Fragment.startActivity throws IllegalStateException when the fragment is not attached to
        // an activity, the same condition as the getActivity() note above.
        startActivity(toAllSets);

    }
    /**
     * Called by the category-tile listeners with the category label and a CID literal. It mirrors
     * ViewSet, but the target is the ViewAll activity and the keys use the category_ prefix.
     */
    public void  ViewAll(String categoryName, String categoryId){
        // The class literal ViewAll.class names the activity class, not this method, although the
        // two share a name.
        Intent toAllSets = new Intent(getActivity(), ViewAll.class);
        Bundle bundle = new Bundle();
        // Key for the category label, e.g. the text of txt_category5 when Lcat5 is tapped.
        bundle.putString("category_name",categoryName);
        // Key for the category id, e.g. CID0005 for that same tile.
        bundle.putString("category_id",categoryId);
        toAllSets.putExtras(bundle);
        // Same attachment requirement as in ViewSet: the fragment has to be attached to its host
        // when a tap arrives.
        startActivity(toAllSets);

    }
}
