// Stand-in for LitePal (org.litepal.android:core, not served on Maven Central): the chained
// where/order query over the SQLite store in LitePal.
package org.litepal;

import java.util.Arrays;
import java.util.List;

/**
 * A query being built: where(clause, args...) and order(columns), then find or findFirst.
 */
public class FluentQuery {

    private String where;
    private String[] args;
    private String order;

    /**
     * The first string is the clause with ? marks, the rest are its arguments.
     */
    public FluentQuery where(String... conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return this;
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, where, args, order, null);
    }

    /**
     * The first matching row (by id when no order is given), or null.
     */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePal.query(modelClass, where, args, order == null ? "id" : order, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
