/*
 * Declares three getColumn overloads, each returning a String array.
 */
package net.priterex.milisource.android.table;

public interface ITable {
    String[] getColumn(String columnHeader);
    String[] getColumn(int index);
    String[] getColumn(String key, String keyColumHeader, String valueColumnHeader);

}
