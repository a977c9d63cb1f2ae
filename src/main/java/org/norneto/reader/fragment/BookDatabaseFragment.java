/*
 * Builds a book list screen whose contents are narrowed by a dynasty spinner, a book-type spinner
 * and a keyword box, all of which feed filters into a BookListAdapter. onCreateView creates the
 * adapter first and wires the pull-to-refresh layout. It then restores the saved type, dynasty and
 * keyword filters from ReaderSettings, and only after that asks for the first load. Each spinner
 * change or search tap updates the adapter filter and also writes the choice back to
 * ReaderSettings.
 */
package org.norneto.reader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.norneto.common.loadmore.OnLoadMoreListener;
import org.norneto.common.loadmore.OnRefreshListener;
import org.norneto.common.loadmore.SwipeToLoadLayout;
import org.norneto.common.util.LogUtil;
import org.norneto.reader.R;
import org.norneto.reader.ReaderApplication;
import org.norneto.reader.adapter.BookListAdapter;
import org.norneto.reader.adapter.BookTypeAdapter;
import org.norneto.reader.adapter.DynastyAdapter;
import org.norneto.reader.setting.ReaderSettings;

public class BookDatabaseFragment extends Fragment {
    private static final String TAG = "BookDatabaseFragment";
    private BookListAdapter adapter;
    /**
     * These two views are public, unlike the others; the adapter is constructed with this
     * fragment.
     */
    public ProgressBar progressBar;
    public TextView emptyView;
    private SwipeToLoadLayout swipeToLoad;
    private RecyclerView recyclerView;
    private Spinner dynastySpinner;
    private Spinner bookTypeSpinner;
    private EditText keywordInput;
    private Button searchButton;

    /**
     * Linear scan returning the position of the first non-null element equal to str, or -1 when
     * nothing matches or the list is empty; null elements are skipped rather than compared.
     */
    public static int indexOf(List<String> arrayList, String str) {
        for (int i = 0; i < arrayList.size(); i++) {
            String item = arrayList.get(i);
            if (item != null && item.equals(str)) {
                return i;
            }
        }
        return -1;
    }

    private void initDynastySpinner(View root) {
        dynastySpinner = root.findViewById(R.id.spDynasty);
        dynastySpinner.setPrompt("朝代：");
        DynastyAdapter dynastyAdapter = new DynastyAdapter(getActivity(), android.R.layout.simple_spinner_item);
        dynastyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dynastySpinner.setAdapter(dynastyAdapter);
        dynastySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Counts callbacks from this listener so the first one can be told apart from later
            // changes.
            private int selectionCount = 0;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String dynasty;
                boolean enable = false;
                // Position 0 means no dynasty filter: enable is false, the name is empty, and that
                // empty name is what gets saved.
                if (position > 0) {
                    dynasty = dynastyAdapter.getItem(position);
                    enable = true;
                } else {
                    dynasty = "";
                }
                // The last argument is false only for this listener's first callback, which the
                // Spinner delivers when it first settles on a selection, and true for every later
                // one.
                BookDatabaseFragment.this.adapter.setFilterDynasty(enable,
                            dynasty,
                        selectionCount > 0);
                ReaderSettings.getInstance().setSpinnerDynasty(dynasty);
                selectionCount++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        String saved = ReaderSettings.getInstance().getSpinnerDynasty();
        // An empty saved value leaves the spinner on position 0. Otherwise the spinner moves only
        // for a match past position 0, but the saved dynasty filter is applied either way, with
        // false as the last argument.
        if (saved.length() > 0) {
            int index = indexOf(DynastyAdapter.dynastyNames, saved);
            if (index > 0 && index < dynastySpinner.getAdapter().getCount()) {
                dynastySpinner.setSelection(index);
            }
            adapter.setFilterDynasty(true, saved, false);
        } else if (dynastySpinner.getAdapter().getCount() > 0) {
            dynastySpinner.setSelection(0);
        }
    }

    private void initBookTypeSpinner(View root) {
        bookTypeSpinner = root.findViewById(R.id.spBookType);
        bookTypeSpinner.setPrompt("书籍类别：");
        BookTypeAdapter bookTypeAdapter = new BookTypeAdapter(getActivity(), android.R.layout.simple_spinner_item);
        bookTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bookTypeSpinner.setAdapter(bookTypeAdapter);
        bookTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private int selectionCount = 0;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: position 0 leaves typeId at -1 and enable false, so -1 is saved, and
                // restoreBookType later ignores it because it acts only on ids above 0. Any other
                // position maps its displayed name to an id through ReaderApplication.
                int typeId = -1;
                boolean enable = false;
                if (position > 0) {
                    String typeName = bookTypeAdapter.getItem(position);
                    typeId = ReaderApplication.getInstance().getBookTypeId(typeName);
                    enable = true;
                }
                adapter.setFilterBookType(enable, typeId, selectionCount > 0);
                ReaderSettings.getInstance().setSpinnerBookType(typeId);
                selectionCount++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Needs keywordInput to be found first; a null or empty saved keyword changes nothing,
     * otherwise both the text box and the adapter filter are restored.
     */
    public void restoreKeyword() {
        String keyword = ReaderSettings.getInstance().getSearchKeyword();
        if (keyword != null && keyword.length() > 0) {
            keywordInput.setText(keyword);
            adapter.setKeywordFilter(true, keyword, false);
        }
    }

    public void restoreBookType() {
        int typeId = ReaderSettings.getInstance().getSpinnerBookType();
        // Only positive ids are restored; the id is turned back into a type name to find the
        // spinner position, and the filter is applied even when no name comes back.
        if (typeId > 0) {
            String typeName = ReaderApplication.getInstance().getTypeName(typeId);
            if (typeName != null && typeName.length() > 0) {
                bookTypeSpinner.setSelection(indexOf(BookTypeAdapter.bookTypes, typeName));
            }
            adapter.setFilterBookType(true, typeId,false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_book_database, container, false);
        setHasOptionsMenu(true);
        emptyView = view.findViewById(R.id.tvEmpty);
        progressBar = view.findViewById(R.id.downloadProgressBar);

        // Created before the spinners and restore calls below, since all of them call into this
        // adapter.
        adapter = new BookListAdapter(this);

        swipeToLoad = view.findViewById(R.id.swipeToLoad);
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.onLoadMore(swipeToLoad);
            }
        });
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.onRefresh(swipeToLoad);
            }
        });
        // The book-type spinner must exist before restoreBookType calls setSelection on it.
        initBookTypeSpinner(view);
        restoreBookType();
        initDynastySpinner(view);
        keywordInput = view.findViewById(R.id.etKeyword);
        restoreKeyword();
        searchButton = view.findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text is still sent with enable true, and the last argument is true here,
                // unlike the restore paths.
                String strKeyword = keywordInput.getText().toString();
                LogUtil.info(TAG, "keyword:" + strKeyword);
                adapter.setKeywordFilter(true, strKeyword, true);
                ReaderSettings.getInstance().setSearchKeyword(strKeyword);
            }
        });
        // The first load runs after every filter is restored, so it already uses them, and before
        // the list is bound to the adapter.
        adapter.loadBooks(null,true);

        recyclerView = view.findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return view;
    }
}
