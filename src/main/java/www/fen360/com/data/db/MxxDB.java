/*
 * Constants for the database's name and its schema version, currently 1.
 */
package www.fen360.com.data.db;

public class MxxDB {
    public static final int VERSION = 1;
    public static final String NAME = "MxxDB";
}
