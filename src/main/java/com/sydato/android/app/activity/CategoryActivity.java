package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.model.CategoryItem;
import com.sydato.android.ui.view.FilterPager;

/**
 * One catalogue category: a page of its guides and subcategories per filter, chosen by the filter
 * tabs (hidden when the category has no filters).
 */
public class CategoryActivity extends ObservableActivity {

    public static void start(Context context, CategoryItem item) {
        Intent intent = new Intent(context, CategoryActivity.class);
        item.setExtras(intent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        CategoryItem item = CategoryItem.fromIntent(getIntent());
        setTitle(item.name);
        new FilterPager(findViewById(R.id.filter_container), (ViewPager) findViewById(R.id.pager),
                getSupportFragmentManager()).setCategoryItem(item);
    }
}
