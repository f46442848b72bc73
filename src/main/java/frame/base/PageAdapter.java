/*
 * Abstract list adapter over a PageList. appendPage, prependPage and refreshPage merge a page into
 * pageList, strip duplicate items by key, notify the view, and when a cacheKey was given save the
 * whole list to CacheStore. Subclasses supply getItemKey for deduplication plus a storage key and
 * list name. Count, item and id lookups read pageList by position, and the id is the position
 * itself.
 */
package frame.base;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.StringHelper;

import frame.base.bean.PageList;
import frame.storage.CacheStore;
import frame.storage.Logger;

import java.util.HashSet;
import java.util.Vector;

/**
 * A paging list view adapter.
 */
public abstract class PageAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * 与PageAdapter关联的分页数据列表
     */
    public PageList<T> pageList;

    /**
     * 本地缓存存储key
     */
    private String cacheKey;

    public abstract String getStorageKey();

    public PageAdapter(Context context, PageList<T> contentList, String cacheKey) {
        super();
        this.pageList = contentList;
        this.context = context;
        this.cacheKey = cacheKey;
    }

    /**
     * Leaves cacheKey null, so the page methods never write to CacheStore.
     */
    public PageAdapter(Context context, PageList<T> contentList) {
        super();
        this.pageList = contentList;
        this.context = context;
    }



    @Override
    public int getCount() {
        // pageList must be non-null here, although the page methods tolerate null.
        return pageList.size();
    }

    public T getPageItem(int pos) {
        return pageList.get(pos);
    }

    @Override
    public Object getItem(int pos) {
        return pageList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids are not stable once items move.
        return pos;
    }

    /**
     * 返回用于去重的单元键，为 null 时不参与去重
     */
    public abstract String getItemKey(T item);

    public abstract String getListName();

    public void appendPage(PageList<T> content) {
        if (pageList != null) {
            pageList.append(content);
            // Deduplication runs over the whole merged list, not just the incoming page.
            removeDuplicates(content);
            notifyDataSetChanged();
            if (cacheKey!=null) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + cacheKey);
                CacheStore.save(cacheKey, pageList);
            }

        }
    }

    public void prependPage(PageList<T> content) {
        if (pageList != null) {
            pageList.prepend(content);
            removeDuplicates(content);
            notifyDataSetChanged();
            if (cacheKey!=null) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + cacheKey);
                CacheStore.save(cacheKey, pageList);
            }

        }
    }

    public void refreshPage(PageList<T> content) {
        if (pageList != null) {
            pageList.refresh(content);
            // Unlike append and prepend, refresh writes the cache before calling
            // notifyDataSetChanged.
            removeDuplicates(content);
            if (cacheKey!=null) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + cacheKey);
                CacheStore.save(cacheKey, pageList);
            }

            notifyDataSetChanged();
        }
    }

    public void removeDuplicates(PageList<T> freshContent) {
        if (pageList != null && pageList.size() > 0) {
            // The first item's key decides for the whole list: if it is null, no deduplication
            // happens at all.
            if (getItemKey(pageList.get(0)) == null) {
                return;
            }

            HashSet<String> set = new HashSet<String>();
            Vector<T> contents = pageList.getItems();
            // Walking backward means a removal at i never shifts indices still to be visited, and
            // the last occurrence of a key is the one kept. For keys [a,b,a], index 2 adds a,
            // index 1 adds b, and index 0 finds a and is removed, leaving [b,a].
            for (int i = contents.size() - 1; i >= 0; i--) {
                T item = contents.get(i);
                String key = getItemKey(item);
                // Items with a null key are kept and never count as duplicates.
                if (key == null) {
                    continue;
                } else if (set.contains(key)) {
                    // Get rid of the current element.
                    contents.remove(i);
                } else {
                    set.add(key);
                }
            }
        }
    }

    public PageList<T> getPageList() {
        return pageList;
    }

    public void setPageList(PageList<T> pageList) {
        // Nothing is notified here, so the caller must call notifyDataSetChanged.
        this.pageList = pageList;
    }
}
