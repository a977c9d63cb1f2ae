/*
 * Shows every locally stored book as a RecyclerView row, reading the whole list from the book DAO
 * when built and again on each reloadBooks call. Tapping a row opens the reader for that book id.
 * Long-pressing offers a menu whose first choice deletes the book. The type button switches the
 * parent pager to page index 1, filtered by that book's type. The books list is the only state:
 * rows are bound from it by position, and the fragment's empty view is toggled whenever the list
 * is reloaded.
 */
package org.norneto.reader.adapter;

import com.umeng.analytics.MobclickAgent;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.norneto.common.util.LogUtil;
import org.norneto.reader.R;
import org.norneto.reader.ReaderActivity;
import org.norneto.reader.ReaderApplication;
import org.norneto.reader.setting.ReaderSettings;
import org.norneto.reader.db.BookInfo;
import org.norneto.reader.db.BookInfoDao;
import org.norneto.reader.fragment.BookDatabaseFragment;
import org.norneto.reader.fragment.ShelfFragment;

/**
 * 书架
 */
public class BookShelfAdapter extends RecyclerView.Adapter {

    private static final String TAG = "BookShelfAdapter";
    List<BookInfo> books = new ArrayList<>();
    BookInfoDao dao;
    ShelfFragment fragment;

    /**
     * initDao has to run before reloadBooks, because reloadBooks queries through dao.
     */
    public BookShelfAdapter(ShelfFragment fragment) {
        this.fragment = fragment;
        initDao();
        reloadBooks();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder is created by newViewHolder.
        bindBook((BookShelfViewHolder) holder, position);
    }

    /**
     * Listeners are set again on every bind, because a recycled holder would otherwise keep the
     * handlers of the book it showed before.
     */
    public void bindBook(BookShelfViewHolder holder, final int position) {
        final BookInfo book = books.get(position);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(fragment.getActivity(), ReaderActivity.class);
                intent.putExtra("book_id", book.getId());
                // Request code 10 is the value the fragment's onActivityResult receives when the
                // reader returns.
                fragment.startActivityForResult(intent, 10);
                MobclickAgent.onEvent(fragment.getContext(), "reading", book.getBookName());
            }
        };
        holder.shelf.setOnClickListener(clickListener);
        holder.shelf.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showItemMenu(position, book);
                return true;
            }
        });

        holder.nameView.setText(book.getBookName());
        holder.dynastyView.setText(book.getDynasty());
        // Author and author action are joined with no separator, as they are stored.
        holder.authorView.setText(book.getBookAuthor() + book.getBookAuthorAction());
        ReaderApplication application = ReaderApplication.getInstance();
        holder.typeButton.setText(application.getTypeName(book.getBookType()));
        holder.typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is cleared first so that page 1 filters by type alone;
                // restoreBookType and restoreKeyword then read these settings back into that page.
                ReaderSettings.getInstance().setSearchKeyword("");
                ReaderSettings.getInstance().setSpinnerBookType(book.getBookType());
                PageFragmentAdapter pageFragmentAdapter = (PageFragmentAdapter) fragment.viewPager.getAdapter();
                // The pager's page at index 1 has to be a BookDatabaseFragment; any other page
                // order makes this cast throw ClassCastException.
                BookDatabaseFragment bookDatabaseFragment = (BookDatabaseFragment) pageFragmentAdapter.getItem(1);
                bookDatabaseFragment.restoreBookType();
                bookDatabaseFragment.restoreKeyword();
                fragment.viewPager.setCurrentItem(1);
            }
        });
        holder.fromView.setText(book.getBookFrom());

    }

    private void showItemMenu(int position, final BookInfo book) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setTitle(book.getBookName())
                .setItems(fragment.getResources().getStringArray(R.array.my_book_list_item_long_click_choice), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {   // 删除
                            // The book is removed from the application store first, then from this
                            // list. notifyDataSetChanged then rebinds every row, so the rows after
                            // it move up one position.
                            ReaderApplication.getInstance().deleteBook(book);
                            removeBook(position);
                            notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(null, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void removeBook(int position) {
        // A position at or beyond the end of the list is ignored instead of throwing.
        if (books == null || books.size() <= position) return;
        books.remove(position);
    }

    private void initDao() {
        dao = ReaderApplication.getInstance().getDatabase().getBookInfoDao();
    }

    static class BookShelfViewHolder extends RecyclerView.ViewHolder {
        View shelf;
        TextView nameView;
        TextView dynastyView;
        TextView authorView;
        Button typeButton;
        TextView fromView;

        public BookShelfViewHolder(View itemView) {
            super(itemView);
            shelf = itemView.findViewById(R.id.llShelf);
            nameView = (TextView) itemView.findViewById(R.id.tvBookName);
            dynastyView = (TextView) itemView.findViewById(R.id.tvDynasty);
            authorView = (TextView) itemView.findViewById(R.id.tvBookAuthor);
            typeButton = (Button) itemView.findViewById(R.id.btnBookType);
            fromView = (TextView) itemView.findViewById(R.id.tvFrom);
        }
    }

    public BookShelfViewHolder newViewHolder(ViewGroup parent, int viewTypeId) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_shelf, parent, false /* attachToRoot */);
        final BookShelfViewHolder holder = new BookShelfViewHolder(itemView);
        itemView.setTag(holder);
        return holder;
    }

    /**
     * Replaces the list with a fresh full DAO query. It does not notify observers, so callers
     * after the first bind need notifyDataSetChanged for the RecyclerView to show the new list.
     */
    public void reloadBooks() {
        long startTime = System.currentTimeMillis();
        books = dao.loadAll();
        if (books.size() == 0) {
            // emptyView is null-checked, so the toggle is skipped when the fragment has none.
            if (fragment.emptyView != null) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (fragment.emptyView != null) {
                fragment.emptyView.setVisibility(View.GONE);
            }
        }
        // Logs how long the query took, in milliseconds.
        LogUtil.info(TAG, "executeQuery use:" + (System.currentTimeMillis() - startTime));
    }
}
