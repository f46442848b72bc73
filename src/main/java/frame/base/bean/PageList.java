/*
 * Holds the items loaded so far in a Vector, together with a next-page key and a has-more flag,
 * and is Serializable so it can be stored whole. Many setters and getters are aliases for the same
 * few fields. Every page-key setter writes the single String key, and numeric pages are stored
 * through String.valueOf. A newly loaded page arrives as another PageList and is merged in by
 * append, prepend or refresh, each of which also takes over that page's key and hasMore.
 */
package frame.base.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * 分页数据: 当前已加载的条目、下一页的标识和是否还有更多
 */
public class PageList<T> implements Serializable {
    /**
     * Vector's methods are synchronized.
     */
    private Vector<T> items = new Vector<T>();
    /**
     * 下一页的标识(页码或最后一条的id)
     */
    public String key;
    private boolean hasMore;

    public T get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public int getCount() {
        return items.size();
    }

    public Vector<T> getItems() {
        return items;
    }

    public Vector<T> getList() {
        return items;
    }

    public void add(T item) {
        items.add(item);
    }

    public boolean remove(Object item) {
        return items.remove(item);
    }

    public T removeAt(int index) {
        return items.remove(index);
    }

    /**
     * 解析器先设置列表再填入条目，所以Vector按引用保存
     */
    public void setItems(List<T> list) {
        // A Vector argument is kept as the same object, so later additions to it show up here; any
        // other List is copied.
        items = list instanceof Vector ? (Vector<T>) list : new Vector<T>(list);
    }

    public void setList(List<T> list) {
        setItems(list);
    }

    public void setData(List<T> list) {
        setItems(list);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPageKey(String key) {
        this.key = key;
    }

    public void setPageIndex(String key) {
        this.key = key;
    }

    public void setPageIndex(int page) {
        // Widened to long and stored as text: page 3 becomes key "3".
        setNextPage(page);
    }

    public void setLastId(String key) {
        this.key = key;
    }

    public String getLastId() {
        return key;
    }

    public void setNextPage(long page) {
        this.key = String.valueOf(page);
    }

    public void setPage(int page) {
        setNextPage(page);
    }

    public void setPageNo(int page) {
        setNextPage(page);
    }

    public String getNextPage() {
        return key;
    }

    /**
     * 在前面加入新的一页(首页、刷新)
     */
    public void append(PageList<T> page) {
        // The page's items go to index 0 in their own order: items [c, d] plus page [a, b] give
        // [a, b, c, d].
        items.addAll(0, page.items);
        key = page.key;
        hasMore = page.hasMore;
    }

    public void addPage(PageList<T> page) {
        append(page);
    }

    /**
     * 在末尾加入下一页(加载更多)
     */
    public void prepend(PageList<T> page) {
        // Adds at the end: items [a, b] plus page [c, d] give [a, b, c, d].
        items.addAll(page.items);
        key = page.key;
        hasMore = page.hasMore;
    }

    /**
     * 以新的一页替换全部内容
     */
    public void refresh(PageList<T> page) {
        // Copies the page's items, so later changes to that page's list do not show up here.
        items = new Vector<T>(page.items);
        key = page.key;
        hasMore = page.hasMore;
    }
}
