/*
 * Turns touch gestures on the reader screen into actions: a horizontal fling longer than 120 px
 * turns the page forward or back, and a single tap toggles the activity's chrome.
 */
package org.norneto.reader;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

public class ReaderGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final String TAG = "ReaderGestureListener";
    private ReaderActivity activity;
    private ReaderView readerView;
    private BookPaginator paginator;
    private TextView indexView;
    private TextView percentView;

    public ReaderGestureListener(ReaderActivity activity, ReaderView readerView, BookPaginator paginator) {
        this.activity = activity;
        this.readerView = readerView;
        this.paginator = paginator;
        indexView = (TextView) activity.findViewById(R.id.tv_showIndex);
        percentView = (TextView) activity.findViewById(R.id.tv_showPercent);

    }

    /**
     * Returning true claims the gesture, which GestureDetector needs in order to go on to report
     * flings and taps.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }


    @Override
    //快速的滑动就会调用这个方法
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Positive means the finger moved left: x from 400 to 250 gives 150 > 120, so next page;
        // 250 to 400 gives -150, so previous page; a movement of 120 px or less returns false.
        if (e1.getX() - e2.getX() > 120) {
            //下一页
            readerView.nextPage();
            return true;
        } else if (e1.getX() - e2.getX() < -120) {
            //上一页
            readerView.prevPage();
            return true;
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap consumes the gesture and toggles the chrome without turning the page.
        activity.toggleChrome();
        return true;
    }


}
