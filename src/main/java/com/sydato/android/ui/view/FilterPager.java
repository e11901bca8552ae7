/*
 * Connects a tab strip to a ViewPager of BrowseFragment pages, one page per filter of the current
 * CategoryItem. Selecting a tab moves the pager and selecting a page updates the tab, each guarded
 * to skip redundant calls. After scrolling goes idle, or after a new category is set, the current
 * page's fragment is shown if it is not already. setCategoryItem swaps the item, pushes new
 * requests into fragments that already exist, and makes the adapter rebuild its pages.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sydato.android.app.fragment.BrowseFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.model.CategoryItem;
import com.sydato.android.util.IdleScrollPagerListener;

public class FilterPager {

	private FilterAdapter adapter;
	private final View filterContainer;
	private final FilterTabs tabs;
	private final ViewPager viewPager;
	private final FragmentManager fm;
	private final Context context;
	private CategoryItem item;

    public FilterPager(View container, ViewPager viewPager, FragmentManager fm){
		this.filterContainer = container;
    	this.tabs = (FilterTabs)container.findViewById(R.id.tab_group);
    	this.viewPager = viewPager;
				
		viewPager.setPageMargin(container.getContext().getResources().getDimensionPixelOffset(R.dimen.view_pager_fragment_margin));
		viewPager.setPageMarginDrawable(R.drawable.list_margin);

		this.fm = fm;
		this.context = viewPager.getContext();
        adapter = new FilterAdapter(fm);

        tabs.setOnTabSelectedListener(tabListener);
        // Keeps up to 10 pages on each side of the current one alive, so more existing fragments
        // can be found by tag.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setOnPageChangeListener(pagerListener);
        viewPager.setAdapter(adapter);
    }
        
    public void setCategoryItem(CategoryItem item) {
        this.item = item;
        // FragmentPagerAdapter reuses fragments it finds by tag and does not call getItem again
        // for them. Existing fragments therefore receive the new item's requests directly.
        adapter.setRequests();

        // A null or empty filter list hides the tab container.
        boolean hasFilters = item.filters != null && item.filters.size() > 0;
        filterContainer.setVisibility(hasFilters ? View.VISIBLE : View.GONE);
        tabs.setFilters(item.filters);
        // Posted, so the refresh runs after this method, including the notifyDataSetChanged call
        // below, has returned.
        viewPager.post(refreshCurrent);
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Looks up the current page's fragment by tag. It calls show only when the fragment is not
     * already shown, so repeated idle events do not repeat the call.
     */
    private void refreshCurrent() {
        int position = viewPager.getCurrentItem();

        BrowseFragment fragment = adapter.getFragment(position);

        if (!fragment.isShown()) {
            fragment.show();
        }
    }

    private final TabGroup.OnTabSelectedListener tabListener = new TabGroup.OnTabSelectedListener() {
        @Override
        public void onTabSelected(int id) {
            if (viewPager.getCurrentItem() != id) {
                viewPager.setCurrentItem(id);
            }
        }
    };
    
	/**
	 * onScrollIdle triggers refreshCurrent, and onPageSelected keeps the selected tab in step with
	 * the page.
	 */
	private final IdleScrollPagerListener pagerListener = new IdleScrollPagerListener() {
        @Override
        protected void onScrollIdle() {
            refreshCurrent();
        }

        @Override
        public void onPageSelected(int position) {
            if (tabs.getSelectedId() != position) {
                tabs.setSelectedId(position);
            }
        }
    };

    private class FilterAdapter extends FragmentPagerAdapter {
        private FilterAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
            BrowseFragment fragment = new BrowseFragment();
            fragment.setRequest(item.getRequest(position, context));
            return fragment;
		}

		@Override
		public int getCount() {
            // Without an item there are no pages.
            return item == null ? 0 : item.getFilterCount();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes each notifyDataSetChanged treat every page as changed, so the
			// pager re-creates them for the new category.
			return POSITION_NONE;
		}

	    private void setRequests() {
            int count = getCount();

            for (int i = 0; i < count; i++) {
                BrowseFragment fragment = getFragment(i);
                if (fragment != null) {
                    fragment.setRequest(item.getRequest(i, context));
                }
            }
        }

        private BrowseFragment getFragment(int position) {
			return (BrowseFragment)fm.findFragmentByTag(makeTag(position));
		}
	    
	    private String makeTag(int pos) {
	        // Matches the tag format FragmentPagerAdapter gives its fragments. For example, pager
	        // id 5 and position 2 give android:switcher:5:2.
	        return "android:switcher:" + viewPager.getId() + ":" + pos;
	    }
	}

    /**
     * Runnable wrapper so refreshCurrent can be posted to the pager's message queue.
     */
    private final Runnable refreshCurrent = new Runnable() {
        @Override
        public void run() {
            refreshCurrent();
        }
    };
}
