/*
 * Holds the name and version constants for the address database.
 */
package www.fen360.com.data.db;

public class AddressDB
{

    public static final String NAME = "AddressDB";

    public static final int VERSION = 1;

}
