/*
 * Shows a book's table of contents in a RecyclerView and marks the entry being read.
 * updateReadingPosition maps a line number from the reader to an entry index and rebinds only the
 * old and new rows. Binding colors the current row and gives clickable rows a listener that moves
 * the reader to the entry's line and offset and then closes the drawer. Entries with item type 0
 * show a point icon, can be highlighted and accept clicks, while any other type is plain text.
 */
package org.norneto.reader.ui;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;

import java.util.List;

import org.norneto.common.util.LogUtil;
import org.norneto.reader.R;
import org.norneto.reader.ReaderActivity;
import org.norneto.reader.db.TocInfo;

/**
 * 目录适配器.
 */
public class TocAdapter extends RecyclerView.Adapter<TocAdapter.TocViewHolder> {
    private static final String TAG = "TocAdapter";
    private List<TocInfo> tocInfos;
    private LayoutInflater inflater;
    private ReaderActivity activity;
    /**
     * Index into tocInfos of the entry being read, which stays at the first entry until a position
     * is reported.
     */
    private int currentIndex = 0;

    public TocAdapter(ReaderActivity activity, List<TocInfo> tocInfos) {
        this.activity = activity;
        this.tocInfos = tocInfos;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        if(tocInfos != null) {
            return tocInfos.size();
        }
        return 0;
    }

    public void updateReadingPosition(int position, int offset) {
        if(tocInfos == null) {
            return;
        }
        long t1 = System.currentTimeMillis();
        boolean isMatch = false;
        int prev = currentIndex;
        for(int i = 0; i < tocInfos.size() -1; i ++) {
            TocInfo tocInfo = tocInfos.get(i);
            // Entries of type 1 are never chosen by the range match.
            if(tocInfo.getItemType() == 1) {
                continue;
            }
            TocInfo nextInfo = tocInfos.get(i + 1);
            if(tocInfo.getLineNumber() <= position
                    && position < nextInfo.getLineNumber()) {
                currentIndex = i;
                isMatch = true;
                break;
            }
        }

        if(!isMatch) {
            // When no range matched, for example position 120 with the entries above, the last
            // entry is taken as current.
            currentIndex = tocInfos.size() -1;
        }

        long t2 = System.currentTimeMillis();
        // Only the two affected rows are rebound, which avoids redrawing the whole list on each
        // position update.
        if (prev != currentIndex) {
            notifyItemChanged(prev);
            notifyItemChanged(currentIndex);
        }
        long t3 = System.currentTimeMillis();
        LogUtil.info(TAG, "readingPosition:" + currentIndex + ", showLineNumber:" + position
                + ", time1:" + (t2-t1) + ", time2:" + (t3 - t2));
    }

    @Override
    public TocViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(TocViewHolder tocViewHolder, int i) {
        bindTocItem(tocViewHolder, i);
    }


    public void bindTocItem(TocAdapter.TocViewHolder holder, final int position) {
        if(tocInfos == null) {
            return;
        }

        final TocInfo tocInfo = tocInfos.get(position);

        holder.titleView.setText(tocInfo.getTocName());

        // 设置当前阅读位置, 用颜色区别, icon区别等方式.
        if(currentIndex == position && tocInfo.getItemType() == 0) {
            holder.titleView.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.black));
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.chapter_content_day));
        }
        holder.pointView.setVisibility(tocInfo.getItemType() == 0 ? View.VISIBLE : View.GONE);

        // 点击相应的章节内容, 跳转到相应的页面
        if(tocInfo.getItemType() == 0) {
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(tocInfos == null) {
                        return;
                    }
                    // The entry is read again from the list at the position captured when this row
                    // was bound.
                    TocInfo tocInfo = tocInfos.get(position);
                    LogUtil.info(TAG, "tocInfo:" + tocInfo.getTocName());
                    // Moves the reader to the entry's line and offset, then hides the reader's
                    // chrome and the drawer so the text is visible.
                    activity.updateProgress(tocInfo.getLineNumber(), tocInfo.getLineOffset());
                    activity.hideChrome();
                    activity.closeDrawer();
                }
            });
        } else {
            // Holders are reused, so a row that once held a clickable entry must drop its old
            // listener.
            holder.titleView.setOnClickListener(null);
        }


    }



    public TocViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching lets the item take its layout params from
        // the RecyclerView, which adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_book_read_toc_list, viewGroup, false);
        return new TocViewHolder(view);
    }

    static class TocViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binding needs no findViewById calls.
         */
        TextView titleView;
        ImageView pointView;

        public TocViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTocItem);
            pointView = (ImageView) itemView.findViewById(R.id.ivPoint);
        }
    }
}
