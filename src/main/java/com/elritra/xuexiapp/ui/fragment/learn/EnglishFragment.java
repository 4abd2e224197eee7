/*
 * Shows the user's books in a two-column grid and opens a book's chapter list when that book is
 * selected. initData asks DataManager for the books that belong to the user id in Constans, then
 * fills the adapter or shows the error or empty view. A BookSelectEvent is handled on the main
 * thread and puts a ChapterListFragment for the chosen book in place of this screen.
 */
package com.elritra.xuexiapp.ui.fragment.learn;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.event.content.BookSelectEvent;
import com.elritra.xuexiapp.service.entity.learn.BookInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.learn.BookInfoVo;
import com.elritra.xuexiapp.ui.adapter.learn.BooksAdapter;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;
import com.elritra.xuexiapp.utils.FragmentUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class EnglishFragment extends BaseToolBarFragment {

    private EasyRecyclerView englishRecyclerView;
    BooksAdapter booksAdapter;

    @Override
    public View initView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_learn_english, null);
        englishRecyclerView = (EasyRecyclerView) v.findViewById(R.id.recycler_english);

        englishRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        booksAdapter = new BooksAdapter(mContext);
        englishRecyclerView.setAdapterWithProgress(booksAdapter);
        // The adapter is its own item click listener, so click handling lives in BooksAdapter.
        booksAdapter.setOnItemClickListener(booksAdapter);
        return v;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Map<String, Object> map = new HashMap<>();
        // The user id is the only request parameter.
        map.put("userId", Constans.ID);
        DataManager.getInstance().getBooks(map, new Observer<BookInfoVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                englishRecyclerView.showError();
            }

            @Override
            public void onNext(BookInfoVo bookInfoVo) {
                // A null reply or a null list shows the error view and an empty list shows the
                // empty view; otherwise the adapter's rows are replaced and its more footer is
                // stopped.
                if (bookInfoVo == null || bookInfoVo.getData() == null) {
                    englishRecyclerView.showError();
                } else if (bookInfoVo.getData().size() <= 0) {
                    englishRecyclerView.showEmpty();
                } else {
                    booksAdapter.removeAll();
                    booksAdapter.addAll(bookInfoVo.getData());
                    booksAdapter.stopMore();
                }
            }
        });
    }

    public static EnglishFragment newInstance(String title) {
        EnglishFragment fragment = new EnglishFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookSelectEvent(final BookSelectEvent bookSelectEvent) {
        final BookInfo bookInfo = bookSelectEvent.getBookInfo();
        // The transaction is begun here and handed to FragmentUtil, with this fragment as the one
        // being left and R.id.main as the container; the chapter list is built from the book's
        // name and id.
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        FragmentUtil.switchContent(this, ChapterListFragment.newInstance(bookInfo.getName(), bookInfo.getId()), null, ft, R.id.main);
    }
}
