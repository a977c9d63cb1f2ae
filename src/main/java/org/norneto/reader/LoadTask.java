/*
 * Paginates a reader view on a background thread, then switches to the UI thread to redraw the
 * page and hide the progress bar. The caller must start() the thread.
 */
package org.norneto.reader;

import android.view.View;
import android.widget.ProgressBar;

public class LoadTask extends Thread {
    private ReaderView readerView;
    private android.support.v7.app.AppCompatActivity activity;
    private ProgressBar progressBar;
    public LoadTask(android.support.v7.app.AppCompatActivity activity, ReaderView readerView, ProgressBar progressBar) {
        this.activity = activity;
        this.readerView = readerView;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        // Runs off the UI thread, and must finish before refreshPage so the page is drawn from the
        // completed pagination.
        readerView.paginate();
        // View changes are only allowed on the UI thread, so the refresh and progress-bar hiding
        // are posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                readerView.refreshPage();
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
