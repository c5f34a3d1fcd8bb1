/*
 * Contract for data objects that convert themselves into a value of type T through convertTD.
 */
package www.fen360.com.data.model;

public interface NetDataEntity<T>{

     T convertTD();

}
