/*
 * Keeps one selected row index for a list adapter and redraws the rows it leaves and reaches.
 * Subclasses read baseCheckPosition in convert to draw the checked state, and callers move it by
 * position or by item, or read or replace the item at that index.
 */
package com.meldetec.hpsoe.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 选中item的position管理Adapter，通过baseCheckPosition来保存选中的item
 */
public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * 选中的item的position
     */
    protected int baseCheckPosition;

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * @param data 更新选中的item
     * @return 成功：true失败：false
     */
    public boolean updateCheckPositionByData(T data) {
        return updateCheckPosition(getItemPosition(data));
    }

    /**
     * @param position 更新选中的item
     * @return 成功：true失败：false
     */
    public boolean updateCheckPosition(int position) {
        if (baseCheckPosition == position) {
            return false;
        }
        // Reselecting the same row, or an index past the last one, returns false with no redraw.
        // Example: with 5 rows and row 2 selected, 4 redraws rows 2 and 4 and returns true. A
        // negative index is not refused here.
        if (position > getItemCount() - 1) {
            return false;
        }
        int oldPosition = baseCheckPosition;
        baseCheckPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(baseCheckPosition);
        return true;
    }

    /**
     * @param newData 更新选中的item的数据
     */
    public void updateCheckData(T newData) {
        if (baseCheckPosition >= 0) {
            setData(baseCheckPosition, newData);
        }
    }

    public int getBaseCheckPosition() {
        return baseCheckPosition;
    }

    /**
     * @return 返回当前选中的item数据
     */
    public T checkData() {
        // An index that is negative or past the data gives null instead of an exception.
        if (baseCheckPosition < 0 || baseCheckPosition >= getDefItemCount()) {
            return null;
        }
        return getItem(baseCheckPosition);
    }
}
