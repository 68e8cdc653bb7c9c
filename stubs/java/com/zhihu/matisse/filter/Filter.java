package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * Stand-in for Matisse's selection filter (com.zhihu.matisse.filter.Filter): decides whether an
 * item may be picked. Only the members the app and its filters use exist.
 */
public abstract class Filter {

    /**
     * One kilo, for sizes written as 5 * K * K bytes.
     */
    public static final int K = 1024;

    /**
     * The types this filter looks at; other items always pass.
     */
    protected abstract Set<MimeType> constraintTypes();

    /**
     * Returns why the item cannot be picked, or null when it may be.
     */
    public abstract IncapableCause filter(Context context, Item item);

    /**
     * Whether the item's type is one of constraintTypes.
     */
    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.toString().equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
