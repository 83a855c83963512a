/*
 * Adapts an EasyAdapter to a ViewPager, reusing its createNewView and applyData for pages.
 * instantiateItem first looks for a cached page view with no parent, and creates and caches a new
 * one only when none is free. It then binds the item and adds the view to the container.
 * destroyItem detaches the view, which makes it reusable, and the view itself serves as the page
 * key.
 */
package com.zenrilor.orc.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class EasyPagerAdapter<E> extends PagerAdapter {
    private EasyAdapter<E> proxyAdapter;
    /**
     * Soft references let idle page views be reclaimed under memory pressure; cleared entries stay
     * in the list and are skipped.
     */
    private ArrayList<SoftReference<View>> viewCache = new ArrayList<>();

    public EasyPagerAdapter(EasyAdapter<E> proxyAdapter) {
        this.proxyAdapter = proxyAdapter;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = null;
        EasyAdapter.GenericViewHolder holder = null;

        for (SoftReference<View> ref : viewCache) {
            View view = ref.get();
            // For example, with pages 0 to 2 live, destroying page 0 detaches its view, and page 3
            // then reuses it.
            if (view != null && view.getParent() == null) {
                convertView = view;
                holder = (EasyAdapter.GenericViewHolder) convertView.getTag();
                break;
            }
        }

        // 如果已经有缓存，则是convertView不为null
        // 否则从proxyAdapter中获取convertView和holder
        if (convertView == null) {
            holder = new EasyAdapter.GenericViewHolder();
            convertView = proxyAdapter.createNewView(position, container, holder);
            holder.setRootView(convertView);
            convertView.setTag(holder);
            viewCache.add(new SoftReference<>(convertView));
        }

        // 完成这些操作后，就把对应的数据加到viewPager中
        // 调用proxyAdapter中的applyData是因为要获得数据，相当于说proxyAdapter做的是view的生成和数据的生成
        proxyAdapter.applyData(proxyAdapter.getItem(position), position, holder);
        container.addView(convertView);
        // 返回这个view作为该页的key，isViewFromObject据此匹配
        return convertView;
    }


    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so notifyDataSetChanged makes the pager destroy and
        // rebuild all live pages.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return proxyAdapter.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
