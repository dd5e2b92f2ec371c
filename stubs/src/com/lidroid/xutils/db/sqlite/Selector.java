/* Stand-in for xUtils' Selector: a query of one bean class's table, with its order. */
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private final StringBuilder orderBy = new StringBuilder();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** Orders by the column, descending when desc is true; later calls add further keys. */
    public Selector orderBy(String columnName, boolean desc) {
        orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ", ")
                .append(SqlNames.quote(columnName)).append(desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The SELECT for the given table name, with LIMIT 1 when only the first row is wanted. */
    public String toSql(String tableName, boolean firstOnly) {
        return "SELECT * FROM " + SqlNames.quote(tableName) + orderBy + (firstOnly ? " LIMIT 1" : "");
    }
}
