package org.norneto.reader;

import android.view.View;
import android.widget.ProgressBar;

public class LoadTask extends Thread {
    private ReaderView loader;
    private android.support.v7.app.AppCompatActivity activity;
    private ProgressBar progressBar;
    public LoadTask(android.support.v7.app.AppCompatActivity activity, ReaderView loader, ProgressBar progressBar) {
        this.activity = activity;
        this.loader = loader;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        loader.paginate();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.refreshPage();
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
