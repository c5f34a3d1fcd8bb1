/*
 * Declares an empty class with no fields, methods or behavior.
 */
package www.fen360.com.data;

public class LocalData {
}
