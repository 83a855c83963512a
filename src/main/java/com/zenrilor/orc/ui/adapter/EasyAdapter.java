/*
 * Backs a BaseAdapter with a caller-supplied List and leaves view creation and binding to
 * subclasses. getView reuses a recycled row when one is given; otherwise it calls createNewView,
 * wraps the result in a GenericViewHolder and stores the holder as the view's tag. Either way it
 * then calls applyData with the item at that position. GenericViewHolder caches child lookups by
 * id, so each row searches its view tree once per id.
 */
package com.zenrilor.orc.ui.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilor.orc.util.Cxt;

import java.util.List;

public abstract class EasyAdapter<E> extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Kept by reference, so changes to the caller's list show up after notifyDataSetChanged, and
     * the count is its current size.
     */
    private final List<E> items;

    public EasyAdapter(List<E> itemList) {
        this.items = itemList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 每个view的tag绑定着它的ViewHolder，ViewHolder缓存了该Item的子view（优化）
        GenericViewHolder viewHolder;
        // 有可复用的view
        if (convertView != null) {
            viewHolder = (GenericViewHolder) convertView.getTag();
        // 没有可复用的view
        } else {
            // 创建一个新的，
            viewHolder = new GenericViewHolder();
            // 创建对应的View（上面绑定的）
            View view = createNewView(position, parent, viewHolder);
            // 然后设置对应的Tag
            viewHolder.setRootView(view);
            view.setTag(viewHolder);
        }
        // 找到对应的Item
        E item = getItem(position);
        // 设置对应的数据
        applyData(item, position, viewHolder);
        // 返回对应的view
        return viewHolder.getRootView();
    }

    public View createViewFromXml (int layoutResId) {
        if (inflater == null) {
            inflater = LayoutInflater.from(Cxt.get());
        }
        // Inflated with no parent, so the returned view is attached nowhere; the inflater is
        // created on first use and then kept.
        return inflater.inflate(layoutResId, null);
    }

    public abstract void applyData(E item, int position, GenericViewHolder viewHolder);

    /**
     * Must return the row's root view; getView sets it on the holder and tags it, so subclasses
     * need not.
     */
    public abstract View createNewView(int position, ViewGroup parent, GenericViewHolder viewHolder);

    /**
     * easy for apply data to childViews
     */
    public static class GenericViewHolder {
        private SparseArray<View> views = new SparseArray<View>();
        private View rootView;

        public GenericViewHolder() {
        }

        public GenericViewHolder(View rootView) {
            this.rootView = rootView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getChildView(int id) {
            View v = views.get(id);
            // A miss, including an id absent from the tree, runs findViewById again; rootView must
            // be set before the first lookup.
            if (v == null) {
                v = rootView.findViewById(id);
                views.put(id, v);
            }
            return (T) v;
        }

        public TextView getChildTextView(int id) {
            return getChildView(id);
        }

        public ImageView getChildImageView(int id) {
            return getChildView(id);
        }

        // getter & setter
        public View getRootView() {
            return rootView;
        }

        public void setRootView(View rootView) {
            this.rootView = rootView;
        }
    }


}
