/*
 * Marker interface that adds nothing to ITable's three getColumn lookups.
 */
package net.priterex.milisource.android.table;

public interface ISortedByKeyTable extends ITable {
}
