/*
 * Lists the dramas of one category. start passes a type number, and init maps it to a word from
 * R.array.drama_types. It titles the screen with that word and fills the list with SQLdm's rows
 * for it. Tapping a row opens that row's detail screen.
 */
package com.meldetec.hpsoe.ui.second;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldetec.hpsoe.R;
import com.meldetec.hpsoe.ad.AdActivity;
import com.meldetec.hpsoe.adapter.ArticleAdapter;
import com.meldetec.hpsoe.common.DetailActivity;
import com.meldetec.hpsoe.util.SQLdm;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Lists the dramas of one type word; the word is the n-th (1..6) of R.array.drama_types.
 */
public class TypesActivity extends AdActivity {

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TypesActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // The extra is 1-based and defaults to 1, so type 3 reads index 2. A value below 1 or
        // above the array length throws ArrayIndexOutOfBoundsException.
        String word = getResources().getStringArray(R.array.drama_types)[getIntent().getIntExtra("type", 1) - 1];
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(word);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        ArticleAdapter adapter = new ArticleAdapter();
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
        // The item is looked up at tap time, so it follows whatever list setNewInstance last set.
        adapter.setOnItemClickListener((a, view, position) -> DetailActivity.showDetail(mContext, adapter.getItem(position)));
        adapter.setNewInstance(SQLdm.queryDataByType2(word));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_types;
    }
}
