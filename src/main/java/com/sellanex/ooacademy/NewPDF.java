/*
 * Downloads a PDF named by the launching intent into app-private storage and shows it in a
 * PDFView, with the window flagged so its content can't be captured. onCreate checks the network
 * and starts the downloadPDF task. That task reuses a readable saved copy, or streams the URL to
 * disk while publishing percent progress to the seek bar. Its result, delivered on the UI thread,
 * opens the file. A load error in openPdf deletes the copy and runs the task again, and leaving by
 * back asks first, removing the copy only when it cannot be read.
 */
package com.sellanex.ooacademy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.sellanex.ooacademy.helper.CheckNetworkStatus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class NewPDF extends AppCompatActivity {
    PDFView pdfView;
    /**
     * Also used as the saved file's name in the app files directory, so each distinct name keeps
     * its own cached copy.
     */
    String pdf_name;
    private AppCompatSeekBar seekBar;
    private String url;
    TextView textView;
    LinearLayout Lin_Err;
    // Set once this screen has downloaded a copy: one that then fails to load is not fetched again.
    boolean downloaded;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the page out of screenshots and screen recordings and blanks it in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_new_p_d_f);

        Intent i = getIntent();
        pdf_name = i.getStringExtra("filename");
        url = i.getStringExtra("file");

        Lin_Err = findViewById(R.id.lin_err2);
        ImageView progressgif = (ImageView) findViewById(R.id.loading_cat2);
        Glide.with(this).load(R.drawable.loading).into(progressgif);
        Lin_Err.setVisibility(View.VISIBLE);
        

        pdfView = findViewById(R.id.pdfView2);
        seekBar = findViewById(R.id.seekbar);
        textView = findViewById(R.id.txtView);



        // The network test comes before the cache lookup in downloadPdf, so when offline the
        // screen closes even if a copy is already saved.
        if (CheckNetworkStatus.isNetworkAvailable(this)) {

            initSeekBar();
            new downloadPDF().execute();
        }else{
            Toast.makeText(this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
            AlertDialog dialog=new AlertDialog.Builder(this).create();
            dialog.setTitle("Internet Not Found");
            dialog.setMessage("Please Connect your device to Internet");
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        }

    }

    private void initSeekBar() {
        seekBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        seekBar.getThumb().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                // Maps the progress onto the track, less three thumb offsets, to place the
                // percentage label under the thumb; multiplying before the integer division keeps
                // precision. With width 600, thumb offset 20, max 100 and progress 50: 50 * (600 -
                // 60) / 100 = 270, so the label sits at seekBar.x + 270 + 10.
                int val = (progress * (seekBar.getWidth() - 3 * seekBar.getThumbOffset())) / seekBar.getMax();


                textView.setText(progress + "%");
                textView.setX(seekBar.getX() + val + seekBar.getThumbOffset() / 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * A load error deletes the saved copy and starts a fresh download. A partial or unreadable
     * file left by an earlier run is replaced this way rather than reused. A freshly downloaded
     * copy that fails to load is deleted and reported, as downloading it again would give the same.
     */
    private void openPdf(String fname) {
        try {
            File file = getFileStreamPath(fname);
            Log.e("file:", "file:" + file.getAbsolutePath());
            seekBar.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            // Rendering runs asynchronously inside the library; a file it cannot parse is reported
            // through onError, while the surrounding catch handles exceptions raised while
            // building the request.
            pdfView.fromFile(file)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .onError(t -> {
                        Log.e("filenotoptn:", "filenotoptn:" + t.toString());
                        // Deleting first matters: downloadPdf returns success at once for any
                        // existing readable file, so without this the retry would reopen the same
                        // broken copy.
                        delFile(pdf_name);
                        seekBar.setVisibility(View.VISIBLE);
                        Lin_Err.setVisibility(View.VISIBLE);
                        pdfView.setVisibility(View.GONE);
                        if (downloaded) {
                            Toast.makeText(NewPDF.this, "Unable to download", Toast.LENGTH_LONG).show();
                            return;
                        }
                        initSeekBar();
                        new downloadPDF().execute();
                    })
                    .enableAntialiasing(true)
                    .spacing(0)
                    .load();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The result of delete is ignored; a missing file is simply left missing.
     */
    private void delFile(String pdf_name) {
        File file = getFileStreamPath(pdf_name);
        Log.e("file:", "file:" + file.getAbsolutePath());
        file.delete();
    }



    /**
     * doInBackground runs on a worker thread and returns whether a usable file is on disk;
     * onProgressUpdate and onPostExecute run on the UI thread, so only they touch views.
     */
    private class downloadPDF extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            return downloadPdf();
        }

        private Boolean downloadPdf() {
            try {

                File file = getFileStreamPath(pdf_name);
                // A cached copy skips the network and leaves downloaded false, so if it then fails
                // to load, openPdf fetches a fresh one.
                if (file.exists() && file.canRead()) {
                    return true;
                } else {
                    try {
                        // MODE_PRIVATE creates or truncates the file before any data arrives, so
                        // until the loop ends the copy on disk is empty or partial.
                        FileOutputStream f = openFileOutput(pdf_name, MODE_PRIVATE);

                        URL u = new URL(url);
                        // This instrumented connection only supplies the header length, which is
                        // -1 when the server sends none; the bytes come from a separate stream
                        // opened two lines below.
                        URLConnection c = (URLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());
                        long fileSize = c.getContentLength();
                        InputStream in = new BufferedInputStream(FirebasePerfUrlConnection.openStream(u));
                        byte[] buffer = new byte[1024];
                        int len1 = 0;
                        long total = 0;

                        while ((len1 = in.read(buffer)) != -1) {
                            total += len1;
                            //Contineously publishing the progress..
                            if (fileSize > 0) {
                                // Percent of bytes so far, computed in long to avoid overflow:
                                // 512000 of 1024000 bytes gives 51200000 / 1024000 = 50. With an
                                // unknown length no progress is published.
                                publishProgress((int) ((total * 100) / fileSize));
                            }
                            f.write(buffer, 0, len1);
                        }
                        f.flush();
                        f.close();
                        in.close();

                        // Set only after every byte is written and both streams are closed.
                        downloaded = true;
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            //Progress bar percentage complete updating...

            seekBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            // On failure the loading view stays up and no retry is made.
            if (b) {
                openPdf(pdf_name);
            } else {
                Toast.makeText(NewPDF.this, "Unable to download", Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // A missing file reads as not readable, so the second branch covers every case the first
        // does not; both confirm before finishing, and only the second deletes the file, keeping a
        // readable copy for the next visit.
        File file = getFileStreamPath(pdf_name);

        if (file.exists() && file.canRead()) {
            new AlertDialog.Builder(this )
                    .setMessage("Are you sure you want to exit ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        } else if (!file.canRead()){
            new AlertDialog.Builder(this )
                    .setMessage("Are you sure you want to exit ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            delFile(pdf_name);
                            finish();
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        }
    }


}
